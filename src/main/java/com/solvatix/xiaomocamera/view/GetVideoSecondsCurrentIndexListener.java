package com.solvatix.xiaomocamera.view;

/** Told the video length picked on VideoSecondsSelectorView: 0 20 s, 1 60 s, 2 180 s, 3 300 s. */
public interface GetVideoSecondsCurrentIndexListener {
    void getVideoCurrentIndex(int currentIndex);
}
