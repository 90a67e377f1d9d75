package com.solvatix.xiaomocamera;

import com.braviza.moxapp.utils.SPUtil;

/**
 * Stands in for the phone's first start on a device: the app as declared (MoCameraApplication), with the camera
 * address setting pointed at the camera stand-in's loopback host (-Dstandin.host) before the app's parts start.
 */
public class LoopbackCameraApplication extends MoCameraApplication {

    @Override
    public void onCreate() {
        SPUtil.saveServerIP(this, System.getProperty("standin.host", "127.0.0.1"));
        super.onCreate();
    }
}
