package com.solvatix.xiaomocamera.util.http;

import java.util.HashMap;

/**
 * 单个HttpRequest任务回调.
 */
public interface CallBack {
	/**
	 * http请求得到回应.
	 * @param request request对象.
	 * @param responseData 得到的回应数据.
	 * @param heads 回应消息的消息头.
	 * @param piPiResult http消息得到回应的结果.
	 */
	void success(PiPiHttpTask request, byte[] responseData,
				 HashMap<String, String> heads, PiPiResult piPiResult);
}
