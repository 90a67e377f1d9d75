package com.solvatix.xiaomocamera.installationpackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The update packages' file helpers; the rest are those of util.MoFileUtil.
 */
public class MoFileUtil extends com.solvatix.xiaomocamera.util.MoFileUtil {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static InputStream loadFileAsStream(String path) throws IOException {
        return new FileInputStream(path);
    }
}
