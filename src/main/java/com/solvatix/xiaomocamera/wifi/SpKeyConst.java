/*
 * Central list of preference keys used through PreferenceUtil, plus a few integer codes that are
 * stored under those keys or serve as defaults; CameraBean reads and writes the camera-information
 * block. The key strings are what gets persisted, so changing one leaves data saved under the old
 * string unreachable, and two constants with the same string would overwrite each other's data.
 * Key text need not match the constant name, so always go through the constant rather than
 * retyping the string.
 */
package com.solvatix.xiaomocamera.wifi;

/**
 * @Description: SP KEY 定义类
 */
public final class SpKeyConst {

    // ********** 首次系列 start **********

    // 首次绑定
    public static final String FIRST_BIND = "FIRST_BIND";
    // 教程版本号
    public static final String INTRO_VERSION = "INTRO_VERSION";
    // 教程默认版本号
    public static final int INTRO_DEFAULT_VERSION = 0;
    // ********** 首次系列 end **********


    // ********** 设置相关 start **********

    // 保存的固件信息
    public static final String SAVED_FIRMWARE_INFO = "SAVED_FIRMWARE_INFO";
    // 固件最后检查时间
    public static final String FIRM_LAST_CHECK_TIME = "FIRM_LAST_CHECK_TIME";
    // 最后检查时间
    public static final String LAST_CHECK_TIME = "LAST_CHECK_TIME";
    // App更新提示标识
    public static final String APP_UPDATE_FLAG = "APP_UPDATE_FLAG";
    // 用户id
    public static final String USER_ID = "USER_ID";
    // 用户信息
    public static final String USER_INFO = "USER_INFO";
    // 通知标识
    public static final String NOTIFICATION_FLAG = "NOTIFICATION_FLAG";
    // 设置语言
    public static final String SETTING_DISPLAY_LANGUAGE = "display_language";
    // 消息推送
    public static final String SETTING_MESSAGE_RECEIVE_SWITCH = "setting_message_switch";
    // 设置图片文件格式
    public static final String SETTING_IMAGE_FILE_FORMAT = "SETTING_IMAGE_FILE_FORMAT";
    /**
     * Codes stored under SETTING_IMAGE_FILE_FORMAT: 1 is JPG only, 2 is RAW only, and 3 keeps both
     * formats.
     */
    public static final int SETTING_FILE_FORMAT_JPG = 1;
    public static final int SETTING_FILE_FORMAT_RAW = 2;
    public static final int SETTING_FILE_FORMAT_JPG_AND_RAW = 3;
    // 相机的网络设置
    public static final String SETTING_NETWORK = "SETTING_NETWORK";
    // 相机的图片分辨率设置
    public static final String SETTING_RESOLUTION = "SETTING_RESOLUTION";
    /**
     * Codes stored under SETTING_RESOLUTION; 1 keeps the original size, 2 a medium one.
     */
    public static final int SETTING_RESOLUTION_ORIGIN = 1;
    public static final int SETTING_RESOLUTION_MEDIUM = 2;

    /**
     * Key for the international-variant setting; no value codes for it are defined in this class.
     */
    public static final String SETTING_IS_INTERNATIONAL = "SETTING_IS_INTERNATIONAL";

    // ********** 设置相关 end **********

    // ********** 相机信息 start **********

    // 机身固件版本
    public static final String CAMERA_FIRMWARE = "CAMERA_FIRMWARE";
    // 机身固件版本外显
    public static final String CAMERA_FIRMWARE_DISPLAY = "CAMERA_FIRMWARE_DISPLAY";
    // 镜头固件版本
    public static final String LENS_FIRMWARE_VERSION = "LENS_FIRMWARE_VERSION";
    // 镜头固件版本外显
    public static final String LENS_FIRMWARE_VERSION_DISPLAY = "LENS_FIRMWARE_VERSION_DISPLAY";

    // 镜头类型
    public static final String LENS_TYPE = "LENS_TYPE";

    // 相机MAC地址
    public static final String CAMERA_MAC = "CAMERA_MAC";
    // 相机自定义名称
    public static final String CAMERA_NAME = "CAMERA_NAME";
    // 相机BLE蓝牙名称
    public static final String CAMERA_BLE_NAME = "CAMERA_BEL_NAME";
    // 互联协议版本号
    public static final String CAMERA_PROTOCOL = "CAMERA_PROTOCOL";
    // 相机的ref id
    public static final String CAMERA_REF_ID = "CAMERA_REF_ID";
    // 相机的token
    public static final String CAMERA_TOKEN = "CAMERA_TOKEN";
    // 相机wifi密码
    public static final String CAMERA_WIFI_PWD = "CAMERA_WIFI_PWD";
    // 相机wifi名称
    public static final String CAMERA_SSID = "CAMERA_SSID";
    // 绑定时间
    public static final String BIND_TIME = "BIND_TIME";
    // ********** 相机信息 end **********

    // 蓝牙最后同步时间
    public static final String BLE_LAST_SYNC_TIME = "BLE_LAST_SYNC_TIME";
    // 是否点过大师帮助
    public static final String MASTER_HELP_CLICKED = "MASTER_HELP_CLICKED";

    //大师模版详情所处语言
    public static final String MASTER_LEARN_DETAIL_LOCALE = "MASTER_LEARN_DETAIL_LOCALE";

    //实时取景引导显示标识
    public static final String LIVEVIEW_GUIDE_SHOW = "liveview_guide_show";
    //删除模板任务
    public static final String DEL_MASTER_LEARN_TASK = "del_master_learn_task";

}
