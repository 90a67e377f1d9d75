/*
 * Posts delayed messages that act as two independent timeouts, one for connecting and one for
 * scanning, each keyed by a what value given to the constructor. sendMessages and startScan queue
 * the message, closeMessages and closeScan remove any still pending, and handleMessage calls the
 * matching listener method when one fires.
 */
package com.solvatix.xiaomocamera.activity.utils;

import android.os.Handler;
import android.os.Message;

import com.solvatix.xiaomocamera.util.LogUtils;

public class TimerHandler extends Handler {


    private static final String TAG = "TimerHandler";
    //防止线程的ID相同设置了不同的TIMER_FLAG
    private int timerFlag = 0;
    private int scanTimerFlag = 0;
    private final long TIME_OUT = 15000;
    private final int SEARCH_TIMEOUT = 20000;
    private ConnectTimeOutListener connectTimeOutListener;

    /**
     * @param trimeFlag     打开TIMER_FLAG的唯一ID
     * @param scanTimerFlag 扫描的唯一ID
     */
    public TimerHandler(int trimeFlag, int scanTimerFlag) {
        // The default Handler constructor binds to the current thread's Looper, so construct this
        // on such a thread.
        this.timerFlag = trimeFlag;
        this.scanTimerFlag = scanTimerFlag;
    }

    /**
     * 发送消息到消息队列
     */
    public void sendMessages() {
        LogUtils.i(TAG, "sendMessages()");
        // Each call queues another message, so two calls with no closeMessages between them
        // produce two timeOut callbacks.
        sendEmptyMessageDelayed(timerFlag, TIME_OUT);
    }

    /**
     * 开始搜索
     */
    public void startScan() {
        sendEmptyMessageDelayed(scanTimerFlag, SEARCH_TIMEOUT);
    }

    /**
     * 关闭搜索扫描
     */
    public void closeScan() {
        removeMessages(scanTimerFlag);
    }

    /**
     * 把消息队列中对应的消息移除
     */
    public void closeMessages() {
        removeMessages(timerFlag);
    }


    @Override
    public void handleMessage(Message msg) {
        // With equal flags only timeOut is ever called, since the else-if never reaches the scan
        // branch; messages firing while no listener is set are dropped.
        super.handleMessage(msg);
        // Matches the stored flags given to the constructor.
        if (msg.what == timerFlag) {
                if (connectTimeOutListener != null) {
                    connectTimeOutListener.timeOut();
                }
        } else if (msg.what == scanTimerFlag) {
                if (connectTimeOutListener != null) {
                    connectTimeOutListener.scanTimeOut();
                }
        }
    }

    /**
     * 赋值监听对象 !!
     */
    public void setConnectTimeOutListener(ConnectTimeOutListener connectTimeOutListener) {
        this.connectTimeOutListener = connectTimeOutListener;
    }

    /**
     * 回调
     */
    public interface ConnectTimeOutListener {
        void timeOut();

        void scanTimeOut();
    }
}
