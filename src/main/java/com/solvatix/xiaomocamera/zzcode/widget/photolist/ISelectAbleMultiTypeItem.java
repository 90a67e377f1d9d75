package com.solvatix.xiaomocamera.zzcode.widget.photolist;

/**
 * An album list item that can be selected and is a single photo, a burst or a video.
 */
public interface ISelectAbleMultiTypeItem {

    void setCheckMode(boolean isInCheckIngState);

    String imgUrl();

    boolean isSinglePhoto();

    boolean isMultiPhoto();

    boolean isMov();

    String movLength();

    int multiPhotoSize();
}
