/*
 * Callback for image loads keyed by URI: subclasses must handle completion and failure, while
 * start and cancel default to doing nothing.
 */
package com.solvatix.xiaomocamera.zzcode.model;

public abstract class ImageLoaderCallback {

    public abstract void onLoadingComplete(String imageUri);


    public void  onLoadingStarted(String imageUri){

    }
    public abstract void onLoadingFailed(String imageUri);

    public void  onLoadingCancelled(String imageUri){

    }
}
