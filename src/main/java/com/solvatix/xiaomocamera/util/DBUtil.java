package com.solvatix.xiaomocamera.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 *
 * 创建数据库、 数据表、 插入数据、查询
 */
public class DBUtil {

	/**createDB 建立数据库,跟据数据库名字来创建，存放在外部存储根目录中
	 * @param dbname 数据库的名字
	 */
	public static SQLiteDatabase createDB(String dbname){
		// The file goes in the external storage root, e.g. "a.db" becomes "<root>/a.db"; storage
		// permission is needed.
		File path = Environment.getExternalStorageDirectory();
		System.out.println("path = " + path.getAbsolutePath() + "/" + dbname);
		return SQLiteDatabase.openOrCreateDatabase(
				path.getAbsolutePath() + "/" + dbname, null);
	}
	
	/**executeSQL 执行sql语句，创建数据表，插入数据
	 * @param database 数据库，执行语句时要对相应的数据库执行
	 * @param sql 语句
	 */
	public static void executeSQL(SQLiteDatabase database, String sql) {
		System.out.println("---------DBUtil sql = " + sql);
		// Errors are printed and swallowed, so the caller cannot tell whether the statement ran.
		try {
			database.execSQL(sql);
		} catch (Exception e) {
			System.out.println("create TAble exception " + e.toString());
		}
	}

	/**query 数据查询，
	 * @param database 数据库
	 * @param sql 数据库执行的语句
	 * @return 符合条件的结果集
	 */
	public static Cursor query(SQLiteDatabase database, String sql) {
		System.out.println("--------DBUtil sql = " + sql);
		Cursor cursor = null;
		// Returns null for a null or closed database or empty SQL, and also when rawQuery throws.
		// Callers must check for null and close the cursor.
		if (database == null || TextUtils.isEmpty(sql) || !database.isOpen()) {
			return cursor;
		}
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			return cursor;
		}
		return cursor;
	}
	
	public static void query(SQLiteDatabase db) {
		// Expects a table named user with at least four columns; column 3 is printed first, then
		// columns 1 and 2; column 0 is masked.
		Cursor c = db.rawQuery("select * from user", null);
		if (c.moveToFirst()) {
			System.out.println("cursor count = " + c.getCount());
			do {
				String ip = c.getString(3);
				String pwd = c.getString(0);
				String user = c.getString(1);
				String desc = c.getString(2);
				System.out.println(ip + "  :  " + "****" + "  : " + user + "     "
						+ desc);
			} while (c.moveToNext());
		}
		// The cursor is closed whether or not any rows were read; errors from close are ignored.
		try {
			c.close();
		} catch (Exception e) {
		}

	}


}
