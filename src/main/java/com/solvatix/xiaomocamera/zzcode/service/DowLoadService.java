/*
 * Started service that downloads a list of MoMedia through AlbumModel.downPicList and reports
 * progress as broadcasts with action ACTION_DOWNLOAD. down() packs the list into the start intent,
 * and onStartCommand hands it to onHandleIntent. Each subscription is kept in a static list so
 * that cancleDowning and onDestroy can dispose every running download. A download's observer
 * removes itself from that list when it completes or fails, and the service stops once the list is
 * empty.
 */
package com.solvatix.xiaomocamera.zzcode.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.zzcode.model.AlbumModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DowLoadService extends Service {
    private static AlbumModel model= AlbumModel.getIns();

    public static final String ACTION_DOWNLOAD="action_download";//action filter
    public static final String INTENT_DOWNLOAD_PROGRESS="intent_download_progress";//返回下载进度
    public static final String INTENT_DOWNLOAD_MAX="intent_download_max";//下载数量
    public static final String INTENT_DOWNLOAD_ERROR="intent_download_error";//下载失败
    public static final String INTENT_DOWNLOAD_SUCCESS="intent_download_success";//下载成功

    /**
     * Static so that cancleDowning can dispose downloads without a service instance; the list
     * outlives any one service object.
     */
    private static List<Disposable> disposables=new ArrayList<>();


    private Notification mNotification;
    private RemoteViews remoteViews;
    private Intent broadCastIntent;


    /**
     * Any message, whatever its what value, is treated as a failure: all downloads are disposed,
     * then the error broadcast and toast follow.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            cancleDowning();
            broadCastIntent.putExtra(INTENT_DOWNLOAD_ERROR,true);
            sendBroadcast(broadCastIntent);
            Toast.makeText(DowLoadService.this,DowLoadService.this.getResources().getString(R.string.downloadFailedAgainDownload),Toast.LENGTH_SHORT).show();
        }
    };


    public static void down(Context context,ArrayList<MoMedia> listDown){
        Intent intent=new Intent(context,DowLoadService.class);
        // The list travels as a Serializable extra and is read back with getSerializableExtra in
        // onHandleIntent.
        intent.putExtra("list",listDown);
        context.startService(intent);
    }

    /**
     * After disposal the observers get no further callbacks, so none of them will remove its
     * entry; the list is cleared here instead.
     */
    public static void cancleDowning(){
        for(int i=0;i<disposables.size();i++){
            Disposable disposable=disposables.get(i);
            if(!disposable.isDisposed()){
                disposable.dispose();
            }
        }
        disposables.clear();
    }



    public void startTrime(){
    }

    private void cancelTrime(){
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        onHandleIntent(intent);
        // Super's result is returned as the restart mode; a restart with a null intent is ignored
        // by onHandleIntent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        for(int i=0;i<disposables.size();i++){
            Disposable disposable=disposables.get(i);
            if(!disposable.isDisposed()){
                disposable.dispose();
            }
        }
        disposables.clear();
        stopForeground(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void onHandleIntent(@Nullable Intent intent) {

        if(intent==null)return;
        ArrayList<MoMedia> list= (ArrayList<MoMedia>) intent.getSerializableExtra("list");
        if(list==null)return;
        broadCastIntent=new Intent();
        broadCastIntent.setAction(this.ACTION_DOWNLOAD);
        broadCastIntent.putExtra(this.INTENT_DOWNLOAD_MAX,list.size());
        model.downPicList( list, new Observer<Integer>() {

            int done=0;//下载完成
            // Captures the Intent current at subscription time, so a later start command that
            // replaces the field does not redirect this download's broadcasts.
            Intent broadCastIntent=DowLoadService.this.broadCastIntent;
            Disposable own;

            @Override
            public void onSubscribe(Disposable d) {

                startTrime();
                // own is kept so that only this download is removed from the shared list when it
                // ends.
                own=d;
                disposables.add(d);



            }

            @Override
            public void onNext(Integer o) {
                cancelTrime();
                done++;
                broadCastIntent.putExtra(INTENT_DOWNLOAD_PROGRESS,done);
                // The emitted value replaces the list size as the max. Progress counts onNext
                // calls, so the third emission sends progress 3.
                broadCastIntent.putExtra(INTENT_DOWNLOAD_MAX,o);
                sendBroadcast(broadCastIntent);
                startTrime();
            }

            @Override
            public void onError(Throwable e) {
                broadCastIntent.putExtra(INTENT_DOWNLOAD_ERROR,true);
                sendBroadcast(broadCastIntent);
                Toast.makeText(DowLoadService.this,DowLoadService.this.getResources().getString(R.string.downloaderror),Toast.LENGTH_SHORT).show();
                // Only the last running download stops the service: onDestroy disposes all others.
                disposables.remove(own);
                if(disposables.isEmpty()) {
                    stopSelf();
                }

            }

            @Override
            public void onComplete() {
                cancelTrime();
                // SUCCESS is added to the same Intent that carried the progress, so the final
                // broadcast still holds the last progress and max values.
                broadCastIntent.putExtra(INTENT_DOWNLOAD_SUCCESS,true);
                sendBroadcast(broadCastIntent);
                disposables.remove(own);
                if(disposables.isEmpty()) {
                    stopSelf();
                }
            }
        });
    }

    private void initNotification(){

        if(remoteViews==null){
            // RemoteViews is created once and reused; the progress bar is reset to max 0 and
            // progress 0 on each call.
            remoteViews=new RemoteViews(getPackageName(), R.layout.dialog_down_remote);
        }
        remoteViews.setProgressBar(R.id.load_progress,0,0,false);

        Bitmap bm= BitmapFactory.decodeResource(getResources(),R.mipmap.app_icon);
        // "DowLoadService" is the channel id used on Android versions that have notification
        // channels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"DowLoadService")
                .setContentTitle("").setContentText("")
                .setContent(remoteViews)
                .setSmallIcon(R.mipmap.app_icon).setLargeIcon(bm);
        mNotification = builder.build();

    }


}
