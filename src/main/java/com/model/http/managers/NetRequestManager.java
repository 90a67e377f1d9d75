/*
 * Builds POST requests for the article list, banner, like and upgrade endpoints, and routes the
 * replies to one of two listener fields on a lazily created singleton. Each request method fills a
 * parameter map and hands it to postURL with a Callback, which acts only when the XMResult reports
 * success. The banner and list methods also store the last successful JSON through
 * SharedPreferencesUtil. When getNetWorkStates returns true, they replay that cached text instead
 * of posting and return a null task. Results that arrive while the matching listener is null are
 * discarded, so register it before calling.
 */
package com.model.http.managers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.activity.mode.SplashArticleBean;
import com.solvatix.xiaomocamera.activity.mode.SplashBannerPictureBean;
import com.solvatix.xiaomocamera.util.MoNetUtils;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.model.http.MoHttpTask;
import com.model.http.base.XMResult;
import com.model.http.managers.base.Callback;
import com.model.http.managers.base.MoManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 自定义网络请求管理类
 *
 */
public class NetRequestManager extends MoManager {

    /**
     * Each path is appended to getBase(), except UPDATE, which checkoutUpdataVersion appends to
     * getBaseUpdataUrl().
     */
    private static final String UPDATE = "/client/upgrade_version";//升级接口
    private static final String BANNER_PATH = "/banner/get_list";//banner接口
    private static final String ARTICLE_LIST_PATH = "/article/get_list";//文章列表接口
    private static final String PATH_ARTICLE_LIKE_ADD = "/article/like_add";//点赞接口

    /**
     * Created on the first getInstnace call, under lock, and kept afterwards; the private
     * constructor leaves both listener fields null until their setters run.
     */
    private static NetRequestManager singleton = null;
    /**
     * Read by every anonymous callback below; getInstnace replaces it with a new Gson on every
     * call, outside the lock, so it is null until getInstnace has run once.
     */
    private static Gson gson;
    /**
     * Guards only the null check and the creation of singleton.
     */
    private static Object lock = new Object();
    /**
     * Receives the raw response text of requestNewServer; only one listener is held at a time.
     */
    private HttpCallback mHttpCallback;
    /**
     * Single listener for banner, list, load-more and upgrade results; setting another one
     * replaces it, and while it is null those results are dropped.
     */
    private YKGeneralCallBack mYKGeneralCallBack;

    public static NetRequestManager getInstnace() {
        gson = new Gson();
        synchronized (lock) {
            if (singleton == null) {
                singleton = new NetRequestManager();
            }
        }
        return singleton;
    }

    private NetRequestManager() {

    }

    /**
     * 获取当前app的版本名
     *
     * @param context 上下文
     * @return app的版本名
     */
    private String getVersionName(Context context) {
        // If the package manager cannot find this app's own package, an empty string is returned,
        // and the banner request then sends an empty app_version.
        PackageManager manager = context.getPackageManager();
        String name = "";
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * @Describtion 迁就确认版本,banner网络请求头文件
     */
    public MoHttpTask requestBannerConfirmProduct() {
        String url = getBase() + BANNER_PATH;

        MoHttpTask moHttpTask;
        // The POST is made only when getNetWorkStates returns false; when it returns true, the
        // else branch serves the cached copy.
        if (!MoNetUtils.getNetWorkStates(AppContext.getInstance())) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("app_version", getVersionName(AppContext.getInstance()));
            params.put("platform", "android");
            moHttpTask = postURL(url, params, new Callback() {

                @Override
                public void doCallback(MoHttpTask task, JSONObject jsonResult, XMResult result) {
                    // A failed result is ignored on this path, and no error callback fires.
                    if (result.isSucceeded()) {
                        // The raw text is stored before parsing, so text that later fails to parse
                        // is still cached and is what the else branch reads next time.
                        String jsonContent = jsonResult.toString();
                        SharedPreferencesUtil.setLoaclListHeaderJsonContent(jsonContent);//设置Preference里面的json文件信息，主要是Banner的请求头文件
                        try {
                            // Parse exceptions are swallowed, and a null bean also skips delivery.
                            Object request = gson.fromJson(jsonContent, SplashBannerPictureBean.class);
                            if (mYKGeneralCallBack != null && request != null) {
                                mYKGeneralCallBack.requestHeaderListPicture(request);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } else {
            // Stays null when nothing is cached or when parsing fails, and in that case it is what
            // the error callback receives.
            Object request = null;
            String loaclJsonContent = SharedPreferencesUtil.getLoaclListHeaderJsonContent();
            if (loaclJsonContent != null) {
                // As on the network path, a cached string that does not parse is dropped, so
                // request stays null and only the error callback fires.
                try {
                    request = gson.fromJson(loaclJsonContent, SplashBannerPictureBean.class);
                } catch (Exception e) {
                }
                if (mYKGeneralCallBack != null && request != null) {
                    mYKGeneralCallBack.requestHeaderListPicture(request);
                }
            }
            // The error callback fires on every cache path, even right after a cached bean was
            // delivered, so the listener sees requestHeaderListPicture first and then
            // requestHeaderListPictureError with the same bean.
            if (mYKGeneralCallBack != null) {
                mYKGeneralCallBack.requestHeaderListPictureError("requestBannerConfirmProduct", request);
            }
            // No task exists on this path, so callers must handle a null return.
            moHttpTask = null;
        }
        return moHttpTask;
    }

    /**
     * @Describtion 迁就确认版本，请求列表内容，从头开始
     */
    public MoHttpTask requestListContentConfirmProduct(final int start, final int pageSize) {
        // Follows the same flow as requestBannerConfirmProduct, but uses the article list path,
        // the body cache and SplashArticleBean.
        String url = getBase() + ARTICLE_LIST_PATH;

        HashMap<String, Object> params = new HashMap<String, Object>();
        // start and pageSize are sent unchanged as start and count; device_id is the Build-derived
        // string from getIMEI, which is the same on every call on one device.
        params.put("start", start);
        params.put("count", pageSize);
        params.put("device_id", getIMEI(AppContext.getInstance()));

        MoHttpTask moHttpTask;
        if (!MoNetUtils.getNetWorkStates(AppContext.getInstance())) {
            moHttpTask = postURL(url, params, new Callback() {
                @Override
                public void doCallback(MoHttpTask task, JSONObject jsonResult, XMResult result) {
                    if (result.isSucceeded()) {
                        String jsonContent = jsonResult.toString();
                        // Each success overwrites the single cached body whatever start was
                        // requested, so the cache holds only the latest page fetched through this
                        // method.
                        SharedPreferencesUtil.setLoaclListBodyJsonContent(jsonContent);
                        try {
                            Object request = gson.fromJson(jsonContent, SplashArticleBean.class);
                            if (mYKGeneralCallBack != null && request != null) {
                                mYKGeneralCallBack.requestListContent(request);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            });
        } else {
            Object request = null;
            String loaclJsonContent = SharedPreferencesUtil.getLoaclListBodyJsonContent();//获取保存在Preference里面的列表的json文件
            if (loaclJsonContent != null) {
                try {
                    request = gson.fromJson(loaclJsonContent, SplashArticleBean.class);
                } catch (Exception e) {
                }
                if (mYKGeneralCallBack != null && request != null) {
                    mYKGeneralCallBack.requestListContent(request);
                }
            }
            // As with the banner, the error callback follows any cached delivery and carries the
            // same bean, or null.
            if (mYKGeneralCallBack != null) {
                mYKGeneralCallBack.requestListContentError("requestListContentConfirmProduct", request);
            }
            moHttpTask = null;
        }
        return moHttpTask;
    }

    /**
     * 向服务器请求数据
     */
    public MoHttpTask requestNewServer(String update, String app_verion, String capp_verion,
                                       String rom_version, String platForm, String camera_client_id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("app_version", app_verion);
        params.put("capp_version", capp_verion);
        params.put("rom_version", rom_version);
        params.put("platform", "android");
        params.put("camera_client_id", camera_client_id);

        // Prints the full parameter map, including camera_client_id, to standard output.
        System.out.println("-------NetRequestManager-----174" + "----"
                + "向服务器请求固件信息" + "-----" + "新接口" + "-----" + params.toString());

        // update is used as the complete URL; unlike the other requests, no base is prefixed.
        return postURL(update, params, new Callback() {
            @Override
            public void doCallback(MoHttpTask task, JSONObject jsonResult,
                                   XMResult result) {
                if (result.isSucceeded()) {
                    String jsonContent = jsonResult.toString();

                    System.out.println("-------NetRequestManager-----180" + "----"
                            + "服务器返回结果" + "-----" + "新接口" + "-----"
                            + jsonContent.toString());
                    try {
                        // The listener gets the unparsed JSON text, and any exception thrown by
                        // onSuccess is swallowed by the surrounding catch.
                        if (mHttpCallback != null && jsonContent != null) {
                            mHttpCallback.onSuccess(jsonContent);
                        }

                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * 向服务器请求数据
     */
    public MoHttpTask checkoutUpdataVersion(String App_version, String Oapp_version,
                                            String OromVersion, String cameraClinetID) {
        // Posts to getBaseUpdataUrl() rather than getBase(), with the same parameter names as
        // requestNewServer and platform fixed to android.
        String url = getBaseUpdataUrl() + UPDATE;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("app_version", App_version);
        params.put("capp_version", Oapp_version);
        params.put("rom_version", OromVersion);
        params.put("camera_client_id", cameraClinetID);
        params.put("platform", "android");
        return postURL(url, params, new Callback() {
            @Override
            public void doCallback(MoHttpTask task, JSONObject jsonResult, XMResult result) {
                // Only a succeeded result reaches the listener, as raw JSON text; any exception
                // from checkoutUpdataVersionSuccess is swallowed.
                if (result.isSucceeded()) {
                    String jsonContent = jsonResult.toString();

                    System.out.println("-------NetRequestManager-----180" + "----"
                            + "服务器返回结果" + "-----" + "新接口" + "-----"
                            + jsonContent.toString());
                    try {
                        if (mYKGeneralCallBack != null) {
                            mYKGeneralCallBack.checkoutUpdataVersionSuccess(jsonContent);
                        }

                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * 回调函数
     */
    public interface HttpCallback {
        /**
         * requestNewServer calls this with the response text, not a parsed object.
         */
        public void onSuccess(String content);

        public void onFailure(int errorCode);

        public void onStart(int errorCode);
    }

    public void setHttpCallback(HttpCallback callback) {
        this.mHttpCallback = callback;
    }

    /**
     * The Object arguments are a SplashBannerPictureBean for the header methods and a
     * SplashArticleBean for the list and load-more methods. In the error callbacks the argument
     * may be null when nothing could be read from the cache.
     */
    public static interface YKGeneralCallBack {
        /**
         * 请求头文件内容成功
         *
         * @param object
         */
        public void requestHeaderListPicture(Object object);

        /**
         * 请求头文件内容失败
         *
         * @param method
         * @param object
         */
        public void requestHeaderListPictureError(String method, Object object);

        /**
         * 请求列表文件内容成功
         *
         * @param object
         */
        public void requestListContent(Object object);

        /**
         * 请求列表文件内容失败
         *
         * @param method
         * @param object
         */
        public void requestListContentError(String method, Object object);

        /**
         * 加载更多列表文件内容成功
         *
         * @param object
         */
        public void loadPullRequestContent(Object object);

        /**
         * 加载更多列表内容失败
         *
         * @param method
         */
        public void loadPullRequestError(String method);

        /**
         * 获取升级版本信息成功
         */
        public void checkoutUpdataVersionSuccess(String response);

        /**
         * 获取升级版本信息失败
         */
        public void checkoutUpdataVersionFailure(int failer);
    }

    /**
     * The anonymous callbacks read this field when a reply arrives, not when the request is sent,
     * so a listener set in between still receives the result.
     */
    public void setYKGeneralCallBack(YKGeneralCallBack callback) {
        this.mYKGeneralCallBack = callback;
    }

    /**
     * @Describtion 加载更多列表内容信息
     */
    public MoHttpTask requestLoadConfirmProduct(int start, int pageSize) {
        // Same request as requestListContentConfirmProduct, but the reply is neither cached nor
        // replayed and is delivered through loadPullRequestContent.
        String url = getBase() + ARTICLE_LIST_PATH;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("start", start);
        params.put("count", pageSize);
        params.put("device_id", getIMEI(AppContext.getInstance()));
        MoHttpTask moHttpTask;
        if (!MoNetUtils.getNetWorkStates(AppContext.getInstance())) {
            moHttpTask = postURL(url, params, new Callback() {
                @Override
                public void doCallback(MoHttpTask task, JSONObject jsonResult, XMResult result) {
                    if (result.isSucceeded()) {
                        String jsonContent = jsonResult.toString();
                        try {
                            Object request = gson.fromJson(jsonContent, SplashArticleBean.class);
                            if (mYKGeneralCallBack != null && request != null) {
                                mYKGeneralCallBack.loadPullRequestContent(request);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } else {
            // When no POST is made, the listener gets only the constant name
            // "loadPullRequestError" and the caller gets a null task.
            if (mYKGeneralCallBack != null) {
                mYKGeneralCallBack.loadPullRequestError("loadPullRequestError");
            }
            moHttpTask = null;
        }
        return moHttpTask;
    }

    /**
     * @Describtion 向服务器提交喜欢某一篇文章
     */
    public MoHttpTask requestLikeAdd(final String article_id) {
        // Sends the article id together with the same device_id used by the list requests.
        String url = getBase() + PATH_ARTICLE_LIKE_ADD;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("article_id", article_id);
        params.put("device_id", getIMEI(AppContext.getInstance()));
        return postURL(url, params, new Callback() {
            @Override
            public void doCallback(MoHttpTask task, JSONObject jsonResult, XMResult result) {
                if (result.isSucceeded()) {
                    if (!MoNetUtils.getNetWorkStates(AppContext.getInstance())) {
                        jsonResult.toString();
                    }
                }
            }
        });
    }


    /**
     * 根据设备Build信息生成伪设备ID
     *
     * @return
     */
    public static String getIMEI(Context ctx) {
        // Appends to "35" one digit per Build field, each digit being that field's length modulo
        // 10. For example, a MODEL of length 12 contributes 2 and a BRAND of length 7 contributes
        // 7. The result depends only on Build, so it is identical on every call for one device.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //15 位
        return m_szDevIDShort;
    }

}
