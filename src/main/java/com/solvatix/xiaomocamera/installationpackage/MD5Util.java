package com.solvatix.xiaomocamera.installationpackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a downloaded package, compared with the server's checksum.
 */
public class MD5Util {

    /** Lowercase hex MD5 of the file, or null when it can't be read. */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return com.solvatix.xiaomocamera.util.MD5.toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageMd5(File file) {
        return getFileMD5(file);
    }
}
