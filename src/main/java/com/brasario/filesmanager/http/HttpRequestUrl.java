/*
 * Builds the file-list, delete and upload URLs on the current device host. The first two end with
 * a query key, and callers append the value.
 */
package com.brasario.filesmanager.http;

public class HttpRequestUrl {

    public static String getFilePathsBaseUrl() {
        return "http://" + GetResultUtils.getBracketIp() + ":7766/getfilepaths?path=";
    }

    public static String getFileDeleteBaseUrl() {
        return "http://" + GetResultUtils.getBracketIp() + ":7766/dodelete?paths=";
    }

    public static String getFileUploadBaseUrl() {
        return "http://" + GetResultUtils.getBracketIp() + ":7766/doupload";
    }
}
