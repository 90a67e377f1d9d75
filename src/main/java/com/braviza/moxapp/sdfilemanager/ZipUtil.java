/*
 * Packs files from disk into a single zip archive. The map overload opens the archive at the
 * output path and, for each map entry, calls the three-argument zip with the value as the source
 * path and the key as the entry name, so every call writes into one shared ZipOutputStream. The
 * archive is finished only when that loop ends. A source file that does not exist is skipped with
 * a console message, so the archive simply lacks that entry.
 */
package com.braviza.moxapp.sdfilemanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     *
     * @param inFilePath    压缩源
     * @param outZip        目标zip输出流
     * @param zipEntryStr   zip内的条目名
     */
    public static void zip(String inFilePath, ZipOutputStream outZip, String zipEntryStr) {
        FileInputStream input = null;
        ZipEntry entry = null;

        //读入文件的内容，打包到zip文件
        File inF = new File(inFilePath);
        try {
            if (inF.exists()) {
                // The caller owns outZip; only this input stream is opened and closed here, and
                // the finally block closes it again if the copy fails partway.
                input = new FileInputStream(inF);
                entry = new ZipEntry(zipEntryStr);
                entry.setSize(inF.length());
                entry.setTime(inF.lastModified());
                // putNextEntry closes any previous entry, so successive calls on the same stream
                // need no explicit closeEntry.
                outZip.putNextEntry(entry);
                // Copies in 4 KB chunks; read returns -1 at end of file, and only the i bytes
                // actually read are written.
                byte[] data = new byte[1024*4];
                int i = 0;
                while ((i = input.read(data)) != -1) {
                    outZip.write(data, 0, i);
                }
                input.close();
            } else {
                System.out.println("系统找不到指定文件："+inFilePath);
            }
        } catch (FileNotFoundException e) {
            // I/O failures, including a duplicate entry name rejected by the zip stream, become
            // unchecked so the map overload's catch sees them and closes the archive.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            // Any other exception is only printed, and the caller carries on with the next entry.
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 将要压缩的原始文件放到map里，map的Key是压缩后的文件名，Value是带压缩文件的文件名；
     * 输出文件的路径；
     */
    public static void zip(String outFilePath, Map<String,String> fileMap){
        ZipOutputStream outZip = null;
        try {
            OutputStream os = new FileOutputStream(outFilePath);
            outZip = new ZipOutputStream(os);
            for (Map.Entry<String,String> entry : fileMap.entrySet()){
                zip(entry.getValue(), outZip, entry.getKey());
            }
            outZip.close();
        } catch (Exception e) {
            // outZip stays null when opening the output file fails, so there is nothing to close
            // in that case.
            if (outZip != null) {
                try {
                    outZip.close();
                } catch (IOException ignored) {
                }
            }
            throw new RuntimeException(e);
        }
    }
}
