// Stands in for TuSDK's component result.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;

public class TuSdkResult {
    public Bitmap image;
    public ImageSqlInfo imageSqlInfo;
    public File imageFile;
}
