/*
 * Owns the SQLite database and its single media table, turning model objects into SQL text and
 * cursor rows back into model objects. Images, videos and image series share one table and are
 * told apart by the type column. Videos add a JSON extra_info holding their time. An image series
 * stores a Base64-encoded JSON list of URIs in file_uri instead of a single URI. Access goes
 * through getInstance, which opens the database and creates the table on first use and reopens it
 * after close. Text values are placed into statements as quoted literals after escapeSql doubles
 * their single quotes; create times are written as bare numbers.
 */
package com.solvatix.xiaomocamera.model.managers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.util.DBUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoDatabaseUtil {
	private static final String DB_NAME = "pipi_database_d";

	/**
	 * These column names must match the literal names in createImageTable's SQL, which spells them
	 * out instead of using these constants.
	 */
	private static final String IMAGE_TABLE_NAME = "media";
	private static final String IMAGE_AUTO_ID = "id";
	private static final String IMAGE_FILE_URI = "file_uri";
	private static final String IMAGE_TYPE = "type";
	private static final String IMAGE_FILE_THUMBNAIL_URI = "thumbnail_uri";
	private static final String IMAGE_CREATE_TIME = "create_time";
	private static final String IMAGE_FILE_EXTRA_INFO = "extra_info";

	private static MoDatabaseUtil singleton = null;
	/**
	 * Guards creation and reopening of the singleton.
	 */
	private static Object lock = new Object();
	/**
	 * Null until init opens it, and null again after close.
	 */
	private SQLiteDatabase db = null;

	private MoDatabaseUtil() {
		init();
	}

	/**
	 * Reopening here means code that called close does not need a new instance; every caller
	 * shares the one returned.
	 */
	public static MoDatabaseUtil getInstance() {
		synchronized (lock) {
			if (singleton == null) {
				singleton = new MoDatabaseUtil();
			} else if (singleton.db == null) {
				singleton.init();
			}
		}
		return singleton;
	}

	/**
	 * Runs the CREATE TABLE on every open; IF NOT EXISTS makes it a no-op once the table exists,
	 * so stored rows survive a reopen.
	 */
	private void init() {
		if (db == null) {
			db = DBUtil.createDB(DB_NAME);
		}
		createImageTable();
	}
	
	/**
	 * db is set to null even if close throws, so the next getInstance opens a fresh connection.
	 */
	public void close() {
		if (db != null) {
			try {
				System.out.println("database11 close");
				db.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
			db = null;
		}
	}

	/**
	 * id is an autoincrement integer primary key, so SQLite assigns it on insert and never reuses
	 * it; getImages pages on it, and the delete and update methods match on it. create_time is
	 * declared TIMESTAMP but receives the plain number from getCreateTime.
	 */
	private void createImageTable() {
		String sql = "CREATE TABLE IF NOT EXISTS `" + IMAGE_TABLE_NAME + "` ( "
				+ " `id` integer primary key autoincrement, "
				+ " `file_uri` VARCHAR(1024) NOT NULL , "
				+ " `type` VARCHAR(1024) NOT NULL , "
				+ " `thumbnail_uri` VARCHAR(1024) NOT NULL  "
				+ ",  `extra_info` TEXT"
				+ ", `create_time` TIMESTAMP)";
		DBUtil.executeSQL(db, sql);
	}

	/**
	 * A null image or an empty file or thumbnail URI returns without writing anything; the
	 * caller's task still runs its callback afterwards.
	 */
	public void insertImage(MoImage image) {
		if (image == null
				|| TextUtils.isEmpty(image.getmFileUri())
				|| TextUtils.isEmpty(image.getmThumbnailFileUri())) {
			return;
		}
		ArrayList<MoImage> images = new ArrayList<MoImage>();
		images.add(image);
		doInsertImages(images);
	}

	/**
	 * Builds one multi-row INSERT and leaves extra_info NULL. For the single-element list from
	 * insertImage this yields, e.g., INSERT INTO `media`(`file_uri`, `thumbnail_uri`, `type`,
	 * `create_time`) VALUES('a.jpg','t.jpg','image',123).
	 */
	private void doInsertImages(ArrayList<MoImage> images) {
		StringBuffer buff = new StringBuffer();
		buff.append("INSERT INTO " + "`" + IMAGE_TABLE_NAME + "`");
		buff.append("(");
		buff.append("`" + IMAGE_FILE_URI + "`");
		buff.append(", ");
		buff.append("`" + IMAGE_FILE_THUMBNAIL_URI + "`");
		buff.append(", ");
		buff.append("`" + IMAGE_TYPE + "`");
		buff.append(", ");
		buff.append("`" + IMAGE_CREATE_TIME + "`");
		buff.append(") VALUES");
		// values list
		for (int i = 0; i < images.size(); ++i) {
			MoImage image = images.get(i);
			if (image != null) {
				buff.append("(");
				buff.append("'" + escapeSql(image.getmFileUri()) + "'");
				buff.append(",");
				buff.append("'" + escapeSql(image.getmThumbnailFileUri()) + "'");
				buff.append(",");
				buff.append("'" + escapeSql(image.getmType()) + "'");
				buff.append(",");
				// Appended without quotes, so the value is stored as a number and ORDER BY
				// create_time sorts numerically.
				buff.append(image.getCreateTime());
				buff.append(")");
				if (i < images.size() - 1) {
					buff.append(",");
				}
			}
		} // end for

		DBUtil.executeSQL(db, buff.toString());
	}
	
	public void insertVideo(MoVideo video) {
		if (video == null
				|| TextUtils.isEmpty(video.getmFileUri())
				|| TextUtils.isEmpty(video.getmThumbnailFileUri())) {
			return;
		}
		
		ArrayList<MoVideo> videos = new ArrayList<MoVideo>();
		videos.add(video);
		doInsertVideos(videos);
	}
	
	private void doInsertVideos(ArrayList<MoVideo> videos) {
		StringBuffer buff = new StringBuffer();
		buff.append("INSERT INTO " + "`" + IMAGE_TABLE_NAME + "`");
		buff.append("(");
		buff.append("`" + IMAGE_FILE_URI + "`");
		buff.append(", ");
		buff.append("`" + IMAGE_FILE_THUMBNAIL_URI + "`");
		buff.append(", ");
		buff.append("`" + IMAGE_TYPE + "`");
		buff.append(", ");
		buff.append("`" + IMAGE_CREATE_TIME + "`");
		buff.append(", ");
		buff.append("`" + IMAGE_FILE_EXTRA_INFO + "`");
		buff.append(") VALUES");
		// values list
		for (int i = 0; i < videos.size(); ++i) {
			MoVideo video = videos.get(i);
			if (video != null) {
				buff.append("(");
				buff.append("'" + escapeSql(video.getmFileUri()) + "'");
				buff.append(",");
				buff.append("'" + escapeSql(video.getmThumbnailFileUri()) + "'");
				buff.append(",");
				buff.append("'" + escapeSql(video.getmType()) + "'");
				buff.append(",");
				buff.append(video.getCreateTime());
				buff.append(",");
				// extra_info holds {"time":N} with N taken from getmTime; readVideoInfo reads it
				// back with optInt, so a missing key reads as 0.
				JSONObject object = new JSONObject();
				try {
					object.put("time", Long.valueOf(video.getmTime()));
				} catch(Exception e){}
				// Not passed through escapeSql: the JSON holds only one key and a number, so it
				// contains no single quote.
				buff.append("'" + object.toString() + "'");
				buff.append(")");
				if (i < videos.size() - 1) {
					buff.append(",");
				}
			}
		} // end for

		DBUtil.executeSQL(db, buff.toString());
	}
	
	/**
	 * Requires a non-null URI list and a thumbnail. Unlike insertImage there is no file URI to
	 * check, because file_uri is built from the list.
	 */
	public void insertImageSeries(MoImageSeries imageSeries) {
		if (imageSeries == null
				|| imageSeries.getImageSeries() == null
				|| TextUtils.isEmpty(imageSeries.getmThumbnailFileUri())) {
			return;
		}
		
		ArrayList<MoImageSeries> images = new ArrayList<MoImageSeries>();
		images.add(imageSeries);
		doInsertImageSeriesArray(images);
	}
	
	private void doInsertImageSeriesArray(ArrayList<MoImageSeries> images) {
		StringBuffer buff = new StringBuffer();
		buff.append("INSERT INTO " + "`" + IMAGE_TABLE_NAME + "`");
		buff.append("(");
		buff.append("`" + IMAGE_FILE_URI + "`");
		buff.append(", ");
		buff.append("`" + IMAGE_FILE_THUMBNAIL_URI + "`");
		buff.append(", ");
		buff.append("`" + IMAGE_TYPE + "`");
		buff.append(", ");
		buff.append("`" + IMAGE_CREATE_TIME + "`");
		buff.append(") VALUES");
		// values list
		for (int i = 0; i < images.size(); ++i) {
			MoImageSeries image = images.get(i);
			if (image != null) {
				buff.append("(");
				// file_uri receives the Base64 form of a JSON object; Base64 text has no single
				// quotes, so it needs no escaping. Example: URIs a and b give
				// {"image_array":["a","b"]} before encoding.
				JSONObject object = new JSONObject();
				try {
					ArrayList<String> imageArray = image.getImageSeries();
					JSONArray jsonArray = new JSONArray();
					for(String imageUri :imageArray) {
						jsonArray.put(imageUri);
					}
					object.put("image_array", jsonArray);
				} catch(Exception e) {}
				buff.append("'" + encodeString(object.toString()) + "'");
				buff.append(",");
				buff.append("'" + escapeSql(image.getmThumbnailFileUri()) + "'");
				buff.append(",");
				buff.append("'" + escapeSql(image.getmType()) + "'");
				buff.append(",");
				buff.append(image.getCreateTime());
				buff.append(")");
				if (i < images.size() - 1) {
					buff.append(",");
				}
			}
		} // end for

		DBUtil.executeSQL(db, buff.toString());
	}
	
	/**
	 * Pages through the table newest first. A startID of 0 or below returns the newest count rows;
	 * otherwise only rows whose id is below startID qualify, still ordered by create_time.
	 * Example: startID 42 and count 20 return up to 20 rows with id under 42.
	 */
	public ArrayList<MoMedia> getImages(long startID, int count) {
		ArrayList<MoMedia> imageArray = new ArrayList<MoMedia>();
		String sql = null;
		if (startID <= 0) {
			sql = "SELECT * FROM `" + IMAGE_TABLE_NAME + "` "
					+ " ORDER BY `" + IMAGE_CREATE_TIME + "` desc"
					+ " LIMIT " + count;
		} else {
			sql = "SELECT * FROM `" + IMAGE_TABLE_NAME + "` WHERE "
					+ "`" + IMAGE_AUTO_ID + "` < " + startID + " "
					+ " ORDER BY `" + IMAGE_CREATE_TIME + "` desc"
					+ " LIMIT " + count;
		}
		Cursor cursor = DBUtil.query(db, sql);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// The type column picks the reader. Rows with any other type are skipped, so
					// the result can hold fewer than count items.
					int index = cursor.getColumnIndex(IMAGE_TYPE);
					String tmpString = cursor.getString(index);
					MoMedia imageInfo = null;
					if ("image".equals(tmpString)) {
						imageInfo = readImageInfo(cursor);
					} else if ("video".equals(tmpString)) {
						imageInfo = readVideoInfo(cursor);
					} else if("image_series".equals(tmpString)) {
						imageInfo = readImageSeriesInfo(cursor);
					}
					if (imageInfo != null) {
						imageArray.add(imageInfo);
					}
				} while (cursor.moveToNext());
			}
			// Errors from closing are ignored; the rows already read are still returned.
			try {
			cursor.close();
			} catch(Exception e) {}
		}
		return imageArray;
	}
	
	/**
	 * Same row decoding as getImages, but with no id filter or limit, so the whole table loads
	 * into one list.
	 */
	public ArrayList<MoMedia> getAllImages() {
		ArrayList<MoMedia> imageArray = new ArrayList<MoMedia>();
		String sql = "SELECT * FROM `" + IMAGE_TABLE_NAME + "`"
				+ " ORDER BY `" + IMAGE_CREATE_TIME + "` desc";
		Cursor cursor = DBUtil.query(db, sql);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int index = cursor.getColumnIndex(IMAGE_TYPE);
					String tmpString = cursor.getString(index);
					MoMedia imageInfo = null;
					if ("image".equals(tmpString)) {
						imageInfo = readImageInfo(cursor);
					} else if ("video".equals(tmpString)) {
						imageInfo = readVideoInfo(cursor);
					} else if("image_series".equals(tmpString)) {
						imageInfo = readImageSeriesInfo(cursor);
					}
					if (imageInfo != null) {
						imageArray.add(imageInfo);
					}
				} while (cursor.moveToNext());
			}
			try {
				cursor.close();
			} catch(Exception e) {}
		}
		return imageArray;
	}
	
	/**
	 * Deletes by id. Each entry is quoted and escaped, and SQLite's integer affinity on the id
	 * column compares '42' as 42. Example: ["3","7"] gives DELETE FROM `media` WHERE `id` IN
	 * ('3','7').
	 */
	public void deleteImages(ArrayList<String> imageIDs) {
		ArrayList<String> sqls = new ArrayList<String>();
		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM `" + IMAGE_TABLE_NAME + "` WHERE ");
		sql.append("`" + IMAGE_AUTO_ID + "`");
		sql.append(" IN (");
		for (int i = 0; i < imageIDs.size(); ++i) {
			sql.append("'" + escapeSql(imageIDs.get(i)) + "'");
			if (i < imageIDs.size() - 1) {
				sql.append(",");
			}
		}
		sql.append(")");
		DBUtil.executeSQL(db, sql.toString());
	}
	
	/**
	 * Removes every row. The autoincrement counter is kept, so new rows continue past the highest
	 * id ever used.
	 */
	public void deleteAllImages() {
		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM `" + IMAGE_TABLE_NAME + "`");
		DBUtil.executeSQL(db, sql.toString());
	}

	/**
	 * Rewrites only file_uri and thumbnail_uri of the row whose id equals getmID; type,
	 * create_time and extra_info stay as inserted, and an id that matches no row changes nothing.
	 */
	public void updateImage(MoImage image) {
		if (image != null) {
			StringBuffer buff = new StringBuffer();
			buff.append("UPDATE " + "`" + IMAGE_TABLE_NAME + "`");
			// set values list
			buff.append(" SET ");
			buff.append("`" + IMAGE_FILE_URI + "`=");
			buff.append("'" + escapeSql(image.getmFileUri()) + "'");
			buff.append(",");
			buff.append("`" + IMAGE_FILE_THUMBNAIL_URI + "`=");
			buff.append("'" + escapeSql(image.getmThumbnailFileUri()) + "'");

			// where condition
			buff.append(" WHERE " + "`" + IMAGE_AUTO_ID + "`=");
			buff.append("'" + escapeSql(image.getmID()) + "'");

			DBUtil.executeSQL(db, buff.toString());
		}
	}
	
	/**
	 * Same two-column update as updateImage; the video's time in extra_info is not rewritten.
	 */
	public void updateVideo(MoVideo image) {
		if (image != null) {
			StringBuffer buff = new StringBuffer();
			buff.append("UPDATE " + "`" + IMAGE_TABLE_NAME + "`");
			// set values list
			buff.append(" SET ");
			buff.append("`" + IMAGE_FILE_URI + "`=");
			buff.append("'" + escapeSql(image.getmFileUri()) + "'");
			buff.append(",");
			buff.append("`" + IMAGE_FILE_THUMBNAIL_URI + "`=");
			buff.append("'" + escapeSql(image.getmThumbnailFileUri()) + "'");

			// where condition
			buff.append(" WHERE " + "`" + IMAGE_AUTO_ID + "`=");
			buff.append("'" + escapeSql(image.getmID()) + "'");

			DBUtil.executeSQL(db, buff.toString());
		}
	}
	
	/**
	 * file_uri is re-encoded the same way as on insert. If building the JSON throws, for example
	 * on a null URI list, the file_uri assignment and its comma are skipped and only the thumbnail
	 * is updated.
	 */
	public void updateImageSeries(MoImageSeries image) {
		if (image != null) {
			StringBuffer buff = new StringBuffer();
			buff.append("UPDATE " + "`" + IMAGE_TABLE_NAME + "`");
			buff.append(" SET ");
			try {
				ArrayList<String> imageArray = image.getImageSeries();
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject();
				for(String imageURI : imageArray) {
					jsonArray.put(imageURI);
				}
				jsonObject.put("image_array", jsonArray);
				buff.append("`" + IMAGE_FILE_URI + "`=");
				buff.append("'" + encodeString(jsonObject.toString()) + "'");
				buff.append(",");
			} catch(Exception e) {}
			buff.append("`" + IMAGE_FILE_THUMBNAIL_URI + "`=");
			buff.append("'" + escapeSql(image.getmThumbnailFileUri()) + "'");

			// where condition
			buff.append(" WHERE " + "`" + IMAGE_AUTO_ID + "`=");
			buff.append("'" + escapeSql(image.getmID()) + "'");
			DBUtil.executeSQL(db, buff.toString());
		}
	}

	/**
	 * Reads the cursor's current row. The numeric id becomes the string id that the update and
	 * delete paths later send back.
	 */
	private MoImage readImageInfo(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		MoImage image = new MoImage();
		int index = cursor.getColumnIndex(IMAGE_AUTO_ID);
		long tmpLong = cursor.getLong(index);
		image.setmID(tmpLong + "");

		index = cursor.getColumnIndex(IMAGE_FILE_URI);
		String tmpString = cursor.getString(index);
		image.setmFileUri(tmpString);
		
		index = cursor.getColumnIndex(IMAGE_TYPE);
		tmpString = cursor.getString(index);
		image.setmType(tmpString);

		index = cursor.getColumnIndex(IMAGE_FILE_THUMBNAIL_URI);
		tmpString = cursor.getString(index);
		image.setmThumbnailFileUri(tmpString);
		
		index = cursor.getColumnIndex(IMAGE_CREATE_TIME);
		tmpLong = cursor.getLong(index);
		image.setmCreateTime(tmpLong);
		
		return image;
	}
	
	private MoVideo readVideoInfo(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		MoVideo image = new MoVideo();
		int index = cursor.getColumnIndex(IMAGE_AUTO_ID);
		long tmpLong = cursor.getLong(index);
		image.setmID(tmpLong + "");

		index = cursor.getColumnIndex(IMAGE_FILE_URI);
		String tmpString = cursor.getString(index);
		image.setmFileUri(tmpString);
		
		index = cursor.getColumnIndex(IMAGE_TYPE);
		tmpString = cursor.getString(index);
		image.setmType(tmpString);

		index = cursor.getColumnIndex(IMAGE_FILE_THUMBNAIL_URI);
		tmpString = cursor.getString(index);
		image.setmThumbnailFileUri(tmpString);
		
		index = cursor.getColumnIndex(IMAGE_CREATE_TIME);
		tmpLong = cursor.getLong(index);
		image.setmCreateTime(tmpLong);
		
		// A null or non-JSON extra_info leaves the time unset; a JSON object without "time" gives
		// 0.
		index = cursor.getColumnIndex(IMAGE_FILE_EXTRA_INFO);
		tmpString = cursor.getString(index);
		try {
			JSONObject object = new JSONObject(tmpString);
			int tmpInt = object.optInt("time");
			image.setmTime(tmpInt);
		} catch(Exception e) {}
		return image;
	}

	private MoImageSeries readImageSeriesInfo(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		MoImageSeries image = new MoImageSeries();
		int index = cursor.getColumnIndex(IMAGE_AUTO_ID);
		long tmpLong = cursor.getLong(index);
		image.setmID(tmpLong + "");

		index = cursor.getColumnIndex(IMAGE_FILE_URI);
		String tmpString = cursor.getString(index);
		// Reverses the Base64 step of the insert before parsing. If image_array is missing,
		// jsonArray is null, the loop throws, and the URI list is left unset.
		tmpString = decodeString(tmpString);
		try {
			JSONObject object = new JSONObject(tmpString);
			JSONArray jsonArray = object.optJSONArray("image_array");
			ArrayList<String> tmpArray = new ArrayList<String>();
			for(int i = 0; i < jsonArray.length(); ++i) {
				tmpArray.add(jsonArray.getString(i));
			}
			image.setmFileUriArray(tmpArray);
		}catch(Exception e) {}
		
		index = cursor.getColumnIndex(IMAGE_TYPE);
		tmpString = cursor.getString(index);
		image.setmType(tmpString);

		index = cursor.getColumnIndex(IMAGE_FILE_THUMBNAIL_URI);
		tmpString = cursor.getString(index);
		image.setmThumbnailFileUri(tmpString);
		
		index = cursor.getColumnIndex(IMAGE_CREATE_TIME);
		tmpLong = cursor.getLong(index);
		image.setmCreateTime(tmpLong);
		
		return image;
	}
	
	/**
	 * Null or empty input is returned unchanged. Both directions use the platform default charset,
	 * and decode accepts the line breaks that Base64.DEFAULT inserts, so the two methods must stay
	 * paired.
	 */
	private String encodeString(final String string) {
		String retString = string;
		if (!TextUtils.isEmpty(string)) {
			retString = Base64.encodeToString(string.getBytes(), Base64.DEFAULT);
		}
		return retString;
	}
	
	private String decodeString(final String string) {
		String retString = string;
		if (!TextUtils.isEmpty(string)) {
			retString = new String(Base64.decode(string.getBytes(), Base64.DEFAULT));
		}
		return retString;
	}

	// doubles single quotes so a value can sit inside an SQL string literal
	private String escapeSql(final String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
