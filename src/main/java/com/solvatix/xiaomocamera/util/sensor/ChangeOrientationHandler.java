/*
 * Receives ScreenOrientationType values as Message.obj and dispatches each to the matching
 * ChangeOrientationListener method. Because it is bound to the main looper, listeners may touch
 * views whichever thread posted the message.
 */
package com.solvatix.xiaomocamera.util.sensor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the orientation that OrientationSensorListener worked out to the screen, on the main thread.
 */
public class ChangeOrientationHandler extends Handler {

    public interface ChangeOrientationListener {
        void portrait(ScreenOrientationType type);

        void landScape(ScreenOrientationType type);

        void reversePortrait(ScreenOrientationType type);

        void reverseLandscape(ScreenOrientationType type);
    }

    private final ChangeOrientationListener listener;

    public ChangeOrientationHandler(ChangeOrientationListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is ignored. obj must be a ScreenOrientationType; a null obj throws
        // NullPointerException at the switch.
        ScreenOrientationType type = (ScreenOrientationType) msg.obj;
        switch (type) {
            case LANDSCAPE:
                listener.landScape(type);
                break;
            case REVERSE_PORTRAIT:
                listener.reversePortrait(type);
                break;
            case REVERSE_LANDSCAPE:
                listener.reverseLandscape(type);
                break;
            // PORTRAIT reaches portrait through default, as does any value not listed above.
            default:
                listener.portrait(type);
        }
    }
}
