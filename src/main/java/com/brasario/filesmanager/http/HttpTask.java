/*
 * Runs one device request off the main thread and hands its result to a Handler. doInBackground
 * picks the GetResultUtils call by action. It stores the result in a pre-obtained Message whose
 * what is the action, and onPostExecute sends that Message on the UI thread. Failures are logged
 * and still delivered, with obj left null.
 */
package com.brasario.filesmanager.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braviza.moxapp.utils.LogUtil;

public class HttpTask extends AsyncTask<String, Void, String> {
	private static final String TAG = HttpTask.class.getSimpleName();
	private Context mContext;
	private Handler handler;
	private int action = 0;
	/**
	 * One Message per task; an AsyncTask instance can run only once, so this Message is sent once.
	 */
	private Message msg = Message.obtain();
	private String strParam, strParam2;

	public HttpTask(Context ctx, Handler handler, int action) {
		this.mContext = ctx;
		this.handler = handler;
		this.action = action;
	}

	public HttpTask(Context ctx, Handler handler, int action, String strParam) {
		this.mContext = ctx;
		this.handler = handler;
		this.action = action;
		this.strParam = strParam;
	}

	public HttpTask(Context ctx, Handler handler, int action, String strParam,
			String strParam2) {
		this.mContext = ctx;
		this.handler = handler;
		this.action = action;
		this.strParam = strParam;
		this.strParam2 = strParam2;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... Params) {
		msg.what = action;
		try {
			// An action with no case leaves obj null, but the message is still sent with that what
			// value.
			switch (action) {
			case HttpConstants.REMOTE_RECORD_SWITCH:
				msg.obj = GetResultUtils.remoteRecordSwitch(mContext, strParam);
				break;
			case HttpConstants.REMOTE_TAKE_PHOTO:
				msg.obj = GetResultUtils.remoteTakePhoto(mContext);
				break;
			case HttpConstants.REMOTE_SDCARD_INFO:
				msg.obj = GetResultUtils.getSdInfo();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.LogE(TAG, "Http request error!!! ", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		handler.sendMessage(msg);
	}

}
