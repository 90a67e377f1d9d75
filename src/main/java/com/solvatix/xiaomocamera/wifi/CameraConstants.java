/*
 * Groups the fixed integer and string values used for camera requests: error codes, request types
 * and priorities, the success code, per-operation request IDs, firmware file names and emulator
 * Wi-Fi credentials. The groups are separate value spaces; request type 1 and priority 1 share a
 * value but mean different things, so a value must only be compared with constants from its own
 * group. Error codes sit at 1000 and in the 15xx block, request IDs in 2001–2010, and the success
 * code is 200, so the three ranges never overlap.
 */
package com.solvatix.xiaomocamera.wifi;

/**
 * @Description: 相机固定常量
 */
public class CameraConstants {


    /**
     * Generic failure, kept outside the 15xx block of specific errors.
     */
    public static final int CAMERA_GENERAL_ERROR = 1000;               // 通用错误

    /**
     * Request types say what kind of traffic a request carries; they are a different set from the
     * priorities below even though the numbers overlap.
     */
    public static final int CAMERA_REQUEST_TYPE_FILE = 1;              // 请求类型 下载
    public static final int CAMERA_REQUEST_TYPE_LIVEVIEW = 2;          // 请求类型 liveview
    public static final int CAMERA_REQUEST_TYPE_COMMON = 3;            // 请求类型 其他
    public static final int CAMERA_REQUEST_TYPE_CONCURRENCE = 4;       // 请求类型 并发
    /**
     * A lower number means a higher priority: HIGH is 1 and LOW is 3, so ascending order runs from
     * most to least urgent.
     */
    public static final int CAMERA_REQUEST_PRIORITY_HIGH = 1;          // 请求优先级 高
    public static final int CAMERA_REQUEST_PRIORITY_MID = 2;           // 请求优先级 中
    public static final int CAMERA_REQUEST_PRIORITY_LOW = 3;           // 请求优先级 低
    public static final int CAMERA_RESPONSE_OK = 200;                  // 返回成功码
    /**
     * The 15xx codes are each distinct but not listed in numeric order (1512 comes before 1511),
     * so scan the whole block before picking a new value.
     */
    public static final int CAMERA_SELECT_PIC_ERROR = 1500;            // 选择图片失败
    public static final int CAMERA_ERASE_PIC_ERROR = 1501;             // 删除相机上的图片失败
    public static final int CAMERA_GET_FILELIST_ERROR = 1502;          // 获取相机文件列表失败
    public static final int CAMERA_GET_BATTERY_ERROR = 1503;           // 获取相机电量失败
    public static final int CAMERA_BATTERY_LOW = 1504;                 // 相机电量低
    public static final int CAMERA_GET_FILE_NUM_ERROR = 1505;          // 获取相机文件数量失败
    public static final int CAMERA_NO_MORE_PIC = 1506;                 // 相机文件列表已请求完
    public static final int CAMERA_NO_SUCH_TYPE = 1507;                // 无此类型
    public static final int CAMERA_SAVE_FILE_ERROR = 1508;             // 相机转存失败
    public static final int CAMERA_SAME_FIRMWARE_FILE_ERROR = 1509;    //重复升级固件
    public static final int CAMERA_SPACE_OUT = 1510;                   // 相机空间不足
    public static final int CAMERA_EXIST_FILE = 1512;                  // 相机文件存在
    public static final int CAMERA_TEMPLATE_DUPLICATION = 1511;        // 模板重复


    /**
     * Fixed credentials for emulator runs, kept apart from the SSID and password that CameraBean
     * stores.
     */
    public static final String EMULATOR_WIFI_SSID = "YiMCDev";              // 模拟器使用
    public static final String EMULATOR_WIFI_PWD = "20160606";              // 模拟器使用
    public static final String LENS_FIRMWARE_FILENAME = "lens.bin";    // 镜头升级文件名称
    /**
     * Version text used in place of a lens version when no lens is present.
     */
    public static final String LENS_EMPTY_VERSION = "0.0";             // 镜头为空时的默认版本
    public static final String FIRMWARE_FILENAME = "firmware.bin";     // 相机升级文件名称
    /**
     * Name for the firmware file while it is temporary, distinct from FIRMWARE_FILENAME.
     */
    public static final String FIRMWARE_FILENAME_TMP = "tmp_firmware"; // 相机临时升级文件名称

    /**
     * Request IDs identify individual operations, numbered consecutively from 2001 to 2010.
     */
    public static final int CAMERA_REQUEST_ID_FILE_LIST = 2001;        // 获取文件列表
    public static final int CAMERA_REQUEST_ID_DELETE_FILE = 2002;      // 删除
    public static final int CAMERA_REQUEST_ID_CHECK_STATUS = 2003;     // 检查状态
    public static final int CAMERA_REQUEST_ID_GET_STATUS = 2004;       // 获取状态
    public static final int CAMERA_REQUEST_ID_UPLOAD_FIRMWARE = 2005;  // 上传固件
    public static final int CAMERA_REQUEST_ID_GET_PHOTO_INFO = 2006;     // 获取图片信息
    public static final int CAMERA_REQUEST_ID_UPLOAD_MASTERLEARN = 2007;     // 上传大师模板
    public static final int CAMERA_REQUEST_ID_GET_MASTERLEARNS = 2008;     // 获取大师模板列表
    public static final int CAMERA_REQUEST_ID_GET_MASTERLEARN_DETAL = 2009;        // 获取大师模板详情
    public static final int CAMERA_REQUEST_ID_DELETE_MASTERLEARN = 2010;      // 删除大师模板
}
