/*
 * Runs DownloadUtils for a media list inside a started service. startDownLoad must run first: it
 * stores the handler and a new DownloadUtils in static fields, puts the list into the Intent as a
 * Serializable extra and starts the service. onStartCommand then reads the list back and hands it,
 * with the stored handler, to the downloader.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv.tipsdow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.solvatix.xiaomocamera.model.data.MoMedia;

import java.util.ArrayList;

/**
 * 类介绍：下载图片保存到本地相册的服务类
 */
public class ImageDowLoadService extends Service {

    private static DownloadUtils downloadUtils;
    private static Handler mHandler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void startDownLoad(Context context, ArrayList<MoMedia> listDown, Handler handler) {
        mHandler = handler;
        downloadUtils = new DownloadUtils(context);
        Intent intent = new Intent(context, ImageDowLoadService.class);
        intent.putExtra("list", listDown);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downLoad(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void downLoad(Intent intent){
        // The system may pass a null Intent when it restarts the service; a start like that, or
        // one without the list extra, does nothing.
        if (intent == null){
            return;
        }
        ArrayList<MoMedia> list = (ArrayList<MoMedia>) intent.getSerializableExtra("list");
        if (list == null){
            return;
        }
        downloadUtils.startMultiThreadDownload(list, mHandler);
    }

}
