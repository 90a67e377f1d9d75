/*
 * Wraps a Volley request queue to send POST requests whose JSON replies are parsed into a class
 * the caller gives. The public overloads differ only in which of the body map, error listener and
 * cancel tag they pass, and the ones left out become null. Progress variants show a shared loading
 * dialog on the calling thread, wait 500 ms on a new thread and then enqueue, while no-progress
 * variants enqueue at once. Both paths end in postMethod, which builds a FastJsonRequest, wraps
 * the error listener so the shared dialog is cancelled on failure, and queues the request with one
 * 20-second attempt.
 */
package com.android.volley.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class NetWorkOperate<T> {

    /**
     * Used to create the queue and the loading dialog; progress requests check it for null before
     * doing anything.
     */
    private Context mContext;
    //初始化请求队列
    protected RequestQueue mRequestQueue;
    /**
     * Per-attempt timeout in milliseconds: 20 * 1000 = 20 seconds, used by postMethod's retry
     * policy.
     */
    protected static final int SOCKET_TIMEOUT = 20 * 1000;

    public NetWorkOperate(Context context) {
        mContext = context;
        // One queue per instance, and every request from this object goes through it.
        mRequestQueue = Volley.newRequestQueue(mContext);
    }


    /***************************************************
     * 网络请求方法
     **************************************************/

    public void postRequestDefalut(String url, Class clazz, Response.Listener<T> listener) {
        // No body and no error listener: getParams in postMethod returns null, so Volley sends no
        // form parameters.
        postMethodProgress(url, null, clazz, listener, null);
    }

    public void postRequestDefalut(String url, Class clazz, Response.Listener<T> listener
            , Response.ErrorListener errorListener) {
        postMethodProgress(url, null, clazz, listener, errorListener);
    }

    public void postRequestDefalut(String url, Class clazz, Response.Listener<T> listener, String cancelTag) {
        // The tag is set on the request so the request can be cancelled by tag through the queue.
        // No error listener is passed.
        postMethodProgress(url, null, clazz, listener, null, cancelTag);
    }

    public void postRequestDefalut(String url, Map<String, String> jsContent, Class clazz
            , Response.Listener<T> listener) {
        postMethodProgress(url, jsContent, clazz, listener, null);
    }

    public void postRequestDefalut(String url, Map<String, String> jsContent, Class clazz
            , Response.Listener<T> listener, Response.ErrorListener errorListener) {
        postMethodProgress(url, jsContent, clazz, listener, errorListener);
    }

    public void postRequestDefalut(String url, Map<String, String> jsContent, Class clazz
            , Response.Listener<T> listener, String cancelTag) {
        postMethodProgress(url, jsContent, clazz, listener, null, cancelTag);
    }

    public void postRequest(String url, Map<String, String> jsContent, Class clazz
            , Response.Listener<T> listener, Response.ErrorListener errorListener) {
        postMethodProgress(url, jsContent, clazz, listener, errorListener);
    }

    //无Loading请求
    public void postRequestDefalutNoProgress(String url, Class clazz, Response.Listener<T> listener
            , Response.ErrorListener errorListener) {
        postMethodNoProgress(url, null, clazz, listener, errorListener);
    }

    public void postRequestDefalutNoProgress(String url, Class clazz, Response.Listener<T> listener) {
        postMethodNoProgress(url, null, clazz, listener, null);
    }

    public void postRequestDefalutNoProgress(String url, Class clazz, Response.Listener<T> listener
            , String cancelTag) {
        postMethodNoProgress(url, null, clazz, listener, null, cancelTag);
    }

    public void postRequestNoProgress(String url, Class clazz, Response.Listener<T> listener
            , Response.ErrorListener errorListener) {
        postMethodNoProgress(url, null, clazz, listener, errorListener);
    }

    public void postRequestDefalutNoProgress(String url, Map<String, String> jsContent, Class clazz
            , Response.Listener<T> listener, Response.ErrorListener errorListener) {
        postMethodNoProgress(url, jsContent, clazz, listener, errorListener);
    }

    public void postRequestDefalutNoProgress(String url, Map<String, String> jsContent, Class clazz
            , Response.Listener<T> listener) {
        postMethodNoProgress(url, jsContent, clazz, listener, null);
    }

    public void postRequestDefalutNoProgress(String url, Map<String, String> jsContent, Class clazz
            , Response.Listener<T> listener, String cancelTag) {
        postMethodNoProgress(url, jsContent, clazz, listener, null, cancelTag);
    }

    public void postRequestNoProgress(String url, Map<String, String> jsContent, Class clazz
            , Response.Listener<T> listener, Response.ErrorListener errorListener) {
        postMethodNoProgress(url, jsContent, clazz, listener, errorListener);
    }

    private void postMethodProgress(final String url, final Map<String, String> postMap
            , final Class mclass, final Response.Listener<T> successListener
            , Response.ErrorListener errorListener) {
        postMethodProgress(url, postMap, mclass, successListener, errorListener, null);
    }

    private void postMethodProgress(final String url, final Map<String, String> postMap
            , final Class mclass, final Response.Listener<T> successListener
            , final Response.ErrorListener errorListener, final String cancleTag) {
        // Without a context no dialog can be shown, so the request is only logged and neither
        // listener is called.
        if (mContext == null) {
            LogUtil.e("mContext为空");
        } else {
            // Runs on the calling thread, which must be able to show a dialog, before the worker
            // thread starts.
            showDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The 500 ms pause only delays enqueuing. An interrupt during it skips the
                        // request, and no listener is called.
                        Thread.sleep(500);
                        // mProgressDialog is read when the thread runs, so the success path
                        // dismisses whichever dialog showDialog left in the field.
                        postMethod(url, postMap, mclass, successListener,
                                new CommonErrorListener(errorListener), mProgressDialog, cancleTag);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private void postMethodNoProgress(final String url, final Map<String, String> postMap
            , final Class mclass, final Response.Listener<T> successListener
            , Response.ErrorListener errorListener) {
        postMethodNoProgress(url, postMap, mclass, successListener, errorListener, null);
    }

    private void postMethodNoProgress(final String url, final Map<String, String> postMap
            , final Class mclass, final Response.Listener<T> successListener
            , Response.ErrorListener errorListener, String cancelTag) {
        // No dialog is passed, so success dismisses nothing. The error wrapper still cancels the
        // shared dialog if one exists.
        postMethod(url, postMap, mclass, successListener, errorListener, null, cancelTag);
    }

    private void postMethod(final String url, final Map<String, String> postMap, final Class mclass
            , final Response.Listener<T> successListener, final Response.ErrorListener errorListener
            , final ProgressDialog dialog, String cancelTag) {
        LogUtil.d("发送的url:" + url);
        // Volley delivers both callbacks on the main thread. On success the dialog is dismissed
        // first, and then the caller's listener runs if one was given.
        FastJsonRequest<T> mFastJsonRequest = new FastJsonRequest<T>(Request.Method.POST, url, mclass, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (successListener != null) successListener.onResponse(response);
            }
        }, new CommonErrorListener(errorListener)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes this map as the form body; a null map yields no body.
                return postMap;
            }
        };
        // A null or empty tag leaves the request untagged.
        if (!TextUtils.isEmpty(cancelTag)) {
            mFastJsonRequest.setTag(cancelTag);
        }
        // Zero retries with a backoff multiplier of 1 means a single attempt, which fails after 20
        // s without a reply.
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(SOCKET_TIMEOUT, 0, 1f);
        mFastJsonRequest.setRetryPolicy(mRetryPolicy);
        mRequestQueue.add(mFastJsonRequest);//这里队列添加请求
    }

    /**
     * Error listener wrapper that cancels the shared loading dialog and then forwards the error to
     * the wrapped listener, which may be null.
     */
    class CommonErrorListener implements Response.ErrorListener {

        Response.ErrorListener listener;

        public CommonErrorListener(Response.ErrorListener listener) {
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.d("访问失败:" + error);
            // This uses the field, not a dialog argument, so errors from no-progress requests also
            // cancel any dialog a progress request left open.
            if (mProgressDialog != null) {
                LogUtil.d("progressDialog scancel");
                mProgressDialog.cancel();
            }
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }
    }

    /**
     * Created once and reused by every progress request of this instance. It is dismissed on
     * success and cancelled on error, but never set back to null.
     */
    private ProgressDialog mProgressDialog;

    private void showDialog() {
        // ProgressDialog.show creates and shows the dialog in one call. Later calls show the
        // existing dialog again.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(mContext, null, "加载中...");
        }
        mProgressDialog.show();
    }

}
