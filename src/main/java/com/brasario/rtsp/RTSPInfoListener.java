package com.brasario.rtsp;

/**
 * play rtsp info(play fail/success)
 */

public interface RTSPInfoListener {
    /**
     * RTSP info
     * @param msg info text
     */
    void infoCallBack(String msg);
}
