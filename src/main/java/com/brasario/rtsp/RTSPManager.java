/*
 * Runs a single RTSP video session for a camera. It installs its own info and video listeners on
 * RTSPClient, runs RTSPClient.start on a worker thread, and feeds received H.264 frames to
 * ViedioUtils.LocalShow. Info texts, reconnects, delayed starts and a 10-second no-data watchdog
 * all travel as messages through mHandler and are processed there in order. initRTSP must come
 * before connectRTSP, because the connect path reads mContext, the URL and the listeners that
 * initRTSP stores. Each recognised info text becomes an RTSPConstants code for the
 * RTSPStatusListener and marks the attempt completed, which is what later allows a reconnect to
 * restart it.
 */
package com.brasario.rtsp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.LogUtils;
import com.braviza.moxapp.utils.LogUtil;

/**
 * 一.连接RTSP
 * 1.调用RTSPManager.getInstance().connectRTSP连接RTSP
 * 2.调用RTSPManager.disconnectRTSP关闭RTSP连接
 * <p/>
 * 二、连接RTSP的状态通过RTSPStatusListener回调：
 * 情况一、连接成功，通过Info callback返回相应的code
 * 情况二、连接错误，通过Info callback返回相应的code
 * 情况三、10s内没有收到RTSP数据，回调ERROR_CODE_HAS_NOT_RECEIVER_STREAM_DATA
 * <p/>
 * 三、INFO Callback
 * <p/>
 * 情况1.连接RTSP连接成功
 * Started playing session
 * <p/>
 * 情况2.连接RTSP连接失败
 * Connection refused
 * Network is unreachable
 * Software caused connection abort
 * <p/>
 * 情况3.其他错误
 * URL is not allow NULL!
 * Failed to create a RTSP client for URL
 * Failed to get a SDP descriptio
 * Failed to create a MediaSession object from the SDP description
 * This session has no media subsessions
 * Failed to initiate the subsession
 * Failed to set up the subsession
 * Failed to create a data sink for the subsession
 * Failed to start playing session
 */

public class RTSPManager {
    private static final String TAG = "RTSPManager";

    /**
     * Reconnect, start and watchdog messages are removed or checked before they are posted, so at
     * most one of each is queued. Info messages are not deduplicated.
     */
    private static final int WHAT_RTSP_INFO_CALLBACK = 1001;
    private static final int WHAT_RECONNECT = 1002;
    private static final int WHAT_START_RTSP = 1003;
    private static final int WHAT_HAS_NOT_RECEIVER_STREAM_DATA = 1004;

    /**
     * Both values are milliseconds. connectRTSP waits 1 s before starting the thread, and the
     * watchdog fires 10 s after it was last restarted.
     */
    private static final int START_RTSP_DELAY = 1000;
    private static final int HAS_NO_RECERVER_STREAM_DATA_DELAY = 10000;
    /**
     * Minimum byte length for the saved SPS frame. Until a stored SPS reaches 28 bytes, every
     * incoming frame triggers a reconnect instead of being displayed.
     */
    private static final int SPS_PPS_LENGTH = 28;

    private static RTSPManager instance;

    private Context mContext;
    /**
     * True from connectRTSP (or setIsRunning) until disconnectRTSP. The completed flag beside it
     * turns true on any recognised info message and false on disconnect.
     */
    private boolean isRTSPRunning;
    private boolean isRTSPConnectCompleted = false;
    private boolean isVideoPlaying = false;
    private Surface mSurface;
    private String mRTSPURL;
    private VideoThread mVideoThread;
    private RTSPStatusListener mRTSPStatusListener;
    /**
     * Holds the last frame whose NAL type was 7 (SPS). It starts empty, so its length is 0 and
     * nothing is shown until one arrives.
     */
    private byte[] mPpsSps = new byte[0];
    /**
     * Counts frames since the last setHasVideoCount. Both the video callback and the setter change
     * it under the manager's monitor.
     */
    private int mHasVideoCount =0;
    private HasVideoDataCallback mHasVideoDataCallback;

    public static RTSPManager getInstance() {
        if (instance == null) {
            instance = new RTSPManager();
        }
        return instance;
    }

    public void setIsRunning(boolean isRunning) {
        isRTSPRunning = isRunning;
    }

    /**
     * 初始化RTSP显示和回调。
     *
     * @param context            Context
     * @param surface            显示实时流的Surface
     * @param url                rtsp的url
     * @param rtspStatusListener 状态回调
     */
    public void initRTSP(Context context, Surface surface, String url, RTSPStatusListener rtspStatusListener) {
        LogUtil.LogD(TAG, "initRTSP surface = " + surface + ", url = " + url);
        this.mContext = context;
        this.mSurface = surface;
        this.mRTSPURL = url;
        this.mRTSPStatusListener = rtspStatusListener;

        // Registers the surface with the display and installs this manager's listeners on
        // RTSPClient; releaseRTSP undoes both.
        ViedioUtils.LocalShow.addView(mSurface); // 显示： 实时流
        RTSPClient.setRTSPInfoListener(mRTSPInfoListener);// RTSP.info callback
        RTSPClient.setRTSPVideoListener(mRTSPVideoListener);// RTSP.video Callback
    }

    /**
     * 连接RTSP：没有运行或已收到Info Callback时，先断开旧连接并停止线程，再延时启动。
     */
    public void connectRTSP() {
        System.out.println("RemotePreviewActivity connectWifi connectRTSP isRTSPRunning = " + isRTSPRunning + ", isRTSPConnectCompleted = " + isRTSPConnectCompleted);
        Log.e(TAG, mContext.getResources().getString(R.string.logtext) + "---RTSPManager--94---connectRTSP ----isRTSPRunning  = " + isRTSPRunning + ", isRTSPConnectCompleted = " + isRTSPConnectCompleted);
        // A new attempt is allowed when nothing is running, or when the running attempt has
        // already produced an info message. An attempt that is still waiting for its first info
        // message is left alone, so repeated calls do not restart it.
        if (!isRTSPRunning || isRTSPConnectCompleted) {// 接收到RTSP.infoCallback=true。
            {
                // Cancels any queued reconnect, so this call is not followed by a second restart.
                removeReconnect();
                if (isRTSPRunning) { // disconnectRTSP把isRTSPRunning改成false。
                    disconnectRTSP();
                }
                stopThread();
                // Set before the 1 s delay so that a repeated connectRTSP during the wait normally
                // sees "running, not completed" and returns. startRTSPDelay also refuses to queue
                // a second start.
                isRTSPRunning = true; // 关键点： 设置为true 才能走
                startRTSPDelay();
            }
        }
    }

    /**
     * Runs from the WHAT_START_RTSP message. It drops a duplicate queued start, starts a fresh
     * VideoThread for the stored URL and arms the watchdog, so
     * ERROR_CODE_HAS_NOT_RECEIVER_STREAM_DATA follows if no frame arrives within 10 s.
     */
    private void startRTSP() {
        LogUtils.v(TAG, mContext.getResources().getString(R.string.logtext) + "---RTSPManager--108---startRTSP ----isRTSPRunning = " + isRTSPRunning + ", isRTSPConnectCompleted = " + isRTSPConnectCompleted);
        Log.e(TAG, mContext.getResources().getString(R.string.logtext) + "---RTSPManager--109---releaseRTSP ----isRTSPRunning = " + isRTSPRunning + ", isRTSPConnectCompleted = " + isRTSPConnectCompleted);
        removeStartRTSP();
        isRTSPRunning = true;
        mVideoThread = new VideoThread(mRTSPURL);
        LogUtil.LogD(TAG, "startRTSP mVideoThread = " + mVideoThread);
        mVideoThread.setPriority(Thread.MAX_PRIORITY);
        mVideoThread.start();// run 执行
        sendHasNotReceiverStreamDataDelay();
    }

    private void startRTSPDelay() {
        Log.e(TAG, mContext.getResources().getString(R.string.logtext) + "---RTSPManager--120---releaseRTSP ----isRTSPRunning = " + isRTSPRunning + ", isRTSPConnectCompleted = " + isRTSPConnectCompleted);
        if (!mHandler.hasMessages(WHAT_START_RTSP))
            mHandler.sendEmptyMessageDelayed(WHAT_START_RTSP, START_RTSP_DELAY);
    }

    private void removeStartRTSP() {
        Log.e(TAG, mContext.getResources().getString(R.string.logtext) + "---RTSPManager--126---removeStartRTSP ----isRTSPRunning = " + isRTSPRunning + ", isRTSPConnectCompleted = " + isRTSPConnectCompleted);
        if (mHandler.hasMessages(WHAT_START_RTSP))
            mHandler.removeMessages(WHAT_START_RTSP);
    }

    /**
     * Restarts the 10 s timer. Every frame received while running calls this, so the error fires
     * only after 10 s with no frame at all.
     */
    private void sendHasNotReceiverStreamDataDelay() {
        removeHasNotReceiverStreamData();
        mHandler.sendEmptyMessageDelayed(WHAT_HAS_NOT_RECEIVER_STREAM_DATA, HAS_NO_RECERVER_STREAM_DATA_DELAY);
    }

    private void removeHasNotReceiverStreamData() {
        if (mHandler.hasMessages(WHAT_HAS_NOT_RECEIVER_STREAM_DATA)) {
            mHandler.removeMessages(WHAT_HAS_NOT_RECEIVER_STREAM_DATA);
        }
    }

    // 保存SPS帧，并把它拼到IDR帧前面；还没有足够长的SPS/PPS时重连
    private void makeSpsPps(byte[] outData) {
        LogUtil.LogV(TAG, "makeSpsPps outData.length = " + outData.length);
        // Looks for a 3-byte start code 00 00 01 or a 4-byte 00 00 00 01, then takes the NAL type
        // from the low five bits of the next byte. For example 00 00 00 01 67 gives 0x67 & 0x1f =
        // 7, an SPS, so the buffer is stored.
        if ((((outData[0] & 0xff) == 0x00 && (outData[1] & 0xff) == 0x00 && (outData[2] & 0xFF) == 0x01 && (outData[3] & 0x1f) == 0x07) ||
                (outData[0] & 0xff) == 0x00 && (outData[1] & 0xff) == 0x00 && (outData[2] & 0xFF) == 0x00 && (outData[3] & 0xFF) == 0x01 && (outData[4] & 0x1f) == 0x07)) {
            // Stores a reference to the caller's buffer without copying it.
            mPpsSps = outData;
        } else if (((outData[0] & 0xff) == 0x00 && (outData[1] & 0xff) == 0x00 && (outData[2] & 0xFF) == 0x01 && (outData[3] & 0x1f) == 0x05) ||
                (outData[0] & 0xff) == 0x00 && (outData[1] & 0xff) == 0x00 && (outData[2] & 0xFF) == 0x00 && (outData[3] & 0xFF) == 0x01 && (outData[4] & 0x1f) == 0x05) {
            // Type 5 (IDR) frames get the saved SPS placed in front of them, so the parameters
            // precede every key frame that is displayed. For example, a 30-byte SPS and a
            // 1000-byte IDR give a 1030-byte buffer.
            byte[] data = new byte[mPpsSps.length + outData.length];
            System.arraycopy(mPpsSps, 0, data, 0, mPpsSps.length);
            System.arraycopy(outData, 0, data, mPpsSps.length, outData.length);
            outData = data;
        }
        // Checked after the frame is handled, so an SPS of 28 bytes or more is itself displayed
        // right after it is stored. While the saved SPS is shorter, any frame of any type triggers
        // a reconnect.
        if (mPpsSps.length < SPS_PPS_LENGTH) {
            LogUtil.LogD(TAG, "makeSpsPps outData.length = " + outData.length + ", mPpsSps.length = " + mPpsSps.length);
            sendReconnect();
        } else {
            ViedioUtils.LocalShow.putcamdata(outData);
        }
    }

    /**
     * Posts an immediate reconnect and replaces any queued one. The handler then calls
     * connectRTSP, which restarts only if an info message has already arrived.
     */
    private void sendReconnect() {
        removeReconnect();
        mHandler.sendEmptyMessage(WHAT_RECONNECT);
    }

    private void removeReconnect() {
        if (mHandler.hasMessages(WHAT_RECONNECT)) {
            mHandler.removeMessages(WHAT_RECONNECT);
        }
    }

    /**
     * VideoThread checks the interrupt flag only before it calls RTSPClient.start. A session
     * already inside start is ended through RTSPClient.stop in disconnectRTSP.
     */
    private void stopThread() {
        LogUtil.LogD(TAG, "stopThread mVideoThread = " + mVideoThread);
        Log.e(TAG, mContext.getResources().getString(R.string.logtext) + "---RTSPManager--234---stopThread ----isRTSPRunning  = " + isRTSPRunning + ", isRTSPConnectCompleted = " + isRTSPConnectCompleted);
        if (mVideoThread != null) {
            mVideoThread.interrupt();
            mVideoThread = null;
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the manager, and every message kind is handled there in posting order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.LogD(TAG, "handleMessage what = " + msg.what + ", msg = " + (String) msg.obj);
            switch (msg.what) {
                case WHAT_RTSP_INFO_CALLBACK:
                    handleRTSPInfoCallback(msg.obj.toString());
                    break;
                case WHAT_RECONNECT:
                    connectRTSP();
                    break;
                case WHAT_START_RTSP:
                    startRTSP();
                    break;
                // Only reports the expiry to the listener; it neither reconnects nor changes any
                // flag.
                case WHAT_HAS_NOT_RECEIVER_STREAM_DATA:
                    if (mRTSPStatusListener != null)
                        mRTSPStatusListener.onRTSPInfoCallback(RTSPConstants.ERROR_CODE_HAS_NOT_RECEIVER_STREAM_DATA);
                    break;
            }
        }
    };

    /**
     * Tests the texts in a fixed order and takes the first one that msg contains. The OPTIONS
     * error is tested first, so "continueAfterOPTIONS Error: Connection refused" yields 1213, not
     * 1201. Unrecognised text leaves the state unchanged and notifies no one.
     */
    private void handleRTSPInfoCallback(String msg) {
        LogUtil.LogD(TAG, "---244--handleRTSPInfoCallback msg = " + msg);
        int callbackCode = -1;
        if (msg.contains(RTSPConstants.INFO_CALLBACK_OPTIONS_ERROR)) {
            callbackCode = RTSPConstants.ERROR_CODE_OPTIONS_ERROR;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_STARED_PLAYING)) {
            callbackCode = RTSPConstants.CODE_STARED_PLAYING;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_NETWORK_UNREACHABLE)) {
            callbackCode = RTSPConstants.ERROR_CODE_NETWORK_UNREACHABLE;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_CONNECTION_REFUSED)) {
            callbackCode = RTSPConstants.ERROR_CODE_CONNECTION_REFUSED;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_CONNECTION_ABORT)) {
            callbackCode = RTSPConstants.ERROR_CODE_CONNECTION_ABORT;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_URL_NULL)) {
            callbackCode = RTSPConstants.ERROR_CODE_URL_NULL;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_FAILED_TO_CREATE_RTSPCLIENT)) {
            callbackCode = RTSPConstants.ERROR_CODE_FAILED_TO_CREATE_RTSPCLIENT;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_FAILED_TO_GET_SDP)) {
            callbackCode = RTSPConstants.ERROR_CODE_FAILED_TO_GET_SDP;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_FAILED_TO_CREATE_MEDIASESSION)) {
            callbackCode = RTSPConstants.ERROR_CODE_FAILED_TO_CREATE_MEDIASESSION;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_HAS_NO_MEDIA_SUBSSIONS)) {
            callbackCode = RTSPConstants.ERROR_CODE_HAS_NO_MEDIA_SUBSSIONS;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_FAILED_TO_INITIATE_SUBSESSION)) {
            callbackCode = RTSPConstants.ERROR_CODE_FAILED_TO_INITIATE_SUBSESSION;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_FAILED_TO_SETUP_SUBSESSION)) {
            callbackCode = RTSPConstants.ERROR_CODE_FAILED_TO_SETUP_SUBSESSION;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_FAILED_TO_CREATE_DATA_SINK)) {
            callbackCode = RTSPConstants.ERROR_CODE_FAILED_TO_CREATE_DATA_SINK;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_FAILED_TO_START_PLAYING_SESSION)) {
            callbackCode = RTSPConstants.ERROR_CODE_FAILED_TO_START_PLAYING_SESSION;
        } else if (msg.contains(RTSPConstants.INFO_CALLBACK_CLOSING_THE_STREAM)) {
            callbackCode = RTSPConstants.CAMERA_TO_PHONE_NOT_NETWORK;
            LogUtil.LogD(TAG, "---276--handleRTSPInfoCallback msg = " + msg);
        }
        if (callbackCode != -1) {
            // Any recognised message, success or failure, marks the attempt completed, which lets
            // the next connectRTSP or reconnect tear it down and start over.
            isRTSPConnectCompleted = true;
            if (mRTSPStatusListener != null)
                mRTSPStatusListener.onRTSPInfoCallback(callbackCode);
        }
    }

    /**
     * Carries one URL and makes one connection attempt. It reads the outer isRTSPRunning flag, so
     * a disconnect before the thread runs means start is never called.
     */
    private class VideoThread extends Thread {
        private String url;

        public VideoThread(String path) {
            LogUtil.LogD(TAG, "VideoThread path = " + path + ", url = " + url);
            this.url = path;
        }

        @Override
        public void run() {
            super.run();
            if(isRTSPRunning && !interrupted()) { // 只要cpu执行这个方法(RTSPClient.start(url))，不管是否连接成功。
                LogUtil.LogD(TAG, "VideoThread run url = " + url);
                RTSPClient.start(url); // start 连接上rtsp
            }
            LogUtil.LogE(TAG, "VideoThread run stop");
        }
    }

    /**
     * 断开连接
     * 1.设置isRTSPRunning = false
     * 2.Stop RTSPClient
     * 3.移除未收到数据的延时消息
     */
    public void disconnectRTSP() {
        System.out.println("RemotePreviewActivity connectWifi isRTSPRunning - = " + isRTSPRunning);
        Log.e(TAG, mContext.getResources().getString(R.string.logtext) + "---RTSPManager--287---disconnectRTSP ----isRTSPRunning = " + isRTSPRunning + ", isRTSPConnectCompleted = " + isRTSPConnectCompleted);
        // Only a running session calls RTSPClient.stop and clears the completed flag. The queued
        // start, reconnect and watchdog messages are removed in every case, so a pending delayed
        // start is cancelled even when nothing was running.
        if (isRTSPRunning) {
            isRTSPRunning = false;
            RTSPClient.stop(); // 断开 rtsp stop 并非RTSPClient连接了rtsp。
            isRTSPConnectCompleted = false;
            Log.e(TAG, mContext.getResources().getString(R.string.logtext) + "---RTSPManager--294---disconnectRTSP ----isRTSPRunning = " + isRTSPRunning + ", isRTSPConnectCompleted = " + isRTSPConnectCompleted);
        }
        removeHasNotReceiverStreamData();
        removeStartRTSP();
        removeReconnect();
    }

    /**
     * 释放RTSP
     * 1.disconnectRTSP
     * 2.stopThread
     * 3.移除显示View
     * 4.从RTSPClient中移除Listener
     * 5.移除所有消息
     */
    public void releaseRTSP() {
        // Unlike disconnectRTSP, also drops the thread, the display view and the client listeners,
        // and clears every queued message, info messages included. Only initRTSP installs the
        // listeners again, so it must run before the next connect.
        LogUtil.LogD(TAG, "releaseRTSP isRTSPRunning = " + isRTSPRunning);
        Log.e(TAG, mContext.getResources().getString(R.string.logtext) + "---RTSPManager--302---releaseRTSP ----isRTSPRunning = " + isRTSPRunning + ", isRTSPConnectCompleted = " + isRTSPConnectCompleted);
        disconnectRTSP(); // 反正通过stop就是断开连接。
        stopThread();
        ViedioUtils.LocalShow.removeView();
        RTSPClient.setRTSPInfoListener(null);
        RTSPClient.setRTSPVideoListener(null);
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    public void setRTSPStatusListener(RTSPStatusListener rtspStatusListener) {
        this.mRTSPStatusListener = rtspStatusListener;
    }

    /**
     * 设置RTSPInfoListener
     */
    private RTSPInfoListener mRTSPInfoListener = new RTSPInfoListener() {
        @Override
        public void infoCallBack(String msg) {
            LogUtil.LogV(TAG, "---169---isClosActivity---Closing the stream infoCallBack msg = " + msg);
            // Null or empty texts are dropped. The others are posted to mHandler, so mapping and
            // the listener call happen on the handler's thread whatever thread RTSPClient calls
            // from.
            if (!TextUtils.isEmpty(msg)) {
                Message message = new Message();
                message.what = WHAT_RTSP_INFO_CALLBACK;
                message.obj = msg;
                mHandler.sendMessage(message);
            }
        }
    };
    /**
     * 设置RTSPVideoListener
     */
    private RTSPVideoListener mRTSPVideoListener = new RTSPVideoListener() {
        @Override
        public void videoCallBack(byte[] buf, int len) {
            boolean isFirstFrame;
            // The increment and the first-frame test happen together under the lock. Only the call
            // that moves the count from 0 to 1 fires HasVideoDataCallback, and setHasVideoCount(0)
            // re-arms it.
            synchronized (RTSPManager.this) {
                mHasVideoCount++;
                isFirstFrame = mHasVideoCount == 1;
            }
            if(isFirstFrame){
                if (mHasVideoDataCallback != null){
                    Log.e("*-*-*-", "不等于 null");
                    mHasVideoDataCallback.callback();
                }
            }
            LogUtil.LogV(TAG, "----190---videoCallBack data = " + buf + ", len = " + len + ", isRTSPRunning = " + isRTSPRunning);
            System.out.println("----190---videoCallBack data = " + buf + ", len = " + len + ", isRTSPRunning = " + isRTSPRunning +",  mHasVideoCount = "+mHasVideoCount);
            // The playing flag is set on every frame, even after a disconnect. Frames are only
            // processed, and the watchdog restarted, while the session is running.
            isVideoPlaying = true;
            if (isRTSPRunning) {
                sendHasNotReceiverStreamDataDelay();
                makeSpsPps(buf); // 设置pps、
            }
        }
    };

    public boolean isRTSPRunning() {
        return isRTSPRunning;
    }

    public boolean isRTSPConnectCompleted() {
        return isRTSPConnectCompleted;
    }

    /**
     * Receives RTSPConstants codes: codes derived from info texts plus the watchdog's no-data
     * code.
     */
    interface RTSPStatusListener {
        /**
         * RTSP的info回调
         *
         * @param code info回调内容
         */
        void onRTSPInfoCallback(final int code);
    }

    /**
     * Becomes true on the first frame that arrives; only setVideoPlaying clears it, disconnect
     * does not.
     */
    public boolean getVideoPlaying() {
        return isVideoPlaying;
    }

    public void setVideoPlaying(boolean isVideoPlaying) {
        this.isVideoPlaying = isVideoPlaying;
    }

    public void setHasVideoCount(int count){
        // The logged value is the count before the change.
        Log.e("*-*-*-", "--rtsp manager count-"+mHasVideoCount);
        synchronized (this) {
            this.mHasVideoCount = count;
        }
    }

    public void setHasVideoDataCallback(HasVideoDataCallback callback) {
        this.mHasVideoDataCallback = callback;
    }

    public interface HasVideoDataCallback {
        /**
         * 第一次收到视频数据时回调
         */
        void callback();
    }
}
