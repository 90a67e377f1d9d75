// Stands in for Umeng share's image: the file to share and its thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    // The full image is what gets handed over, so the thumbnail is not needed.
    public void setThumb(UMImage thumb) {
    }
}
