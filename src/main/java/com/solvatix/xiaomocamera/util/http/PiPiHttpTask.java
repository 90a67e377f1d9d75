/*
 * Performs one blocking HTTP GET with 10 s connect and read timeouts. It collects the status code,
 * the first value of each named header and the whole body, then hands them to the CallBack on the
 * thread that runs it. Any Exception is reported through the callback as code -1 instead of being
 * thrown.
 */
package com.solvatix.xiaomocamera.util.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP GET, run on its own thread, whose answer goes to its CallBack.
 */
public class PiPiHttpTask implements Runnable {

    private final String url;
    private final CallBack callBack;

    public PiPiHttpTask(String url, CallBack callBack) {
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        byte[] data = null;
        HashMap<String, String> headers = new HashMap<>();
        int code = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            code = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // getHeaderFields lists the status line under a null key; skipping it keeps only
                // named headers.
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // From 400 up, getInputStream throws, so the body is read from the error stream
            // instead, which may be null; the loop then leaves data as an empty array.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            // A failure after the code was read still reports -1. data and headers keep whatever
            // was gathered before it, so data may be null.
            code = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        callBack.success(this, data, headers, new PiPiResult(code));
    }
}
