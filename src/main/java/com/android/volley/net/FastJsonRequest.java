/*
 * Sends a Volley request and parses the raw response body with fastjson into an object of the
 * given class. Volley calls parseNetworkResponse first, then calls deliverResponse with the parsed
 * object, which hands it to the listener.
 */
package com.android.volley.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 使用阿里的fastjson进行Json请求
 */
public class FastJsonRequest<T> extends Request<T> {
    private Response.Listener<T> mListener;
    private Class<T> mClass;


    public FastJsonRequest(int httpMethod, String url, Class<T> clazz, Response.Listener<T> listener
            , Response.ErrorListener errorListener) {
        super(httpMethod, url, errorListener);
        mListener = listener;
        mClass = clazz;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8 when the
            // header names none.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            LogUtil.e("jsonStringxxx=" + jsonString);
            result = Response.success(JSON.parseObject(jsonString, mClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as malformed JSON, becomes a ParseError, so the error listener
            // runs instead of the listener.
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
