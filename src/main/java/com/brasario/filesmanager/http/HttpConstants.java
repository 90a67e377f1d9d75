/*
 * Shared constants for the device HTTP protocol: command and handler codes, status values, JSON
 * key names, request paths and the port suffix. GetResultUtils joins the host, SERVER_PORT and a
 * path constant into request URLs. HttpTask switches on the REMOTE_* codes.
 */
package com.brasario.filesmanager.http;

import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.R;

public class HttpConstants {

    public static final String HTTP_URL_HEAD = "http://";
    public static final int COMMON_TIMEOUT = 15000;
    public static final int CMDCODE_CONNECT_AP = 1014;
    public static final int CMDCODE_GET_IP = 1012;
    public static final int CMDCODE_GET_SOC = 1013;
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

    /*========Start send message handler==============*/
    public static final int SD_URL_CODE = 12002;

    /**
     * These codes serve both as the HttpTask action and as Message.what on the message sent back,
     * so the receiving Handler tells replies apart by them; each must differ from the others.
     */
    public static final int REMOTE_RECORD_SWITCH = 10001;
    public static final int REMOTE_TAKE_PHOTO = 10002;
    public static final int REMOTE_SDCARD_INFO = 10003;
    /*========End send message handler==============*/
    public static final String NETWORK_EXCEPTION = AppContext.getInstance()
            .getResources().getString(R.string.network_exception);

    /**
     * 登录之后的相关返回状态码值
     */
    public static final class SuccessCode {
        /**
         * getSdInfo requires SUCCESS in status.success, and isHandleSuccess treats ERROR as the
         * failure case it toasts.
         */
        public static final int SUCCESS = 1;
        public static final int ERROR = 0;
        public static final int LOGINED = 3;
    }

    /**
     * 网络请求的json的结构：
     * header:{"os_type":xx,"version":xxx,"login_time":xxxx,"uid":
     * xxxx,"devie_id":xxxx}
     */
    public static final class json {
        /**
         * head和body的包裹字节
         */
        public static final String BODY = "body";
        /**
         * getSdInfo reads these keys: the reply's status object and its integer success flag.
         */
        public static final String SUCCESS = "success";
        public static final String STATUS = "status";
        public static final String ERRORMSG = "error_msg";
        /**
         * remoteRecordSwitch uses this name both as a JSON field and as the query parameter name.
         */
        public static final String REMOTE_RECORD_STATUS = "record_switch";
    }

    /**
     * HTTP协议结构
     */
    public static final class header {
        /**
         * Key under which remoteTakePhoto wraps the common header object.
         */
        public static final String HEADER = "header";
        public static final String BODY = "body";
        /**
         * The key strings here must match the server's fields exactly as spelled, since they are
         * sent as given.
         */
        public static final String DEVICE_ID = "devie_id";
        public static final String LOGIN_TIME = "login_time";
        public static final String OS_TYPE = "os_type";
        public static final String UID = "uid";
        public static final String VERSION = "version";
    }

    /**
     * 遥控器录像的开启标志
     */
    public static final class RemoteRecordStatus {
        /**
         * Sent as strings in the record_switch parameter, so STOP produces ?record_switch=0.
         */
        public static final String START = "1";
        public static final String STOP = "0";
    }

    public static final String RECORD_SWITCH_URL = "/recordswitch";
    public static final String TAKE_PHOTO_URL = "/takephoto";
    public static final String FILE = "DeviceStatus";
    /**
     * Includes the leading colon because getUrl concatenates it directly after the host.
     */
    public static final String SERVER_PORT = ":7766";
    public static final String SD_URL = "/getsdsize";
    public static final String SOC_URL = "/getsoc";


}
