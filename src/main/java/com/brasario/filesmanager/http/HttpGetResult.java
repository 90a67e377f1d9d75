package com.brasario.filesmanager.http;

import android.content.Context;
import android.os.Handler;

public class HttpGetResult {

	/**
	 * 远程录制开关
	 * 
	 * @param ctx
	 * @param handler
	 * @param record_switch
	 *            1为开始，0为停止
	 * @throws Exception
	 */
	public static void remoteRecordSwitch(Context ctx, Handler handler,
			String record_switch) throws Exception {
		initTask(ctx, handler, HttpConstants.REMOTE_RECORD_SWITCH,
				record_switch);
	}

	/**
	 * 远程拍照
	 * 
	 * @param ctx
	 * @param handler
	 * @throws Exception
	 */
	public static void remoteTakePhoto(Context ctx, Handler handler)
			throws Exception {
		initTask(ctx, handler, HttpConstants.REMOTE_TAKE_PHOTO);
	}

	/**
	 * 远程存储卡信息获取
	 * 
	 * @param ctx
	 * @param handler
	 * @throws Exception
	 */
	public static void remoteSDCardInfo(Context ctx, Handler handler)
			throws Exception {
		initTask(ctx, handler, HttpConstants.REMOTE_SDCARD_INFO);
	}

	private static void initTask(Context ctx, Handler handler, int action) {
		HttpTask mTask = new HttpTask(ctx, handler, action);
		mTask.execute();
	}

	private static void initTask(Context ctx, Handler handler, int action,
			String param) {
		HttpTask mTask = new HttpTask(ctx, handler, action, param);
		mTask.execute();
	}
}
