/*
 * Makes one blocking HTTP request and returns the reply body as a UTF-8 string, so it has to run
 * off the main thread.
 */
package com.braviza.moxapp.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.braviza.moxapp.utils.LogUtil;

public class GetHttpClient {

    /**
     * Posts params as JSON (a plain GET when params is null) and returns the reply body, or "" when
     * the request fails or the reply is not 200.
     */
    public static String getConnect(String url, JSONObject params) throws Exception {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both connecting and reading are bounded by the shared timeout, so a silent device
            // ends in the IOException path.
            conn.setConnectTimeout(HttpConstants.COMMON_TIMEOUT);
            conn.setReadTimeout(HttpConstants.COMMON_TIMEOUT);
            if (params != null) {
                conn.setRequestMethod("POST");
                // Output with POST sends the JSON body; without params nothing is written and the
                // request stays a GET.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(params.toString().getBytes("UTF-8"));
                out.close();
            }
            // Any code other than 200, other 2xx codes included, gives "" without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.LogE("GetHttpClient", "request failed: " + url, e);
            return "";
        } finally {
            // Runs on every exit, the early "" return included.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
