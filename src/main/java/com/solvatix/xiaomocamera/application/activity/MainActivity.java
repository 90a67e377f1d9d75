/*
 * Test screen whose buttons exercise the camera link and the TuSdk photo and video components one
 * at a time. On create it turns on TuSdk debug logging, shows an initialising status and asks
 * TuSdk to check its filter manager; the delegate shows a success message once the filters are
 * ready. Camera buttons call the MoSocketManager singleton to take a photo, stop a video or list
 * the gallery. Other buttons open local video playback, the photo list or an SDK sample, or send a
 * test broadcast. As an OnTakePhotoListener, onTaken stores a new photo's URIs in the database and
 * starts downloading both the picture and its thumbnail.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.application.interfaces.OnTakePhotoListener;
import com.solvatix.xiaomocamera.broadcastreceiver.MoTakePhotoReceiver;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.managers.MoDatabaseManager;
import com.solvatix.xiaomocamera.model.managers.MoPictureManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.susdkbeauty.EditMultipleComponentSample;
import com.solvatix.xiaomocamera.susdkedit.CustomizedEditComponentSample;
import com.solvatix.xiaomocamera.susdkother.CameraAndEditorSample;
import com.solvatix.xiaomocamera.susdkphoto.CameraComponentSample;
import com.solvatix.xiaomocamera.susdkvideo.MovieCutActivity;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;
import com.braviza.moxapp.vlcvideoplayer.VideoActivity2;

import java.util.ArrayList;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;

public class MainActivity extends AppCompatActivity implements OnTakePhotoListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    MoTakePhotoReceiver mReceiver ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. The SDK status that follows
        // is shown over this screen.
        setContentView(R.layout.activity_main);

        // 开启、关闭SDK日志
        TuSdk.enableDebugLog(true);
        // 显示滤镜初始化组件
        TuSdk.messageHub().setStatus(this, R.string.lsq_initing);
        // 检测滤镜管理器
        TuSdk.checkFilterManager(mFilterManagerDelegate);


        Button takePhotoButton = (Button) findViewById(R.id.take_photo);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This button always passes flash mode 0.
                int flashMode = 0;
                MoSocketManager.getInstance().takePhoto(flashMode);

            }
        });


        Button takeVideoButton = (Button) findViewById(R.id.take_video);
        takeVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        Button takeVideoStopButton = (Button) findViewById(R.id.take_video_stop);
        takeVideoStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the camera, through the socket manager, to stop recording video.
                MoSocketManager.getInstance().stopTakeVideo();
            }
        });

        Button galleryButton = (Button) findViewById(R.id.main_gallery);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Requests the gallery listing with arguments 0 and 20. The callback only logs the
                // total count and drops the returned media list.
                MoSocketManager.getInstance().requestGalleryList(0, 20, new MoSocketManager.MoGalleryCallback() {
                    @Override
                    public void callback(ArrayList<MoMedia> images, int totalCount) {
                        Log.e("MainActivity", totalCount+"");
                    }
                });
            }
        });



        Button startSessionButton = (Button) findViewById(R.id.start_session);
        startSessionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        Button localVideoButton = (Button)findViewById(R.id.local_video);
        localVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Starts VideoActivity2 with a bare intent that carries no extras.
                    Intent intent = new Intent(MainActivity.this, VideoActivity2.class);
                    startActivity(intent);
            }
        });

        final Button broadcastButton = (Button) findViewById(R.id.main_broadcast);
        broadcastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a broadcast with action MLY and fixed uri and type extras. Any receiver
                // registered for that action can be tested this way without a real capture.
                Intent intent = new Intent();
                intent.setAction("MLY");
                intent.putExtra("uri","/sdcard/xxxxxxx");
                intent.putExtra("type","image");
                sendBroadcast(intent);
            }
        });


        findViewById(R.id.to_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, PhotoListActivity.class);
                startActivity(intent);
            }
        });

        Button susdkButton = (Button) findViewById(R.id.test_susdk);
        susdkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each SDK test button shows a toast with its own name before launching its
                // sample, which confirms the tap reached the handler.
                Toast.makeText(MainActivity.this, "test_susdk", Toast.LENGTH_LONG).show();
                showCameraComponent();
            }
        });

        Button susdkVideoButton = (Button) findViewById(R.id.test_susdk_video);
        susdkVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "test_susdk_video", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(MainActivity.this, MovieCutActivity.class);
                startActivity(intent);
            }
        });

        Button susdkBeautyButton = (Button) findViewById(R.id.test_susdk_beauty);
        susdkBeautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "test_susdk_beauty", Toast.LENGTH_LONG).show();
                EditMultipleComponentSample sample = new EditMultipleComponentSample();
                sample.showSample(MainActivity.this);
            }
        });

        Button susdkCutButton = (Button) findViewById(R.id.test_susdk_cut);
        susdkCutButton.setOnClickListener(new View.OnClickListener() {
            // RequiresApi only tells lint that this handler needs Jelly Bean; it adds no version
            // check at runtime.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "test_susdk_cut", Toast.LENGTH_LONG).show();

                CustomizedEditComponentSample sample = new CustomizedEditComponentSample();
                sample.showSample(MainActivity.this);
            }
        });

        Button susdkOtherButton = (Button) findViewById(R.id.test_susdk_other);
        susdkOtherButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "test_susdk_other", Toast.LENGTH_LONG).show();

                CameraAndEditorSample sample = new CameraAndEditorSample();
                sample.showSample(MainActivity.this);
            }
        });



    }

    /**
     * Builds a new camera sample on each tap and shows it from this activity.
     */
    private void showCameraComponent(){
        CameraComponentSample sample = new CameraComponentSample();
        sample.showSample(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume with code 0 and pause with code 1 under the simple class name.
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(this.getClass().getSimpleName(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(this.getClass().getSimpleName(), 1);
    }

    /**
     * Receives the remote file URI, the media type and the thumbnail URI of a new capture. The
     * type is only printed, and the capture is always recorded as a MoImage.
     */
    @Override
    public void onTaken(String uri, String type, String thumbnailUri) {

        System.out.println("MainActivity onTaken uri = " +  uri  + "   type=" +  type +  "  thumbnail="  + thumbnailUri);
        MoImage image = new MoImage();
        image.setmFileUri(uri);
        image.setmThumbnailFileUri(thumbnailUri);
        // Queues the insert with a null callback. This method does not wait for it before starting
        // the downloads.
        MoDatabaseManager.getInstance().addInsertImageTask(image, null);
        // Both downloads get listeners with empty bodies, so their completion is not reported back
        // to this screen.
        MoPictureManager.getInstance().downloadPicture(uri, new MoPictureManager.MoDownloadPictureListener() {
            @Override
            public void downloadComplete(String uri) {

            }
        });
        MoPictureManager.getInstance().downloadThumbnail(thumbnailUri, new MoPictureManager.MoDownloadPictureListener() {
            @Override
            public void downloadComplete(String uri) {

            }
        });

    }

    /**
     * As an instance field initializer, this runs before onCreate. checkFilterManager therefore
     * receives a ready delegate, even though the field is declared further down.
     */
    private FilterManager.FilterManagerDelegate mFilterManagerDelegate = new FilterManager.FilterManagerDelegate() {
        /**
         *  滤镜管理器初始化完成
         *
         *  @param manager 滤镜管理器
         */
        @Override
        public void onFilterManagerInited(FilterManager manager) {
            // 显示滤镜初始化完成组件
            TuSdk.messageHub().showSuccess(MainActivity.this, R.string.lsq_inited);
        }
    };


}
