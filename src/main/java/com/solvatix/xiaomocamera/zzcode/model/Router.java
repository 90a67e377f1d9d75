/*
 * Static navigation helpers for media editing. The private image route shows
 * CustomizedEditComponentSample on the given activity. The private video route starts
 * MovieCutActivity with a plain intent that carries no extras.
 */
package com.solvatix.xiaomocamera.zzcode.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.susdkedit.CustomizedEditComponentSample;
import com.solvatix.xiaomocamera.susdkvideo.MovieCutActivity;

public class Router {
    public static void intent2Album(Context contextN){

    }


    public static void intent2MomediaEdit(Context context,MoMedia item){

    }



    private static void intent2ImageEdit(Activity context,MoImage image){
        new CustomizedEditComponentSample().showSample(context);
    }

    private static void intent2VideoEdit(Context context,MoVideo video){
        Intent intent= new Intent(context,MovieCutActivity.class);
        context.startActivity(intent);
    }



}
