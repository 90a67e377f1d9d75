package com.brasario.rtsp;

/**
 * play rtsp buf
 */

public interface RTSPVideoListener {
    /**
     * RTSP Video
     * @param buf frame data
     * @param size frame length
     */
    void videoCallBack(byte[] buf, int size);
}
