/*
 * Sends one form-encoded POST on a new thread and hands the outcome to its CallBack on the main
 * thread. start creates the thread, and run does the whole request, collecting the status code,
 * the first value of each response header and the body, then wraps code and body in an XMResult
 * before posting. On any exception the code is -1.
 */
package com.model.http;

import android.os.Handler;
import android.os.Looper;

import com.model.http.base.XMResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One form-encoded POST, run on its own thread; its CallBack gets the reply on the main thread
 * (with HTTP code -1 and no body when the server could not be reached).
 */
public class MoHttpTask implements Runnable {
    private final String url;
    private final HashMap<String, Object> params;
    private final CallBack callBack;

    public MoHttpTask(String url, HashMap<String, Object> params, CallBack callBack) {
        this.url = url;
        this.params = params;
        this.callBack = callBack;
    }

    /**
     * Returns this so a caller can create and start the task in one expression.
     */
    public MoHttpTask start() {
        new Thread(this, "MoHttpTask").start();
        return this;
    }

    @Override
    public void run() {
        int code = -1;
        byte[] body = null;
        final HashMap<String, String> headers = new HashMap<String, String>();
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Builds key=value pairs joined by &, each side URL-encoded in UTF-8; values go
            // through String.valueOf, so null becomes "null". For {a=1, b="x y"} the form is
            // a=1&b=x+y, in the map's own order.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Enabling output makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            code = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The null key holds the status line, not a header; only a header's first value is
                // kept.
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // Codes of 400 and up carry their body on the error stream, which can be null, hence
            // the null check in the loop.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            body = bytes.toByteArray();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Final copies let the main-thread Runnable capture the results; the XMResult, with its
        // JSON parsing, is built here on the worker thread.
        final byte[] responseBody = body;
        final XMResult result = new XMResult(code, body);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.success(MoHttpTask.this, responseBody, headers, result);
            }
        });
    }
}
