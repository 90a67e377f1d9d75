package com.solvatix.xiaomocamera.view;

/** Told the shooting mode picked on BottomSelectorView: 0 timed, 1 series, 2 single, 3 video. */
public interface GetBottomSelectorCurrentIndexListener {
    void getBottomCurrentIndex(int currentIndex);
}
