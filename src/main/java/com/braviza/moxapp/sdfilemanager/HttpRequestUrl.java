/*
 * Builds base URLs for the file server on port 7766 at the host from
 * GetResultUtils.getBracketIp(); the path and delete URLs end in an open query parameter that
 * callers append to.
 */
package com.braviza.moxapp.sdfilemanager;

import com.braviza.moxapp.http.GetResultUtils;

public class HttpRequestUrl {
    public static String getFilePathsBaseUrl() {
        return "http://" + GetResultUtils.getBracketIp()
                + ":7766/getfilepaths?path=";
    }
    
    public static String getFileDeleteBaseUrl() {
        return "http://" + GetResultUtils.getBracketIp()
                + ":7766/dodelete?paths=";
    }
    
    public static String getFileUploadBaseUrl() {
        return "http://" + GetResultUtils.getBracketIp()
                + ":7766/doupload";
    }
}
