/*
 * URL-encodes the part of a URL that follows the marker ":7766/" + pattern + "/", leaving
 * everything up to and including the marker unchanged. Special and non-ASCII characters in that
 * tail are escaped as UTF-8, and the original URL is returned if encoding fails.
 */
package com.braviza.moxapp.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncode {

    private static final String TAG = UrlEncode.class.getSimpleName();

    /**
     * 对 URL 的 特殊字符 进行 URLEncoder 处理，替换相关字符（汉字和特殊字符的处理）
     * @param url : socket获取到的url
     */
    public static String encodeUrl(String url) {
        // An empty pattern makes the marker ":7766//".
        return encodeUrl(url, "");
    }

    /**
     * 对 URL 的 特殊字符 进行 URLEncoder 处理，替换相关字符
     * @param url : socket获取到的url
     * @param pattern :根据指令不同，pattern会返回不一样的值
     */
    public static String encodeUrl(String url, String pattern) {
        String newUrl = null;
        LogUtil.LogD(TAG, "encodeUrl url = " + url + ", pattern = " + pattern);
        String indexStr = ":7766/" + pattern + "/";
        String netUrl = url.substring(0, url.indexOf(indexStr) + indexStr.length());
        String resUrl = url.substring(url.indexOf(indexStr) + indexStr.length(), url.length());
        try {
            // URLEncoder uses form encoding, so the tail above becomes "a+b%2Fc.mp3": spaces turn
            // into "+" and slashes are escaped too.
            newUrl = netUrl + URLEncoder.encode(resUrl, "UTF-8");
            LogUtil.LogD(TAG, "netUrl=" + netUrl + " resUrl=" + resUrl + " newUrl=" + newUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.LogE(TAG, "URL Encode Error. ", e);
            // Falls back to the unencoded input so callers always get a non-null string.
            newUrl = url;
        }

        return newUrl;
    }


}
