package com.solvatix.xiaomocamera;

import com.braviza.moxapp.utils.SPUtil;
import com.squareup.picasso.Picasso;

/**
 * Stands in for the phone's first start on a device: the app as declared (MoCameraApplication), with the camera
 * address setting pointed at the camera stand-in's loopback host (-Dstandin.host) before the app's parts start.
 * Robolectric creates no content provider before it is first used, so Picasso gets here the Context that its
 * PicassoProvider gives it on a device.
 */
public class LoopbackCameraApplication extends MoCameraApplication {

    @Override
    public void onCreate() {
        SPUtil.saveServerIP(this, System.getProperty("standin.host", "127.0.0.1"));
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // already set in this JVM: each test creates the Application again
        }
        super.onCreate();
    }
}
