package com.solvatix.xiaomocamera.view;

/** Told the series length picked on PhotoSecondsSelectorView: 0 one second, 1 three seconds. */
public interface GetPhotoSecondsCurrentIndexListener {
    void getSecondsCurrentIndex(int currentIndex);
}
