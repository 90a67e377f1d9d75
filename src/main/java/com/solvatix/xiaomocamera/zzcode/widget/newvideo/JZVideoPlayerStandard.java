/*
 * Forwards the player's state changes and control-visibility toggles to one TouchEmptyListener, so
 * the screen hosting the player can keep its own title bar and indicators in step. Each state
 * override first runs the library's handling and then calls the listener, but only if one has been
 * set. The helper methods hide the top bar and the fullscreen button, switch the start button on
 * or off, load the thumbnail through Picasso, and release the player only when isCurrentPlay
 * holds.
 */
package com.solvatix.xiaomocamera.zzcode.widget.newvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.squareup.picasso.Picasso;

/**
 * The album's video player: tells its listener when playing starts, pauses, ends or loads, and when a tap
 * on the picture shows or hides the controls, so the viewer can show or hide its own title bar.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {

    private TouchEmptyListener touchEmptyListener;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchEmptyListener(TouchEmptyListener touchEmptyListener) {
        this.touchEmptyListener = touchEmptyListener;
    }

    public void setUp(String url, int screen) {
        // The empty string is passed as the one extra object, so the call goes through the varargs
        // setUp in JZVideoPlayer, which records the url in currentUrl.
        setUp(url, screen, "");
    }

    public void setThumImage(String url) {
        Picasso.get().load(url).into(thumbImageView);
    }

    /** Play and seek only: the viewer has its own title bar and stays in portrait. */
    public void setBottomContainer() {
        topContainer.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
    }

    public void setvideoPlayerStartEnable(boolean enable) {
        startButton.setEnabled(enable);
    }

    public void playerStop() {
        if (isCurrentPlay()) {
            release();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (touchEmptyListener != null) {
            // loadAnimationStart is called here and loadAnimationEnd is called once playing
            // starts, so the two bracket the time spent preparing.
            touchEmptyListener.loadAnimationStart();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (touchEmptyListener != null) {
            touchEmptyListener.loadAnimationEnd();
            touchEmptyListener.imagePlaying();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (touchEmptyListener != null) {
            touchEmptyListener.imagePause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (touchEmptyListener != null) {
            touchEmptyListener.playAutoComplete();
        }
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        if (touchEmptyListener != null) {
            // The visibility is read after super.onClickUiToggle has run, so shown is the
            // controls' state after the tap. The listener gets it through playingShowTitleBar
            // while playing, and through pauseShowTitleBar in every other state.
            boolean shown = bottomContainer.getVisibility() == View.VISIBLE;
            if (currentState == CURRENT_STATE_PLAYING) {
                touchEmptyListener.playingShowTitleBar(shown);
            } else {
                touchEmptyListener.pauseShowTitleBar(shown);
            }
        }
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        if (touchEmptyListener != null && currentState == CURRENT_STATE_PLAYING) {
            // The call only happens while playing. It is posted to this view's message queue, so
            // the title bar is hidden after super has dismissed the controls.
            post(new Runnable() {
                @Override
                public void run() {
                    touchEmptyListener.playingShowTitleBar(false);
                }
            });
        }
    }

    public interface TouchEmptyListener {
        void playingShowTitleBar(boolean isShow);

        void pauseShowTitleBar(boolean isShow);

        void imagePlaying();

        void imagePause();

        void playAutoComplete();

        void loadAnimationStart();

        void loadAnimationEnd();
    }
}
