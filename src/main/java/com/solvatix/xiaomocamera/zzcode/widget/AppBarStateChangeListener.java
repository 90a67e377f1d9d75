package com.solvatix.xiaomocamera.zzcode.widget;

/**
 * The states of the album's collapsing title bar.
 */
public class AppBarStateChangeListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }
}
