package com.solvatix.xiaomocamera.zzcode.widget.newvideo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The base of the app's video player: the library's standard player, plus the address now set up to play.
 */
public abstract class JZVideoPlayer extends cn.jzvd.JZVideoPlayerStandard {

    public static String currentUrl = "";

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        currentUrl = url;
        super.setUp(url, screen, objects);
    }
}
