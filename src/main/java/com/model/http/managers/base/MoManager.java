package com.model.http.managers.base;

import android.content.SharedPreferences;

import com.model.http.CallBack;
import com.model.http.MoHttpTask;
import com.model.http.base.XMResult;
import com.solvatix.xiaomocamera.AppContext;

import java.util.HashMap;

/**
 * Base of the server managers: the server addresses (stored settings in sp_server with built-in defaults)
 * and the asynchronous POST.
 */
public class MoManager {
    public static final String SP_SERVER = "sp_server";
    public static final String KEY_BASE_URL = "base_url";
    public static final String KEY_BASE_UPDATA_URL = "base_updata_url";

    private static String setting(String key, String def) {
        SharedPreferences sp = AppContext.getInstance().getSharedPreferences(SP_SERVER, 0);
        return sp.getString(key, def);
    }

    /** The content server (banners, articles, likes). */
    protected String getBase() {
        return setting(KEY_BASE_URL, "http://api.example");
    }

    /** The update server (upgrade_version). */
    protected String getBaseUpdataUrl() {
        return setting(KEY_BASE_UPDATA_URL, "http://test.api.example");
    }

    /** POSTs the params form-encoded; the callback gets the JSON reply (null if none) on the main thread. */
    protected MoHttpTask postURL(String url, HashMap<String, Object> params, final Callback cb) {
        return new MoHttpTask(url, params, new CallBack() {
            @Override
            public void success(MoHttpTask task, byte[] responseBody, HashMap<String, String> headerMap, XMResult mResult) {
                cb.doCallback(task, mResult.getJson(), mResult);
            }
        }).start();
    }
}
