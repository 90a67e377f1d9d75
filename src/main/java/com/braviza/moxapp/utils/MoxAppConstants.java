/*
 * Shared constants for media type names, the file-name length limit, storage thresholds in bytes,
 * result codes and the media subdirectory.
 */
package com.braviza.moxapp.utils;

/**
 * 常量类
 */
public class MoxAppConstants {
    public static final String FILE_PHOTO = "picture";
    public static final String FILE_MUSIC = "music";
    public static final String FILE_VIDEO = "video";

    public static final int FILE_NAME_SUB_MAX = 30;

    /**
     * 100 * 1024 * 1024 = 104857600 bytes, computed in int arithmetic without overflow before
     * widening to long.
     */
    public static final long SD_AVAILABLE_SIZE = 100 * 1024 * 1024;//SD卡最小可用存储空间
    public static final long BIG_FILE_SIZE = 1024 * 1024*10;//存储大文件的最小限度

    public static final int SUCCESS_CODE = 0x01;
    public static final int FAILED_CODE = 0x02;

    public static final String MOX_MEDIA_TEMP_DIR = "/mox/";//文件存放子目录

}
