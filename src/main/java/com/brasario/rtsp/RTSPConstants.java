/*
 * Holds the fixed pieces of the camera RTSP URL, the texts that the RTSP client's info callback
 * may carry, and the numeric codes passed on to status listeners. RTSPManager tests each incoming
 * info string against these texts with contains() and reports the code paired with the first
 * match. A text here and its code therefore belong together, and editing either one changes what
 * listeners receive.
 */
package com.brasario.rtsp;

public class RTSPConstants {
    // ****************************************************************************************************************************
    // ********************************************************连接RTSP Start**********************************************
    /* RTSP头部URL */
    public static final String RTSP_URL_HEAD = "rtsp://";
    /* 播放端口号 */
    public static final String RTSP_PORT = ":1234";
    /* Camera链接 */
    public static final String URL_CAMERA = "/camera";
    /* Camera连接URL参数，在连接RTSP时使用 */
    public static final String URL_PARAMS_QUALITY = "?quality=";
    // ****************************************************************************************************************************
    // ********************************************************连接RTSP End**********************************************

    // ****************************************************************************************************************************
    // ********************************************************INFO Callback Start**********************************************
    /** Info Callback情况1.连接RTSP连接成功 */
    public static final String INFO_CALLBACK_STARED_PLAYING = "Started playing session";
    /** Info Callback情况2.连接RTSP失败发送 */
    public static final String INFO_CALLBACK_NETWORK_UNREACHABLE = "Network is unreachable";
    /**
     * Connection failures are matched by substring, so the client's message only has to contain
     * this text. Refused maps to 1201, unreachable to 1202 and abort to 1203 in the connect
     * section below.
     */
    public static final String INFO_CALLBACK_CONNECTION_REFUSED = "Connection refused";
    public static final String INFO_CALLBACK_CONNECTION_ABORT = "Software caused connection abort";

    /**
     * The remaining failure texts map one to one, in declaration order, onto ERROR_CODE_URL_NULL
     * (1204) through ERROR_CODE_FAILED_TO_START_PLAYING_SESSION (1212). Because matching uses
     * contains(), changing any character here stops that code from ever being produced.
     */
    public static final String INFO_CALLBACK_URL_NULL = "URL is not allow NULL!";
    public static final String INFO_CALLBACK_FAILED_TO_CREATE_RTSPCLIENT = "Failed to create a RTSP client for URL";
    public static final String INFO_CALLBACK_FAILED_TO_GET_SDP = "Failed to get a SDP descriptio";
    public static final String INFO_CALLBACK_FAILED_TO_CREATE_MEDIASESSION = "Failed to create a MediaSession object from the SDP description";
    public static final String INFO_CALLBACK_HAS_NO_MEDIA_SUBSSIONS = "This session has no media subsessions";
    public static final String INFO_CALLBACK_FAILED_TO_INITIATE_SUBSESSION = "Failed to initiate the subsession";
    public static final String INFO_CALLBACK_FAILED_TO_SETUP_SUBSESSION = "Failed to set up the subsession";
    public static final String INFO_CALLBACK_FAILED_TO_CREATE_DATA_SINK = "Failed to create a data sink for the subsession";
    public static final String INFO_CALLBACK_FAILED_TO_START_PLAYING_SESSION = "Failed to start playing session";
    /**
     * Has no code of its own: the manager reports a closing stream as CAMERA_TO_PHONE_NOT_NETWORK
     * (1314).
     */
    public static final String INFO_CALLBACK_CLOSING_THE_STREAM  = "Closing the stream";
    /**
     * A prefix that is followed by detail text. The manager tests it before every other text, so a
     * message such as this prefix plus "Connection refused" yields 1213, not 1201.
     */
    public static final String INFO_CALLBACK_OPTIONS_ERROR  = "continueAfterOPTIONS Error: ";
    // ****************************************************************************************************************************
    // ********************************************************INFO Callback End************************************************

    // ****************************************************************************************************************************
    // ********************************************************.RTSP ERROR Code Start**********************************************
    /** INFO Callback对应Error Code */
    public static final int CODE_STARED_PLAYING = 1101;

    /**
     * Codes 1204 to 1213 follow the order of the info texts above, and 1101 is what a started
     * session reports. Listeners compare against these constants, so renumbering one means
     * checking every listener that handles it.
     */
    public static final int ERROR_CODE_URL_NULL = 1204;

    public static final int ERROR_CODE_FAILED_TO_CREATE_RTSPCLIENT = 1205;

    public static final int ERROR_CODE_FAILED_TO_GET_SDP = 1206;

    public static final int ERROR_CODE_FAILED_TO_CREATE_MEDIASESSION = 1207;

    public static final int ERROR_CODE_HAS_NO_MEDIA_SUBSSIONS = 1208;

    public static final int ERROR_CODE_FAILED_TO_INITIATE_SUBSESSION = 1209;

    public static final int ERROR_CODE_FAILED_TO_SETUP_SUBSESSION = 1210;

    public static final int ERROR_CODE_FAILED_TO_CREATE_DATA_SINK = 1211;

    public static final int ERROR_CODE_FAILED_TO_START_PLAYING_SESSION = 1212;

    public static final int ERROR_CODE_OPTIONS_ERROR  = 1213;

    /**
     * Not tied to any info text. The manager sends it when no video frame has arrived for 10
     * seconds after a start or after the previous frame.
     */
    public static final int ERROR_CODE_HAS_NOT_RECEIVER_STREAM_DATA = 1214;

    /** Camera端连接不了网络 */
    public static final int CAMERA_TO_PHONE_NOT_NETWORK = 1314;
    // ****************************************************************************************************************************
    // ********************************************************.RTSP ERROR Code End************************************************

    // ****************************************************************************************************************************
    // ********************************************************.RTSP Connect Start**********************************************
    public static final int ERROR_CODE_NETWORK_UNREACHABLE = 1202;

    /**
     * The numbers do not follow the declaration order: refused is 1201 even though unreachable
     * (1202) is declared first, so compare by name, not by range.
     */
    public static final int ERROR_CODE_CONNECTION_REFUSED = 1201;

    public static final int ERROR_CODE_CONNECTION_ABORT = 1203;
    // ****************************************************************************************************************************
    // ********************************************************.RTSP Connect End************************************************
}
