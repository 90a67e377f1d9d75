/*
 * Carries one device request through an AsyncTask. The constructor takes a pooled Message,
 * doInBackground fills its what and obj by calling GetResultUtils for the chosen action, and
 * onPostExecute posts it to the caller's handler on the main thread. The handler must be non-null,
 * since onPostExecute calls sendMessage on it unconditionally. As an AsyncTask, each instance can
 * be executed only once.
 */
package com.braviza.moxapp.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braviza.moxapp.utils.LogUtil;

/**
 * Runs one request off the main thread and delivers it in onPostExecute. msg.obj holds the
 * BodyInfo (the SdCardInfo for REMOTE_SDCARD_INFO), or stays null on error or an unhandled action.
 * The String result is always null.
 */
public class HttpTask extends AsyncTask<String, Void, String> {
    private static final String TAG = HttpTask.class.getSimpleName();
    private Handler handler;
    private Context mContext;
    /** 执行的动作，也是指令 */
    private int action = 0;
    private String strParam;
    private String strParam2;
    /**
     * Filled on the background thread and sent from onPostExecute; AsyncTask makes the background
     * writes visible on the main thread.
     */
    private Message msg;

    public HttpTask(Context context, Handler handler, int action) {
        msg = Message.obtain();
        mContext = context;
        this.handler = handler;
        this.action = action;
    }

    public HttpTask(Context context, Handler handler, int action,
                    String strParam) {
        msg = Message.obtain();
        mContext = context;
        this.handler = handler;
        this.action = action;
        this.strParam = strParam;
    }

    public HttpTask(Context context, Handler handler, int action,
                    String strParam1, String strParam2) {
        msg = Message.obtain();
        mContext = context;
        this.handler = handler;
        this.action = action;
        this.strParam = strParam1;
        this.strParam2 = strParam2;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... Params) {
        // Set before the try, so even a failed request reports its action code, with obj left
        // null.
        msg.what = action;
        try {
            switch (action) {
                // 远程录像开关
                case HttpConstants.REMOTE_RECORD_SWITCH:
                    // strParam carries the record_switch value, usually RemoteRecordStatus.START
                    // or STOP.
                    msg.obj = GetResultUtils.remoteRecordSwitch(mContext,
                            strParam);
                    break;
                // 远程拍照
                case HttpConstants.REMOTE_TAKE_PHOTO:
                    msg.obj = GetResultUtils.remoteTakePhoto(mContext);
                    break;
                // 远程存储卡信息
                case HttpConstants.REMOTE_SDCARD_INFO:
                    // Yields null when no ip is set or when the reply's success is not 1.
                    msg.obj = GetResultUtils.getSdInfo();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.LogE(TAG, "Http request error!!! ", e);
        }
        // The Message is the real result; the String result passed to onPostExecute is always
        // null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Sends the same Message that doInBackground filled.
        handler.sendMessage(msg);
    }

}
