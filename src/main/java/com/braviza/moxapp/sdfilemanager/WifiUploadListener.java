package com.braviza.moxapp.sdfilemanager;

/**
 * Wifi上传结果回调
 */
public interface WifiUploadListener {
    /**
     * 上传失败
     */
    void uploadFailedCallback(String filePath);

    /**
     * 上传成功
     */
    void uploadSucceedCallback(String filePath);
}
