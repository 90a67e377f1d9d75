package com.solvatix.xiaomocamera.util.http;

import android.net.Uri;

import java.util.Map;

/**
 * Asynchronous HTTP requests; the CallBack runs on the request's thread.
 */
public class AsyncHttpMethod {

    /** GETs url with params (may be null) added to its query. */
    public static void requestByGet(String url, Map<String, String> params, CallBack callBack) {
        if (params != null) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            url = builder.build().toString();
        }
        new Thread(new PiPiHttpTask(url, callBack)).start();
    }
}
