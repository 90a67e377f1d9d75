/*
 * Passes a taken-photo broadcast's file URI, MIME type and thumbnail URI to the
 * OnTakePhotoListener set last; if none is set, the broadcast is dropped.
 */
package com.solvatix.xiaomocamera.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvatix.xiaomocamera.application.interfaces.OnTakePhotoListener;

public class MoTakePhotoReceiver extends BroadcastReceiver {

    private OnTakePhotoListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras come back as null and are passed on unchanged.
        String fileLocalUri = intent.getStringExtra("uri");
        String thumbnailLocalUri = intent.getStringExtra("thumbnail_uri");
        String mimeType = intent.getStringExtra("type");
        if (mListener != null) {
            mListener.onTaken(fileLocalUri, mimeType, thumbnailLocalUri);
        }
    }

    public void setListener(OnTakePhotoListener listener) {
        mListener = listener;
    }
}
