/*
 * Reads text from the app's assets and from one record file in the app cache directory, and
 * appends text to that record. clearPhotoAlbum combines both reads. It parses the asset
 * imagesproperties.json with Gson and reads the record through readSdcardFileContent(null). It
 * returns the listed image ids that the record does not yet hold. Both the null-argument read and
 * writeSdcardFileContent use the static cacheDirPath, so they share the same file. Every read
 * joins lines with no separator.
 */
package com.solvatix.xiaomocamera.zzcode.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.google.gson.Gson;
import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.zzcode.bean.ImagesPropertiesBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    //记录已经删除过的图片id的文件路径
    private static final String cacheDirPath = AppContext.getInstance().getCacheDir() + "/already_delete_image_id_file.txt";

    /**
     * 读取assets资源目录下的文本文件
     *
     * @param assetsFileName 文件名
     * @return 字符串，读取失败时为null
     */
    public static String readAssetsFileContent(Context context, String assetsFileName) {
        String resultJson = null;
        InputStream assetsFileInputStream = null;
        try {
            assetsFileInputStream = context.getAssets().open(assetsFileName);
            // No charset is given, so the reader decodes with the platform default charset.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetsFileInputStream));
            StringBuffer stringBuffer = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips the line terminators and nothing is added back, so a file
                // holding "a", newline, "b" reads as "ab".
                stringBuffer.append(line);
            }
            resultJson = stringBuffer.toString();
        } catch (IOException ex) {
            // 读取失败时返回null
        } finally {
            if (assetsFileInputStream != null) {
                try {
                    assetsFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultJson;
    }

    public static InputStream getAssetsPicture(Context context, String assetName) {
        InputStream inputStream = null;
        try {
            // The path is prefixed with "images/", so assetName is relative to that assets folder.
            // The caller owns the returned stream and must close it. Null is returned if opening
            // fails.
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd("images/" + assetName);
            inputStream = fileDescriptor.createInputStream();
        } catch (IOException e) {
            // 打开失败时返回null
        }
        return inputStream;
    }


    /**
     * 写文件到sdcard的cache目录中
     *
     * @param fileContent 文件内容
     * @return 0成功，-1写入失败，-2关闭文件失败
     */
    public static int writeSdcardFileContent(String fileContent) {
        FileWriter fileWriter = null;
        try {
            // The second argument true opens in append mode, so each call adds to the end and
            // creates the file if it is absent. The caller must supply any separator itself, for
            // example "3,".
            fileWriter = new FileWriter(cacheDirPath, true);
            fileWriter.write(fileContent);
            fileWriter.flush();
        } catch (Exception e) {
            return -1;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                    // A return inside finally overrides any earlier return. A failed close gives
                    // -2 even after a successful write, and also replaces the -1 from a failed
                    // write.
                    return -2;
                }
            }
        }
        return 0;
    }

    /**
     * 读取sdcard上的cache文件夹中的文本文件
     *
     * @param sdcardFilePathName 为null时读取默认的cache文件
     * @return 字符串，文件不存在或读取失败时为null
     */
    public static String readSdcardFileContent(String sdcardFilePathName) {
        String resultJson = null;
        File fileToBeRead;
        if (sdcardFilePathName != null) {
            fileToBeRead = new File(sdcardFilePathName);
        } else {
            fileToBeRead = new File(cacheDirPath);
        }
        // A missing file returns null without opening anything. clearPhotoAlbum handles null the
        // same way as an empty record.
        if (!fileToBeRead.exists()) {
            return resultJson;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(fileToBeRead);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuffer stringBuffer = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            resultJson = stringBuffer.toString();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {

                }
            }
        }
        return resultJson;
    }


    /**
     * 清空相册
     *
     * @return 以逗号分隔的图片id，已删除数量与图片总数相同时为null
     */
    public static String clearPhotoAlbum() {
        // Starts as "" so ids can be appended. Each id is followed by a comma, e.g. "1,2,3,".
        String imageId_prefix = "";
        try {
            Gson gson = new Gson();
            // Any exception in this block is caught below, and whatever has been built so far is
            // returned. That includes a parse failure or a recorded entry that is not a number.
            String beanJson = readAssetsFileContent(AppContext.getInstance(), "imagesproperties.json");
            String imageIds = readSdcardFileContent(null);
            ImagesPropertiesBean imagesPropertiesBean = gson.fromJson(beanJson, ImagesPropertiesBean.class);
            if (imageIds == null || imageIds.isEmpty()) {
                for (int i = 0; i < imagesPropertiesBean.images.size(); i++) {
                    imageId_prefix += imagesPropertiesBean.images.get(i).imageId + ",";
                }
            } else {
                // split drops trailing empty strings, so "3,5," gives two entries. An empty record
                // is handled above in the same way as a missing one.
                String[] imageIdArr = imageIds.split(",");
                // Only the counts are compared. Two recorded entries against two listed images
                // gives null, whatever the ids are.
                if (imageIdArr.length == imagesPropertiesBean.images.size()) {
                    imageId_prefix = null;
                } else {
                    // Example: images 3, 4 and 5 with record "3,5," skip 3 and 5, so the result is
                    // "4,".
                    for (int i = 0; i < imagesPropertiesBean.images.size(); i++) {
                        boolean alreadyDeleted = false;
                        for (int j = 0; j < imageIdArr.length; j++) {
                            if (!imageIdArr[j].equals(",")) {
                                // Integer.parseInt throws NumberFormatException on a blank or
                                // non-numeric entry, which ends the loop through the catch below.
                                if (imagesPropertiesBean.images.get(i).imageId == Integer.parseInt(imageIdArr[j])) {
                                    alreadyDeleted = true;
                                }
                            }
                        }
                        if (!alreadyDeleted) {
                            imageId_prefix += imagesPropertiesBean.images.get(i).imageId + ",";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageId_prefix;
    }
}
