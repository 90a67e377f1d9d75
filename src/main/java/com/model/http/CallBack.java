package com.model.http;

import com.model.http.base.XMResult;

import java.util.HashMap;

/**
 * 描    述：网络请请求结果回调
 */
public interface CallBack {

	/**
	 * 请求成功
	 */
	public void success(MoHttpTask task, byte[] responseBody, HashMap<String, String> headerMap, XMResult mResult);
}
