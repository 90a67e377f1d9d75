/*
 * Callbacks that NetTcpFileSendThread calls once per run with the served path.
 */
package com.brasario.filesmanager.http;

// Used to指定回调函数
public interface WifiUploadListener {
	public void uploadSucceedCallback(String path);

	public void uploadFailedCallback(String path);
}
