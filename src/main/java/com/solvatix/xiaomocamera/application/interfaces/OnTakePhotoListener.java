package com.solvatix.xiaomocamera.application.interfaces;

/**
 * Told of a finished capture: the file, its type ("image" or "video") and its thumbnail.
 */
public interface OnTakePhotoListener {
    void onTaken(String uri, String type, String thumbnailUri);
}
