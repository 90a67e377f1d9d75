/*
 * Shared constants for talking to the device server. GetResultUtils.getUrl joins HTTP_URL_HEAD,
 * the current ip, SERVER_PORT and one path constant into a request URL. The REMOTE_* codes pick
 * the request inside HttpTask and return to the caller as Message.what. The nested classes hold
 * JSON field names, header keys, result codes and the values sent as record_switch.
 */
package com.braviza.moxapp.http;

public class HttpConstants {
    public static final String HTTP_URL_HEAD = "http://";
    public static final String SERVER_PORT = ":7766";
    public static final String SOC_URL = "/getsoc";
    public static final String RECORD_SWITCH_URL = "/recordswitch";
    public static final String TAKE_PHOTO_URL = "/takephoto";
    public static final String SD_URL = "/getsdsize";

    /**
     * Written as 15 * 1000 to keep milliseconds: 15000 ms is 15 seconds.
     */
    public static final int COMMON_TIMEOUT = 15 * 1000;
    public static final int SD_URL_CODE = 12002;
    /**
     * Name of the private preferences file that GetJsonObject.getJsonHeader reads uid and os_type
     * from.
     */
    public static final String FILE = "DeviceStatus";
    /**
     * Shown in toasts by isNetReturnNull, and placed in the StatusInfo that getBodyStatus returns
     * for an empty reply.
     */
    public static final String NETWORK_EXCEPTION = "网络异常，请查看网络连接";
    /**
     * HttpTask switches on these values and copies them into Message.what, so handlers compare
     * against the same constants.
     */
    public static final int REMOTE_RECORD_SWITCH = 10001;
    public static final int REMOTE_TAKE_PHOTO = 10002;
    public static final int REMOTE_SDCARD_INFO = 10003;

    public static final int CMDCODE_GET_IP = 1012;
    public static final int CMDCODE_GET_SOC = 1013;
    public static final int CMDCODE_CONNECT_AP = 1014;
    public static final int CMDCODE_SOC_CHANGE = 1015;
    public static final int CMDCODE_WIFI_CHANGE = 1016;
    public static final int CMDCODE_BLUETOOTH_CHANGE = 1017;
    public static final int CMDCODE_REC_CHANGE = 1018;
    public static final int CMDCODE_RECORD_RESOLUTION_CHANGE = 1019;
    public static final int CMDCODE_GET_SD_SIZE = 1020;
    public static final int CMDCODE_RTSP_CHANGE = 1021;
    public static final int CMDCODE_TAKE_PHOTO = 1022;
    public static final int CMDCODE_TIMEOUT = 1023;
    public static final int CMDCODE_WIFI_HEARTBEAT = 1024;
    public static final int CMDCODE_LIVE_RESOLUTION_CHANGE = 1025;
    public static final int CMDCODE_GET_RECORD_STATUS = 1026;
    public static final int CMDCODE_GET_CAMERA_STATUS = 1027;
    public static final int CMDCODE_SET_WEIXIN_STATUS = 1028;

    public static final class json {
        /**
         * Used both as the JSON field name and as the query parameter name in remoteRecordSwitch.
         */
        public static final String REMOTE_RECORD_STATUS = "record_switch";
        public static final String BODY = "body";
        /**
         * getSdInfo reads status, then its success field, and treats 1 as success.
         */
        public static final String STATUS = "status";
        public static final String SUCCESS = "success";
        public static final String ERRORMSG = "error_msg";
    }

    public static final class header {
        public static final String UID = "uid";
        /**
         * Header key that getJsonHeader writes the device id under.
         */
        public static final String DEVICE_ID = "devie_id";
        public static final String OS_TYPE = "os_type";
        public static final String LOGIN_TIME = "login_time";
        public static final String VERSION = "version";
        public static final String HEADER = "header";
        public static final String BODY = "body";
    }

    /**
     * 错误码
     */
    public static final class SuccessCode {
        /**
         * 成功
         */
        public static final int SUCCESS = 1;
        /**
         * 失败
         */
        public static final int ERROR = 0;
        public static final int LOGINED = 3;
    }

    /**
     * Kept as strings because they are appended directly into the query string, e.g. START gives
     * record_switch=1.
     */
    public static final class RemoteRecordStatus {
        public static final String STOP = "0";
        public static final String START = "1";
    }

}
