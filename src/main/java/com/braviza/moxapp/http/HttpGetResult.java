package com.braviza.moxapp.http;

import android.content.Context;
import android.os.Handler;

/**
 * Each call starts one HttpTask. The result arrives later on the handler as a Message whose what
 * is the action code.
 */
public class HttpGetResult {

    /**
     * 远程录像开关接口
     *
     * @param context
     * @param handler 必须对handler进行赋值，才能进行处理，否则将会在处理时出现空指针问题
     * @throws Exception
     */
    public static void remoteRecordSwitch(Context context, Handler handler, String record_switch) throws Exception {
        initTask(context, handler, HttpConstants.REMOTE_RECORD_SWITCH, record_switch);
    }

    /**
     * 远程拍照接口
     *
     * @param context
     * @param handler 必须对handler进行赋值，才能进行处理，否则将会在处理时出现空指针问题
     * @throws Exception
     */
    public static void remoteTakePhoto(Context context, Handler handler) throws Exception {
        initTask(context, handler, HttpConstants.REMOTE_TAKE_PHOTO);
    }


    /**
     * 获取手机SD卡
     *
     * @param context
     * @throws Exception
     */
    public static void remoteSDCardInfo(Context context, Handler handler) throws Exception {
        // The handler receives a message with what set and obj the SdCardInfo, or null when the
        // request fails.
        initTask(context, handler, HttpConstants.REMOTE_SDCARD_INFO);
    }

    private static void initTask(Context context, Handler handler, int action) {
        HttpTask mTask = new HttpTask(context, handler, action);
        mTask.execute();
    }

    private static void initTask(Context context, Handler handler, int action, String strParam) {
        HttpTask mTask = new HttpTask(context, handler, action, strParam);
        mTask.execute();
    }

}
