package com.solvatix.xiaomocamera.zzcode.utils.gifmaker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Frames for the GIF maker.
 */
public class GIfmakerUtil {

    /** Decodes the picture at an http address or a file path; null if it can't be read. */
    public static Bitmap netPicToBmp(String urlOrPath) {
        if (!urlOrPath.startsWith("http")) {
            return BitmapFactory.decodeFile(urlOrPath);
        }
        try (InputStream in = new URL(urlOrPath).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
