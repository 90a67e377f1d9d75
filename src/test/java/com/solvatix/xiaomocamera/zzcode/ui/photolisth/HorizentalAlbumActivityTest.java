/*
 * Drives the full-screen viewer over the camera server's list, where index 0 opens an image
 * fragment, index 1 a burst and index 2 a video, as the fragment-type waits show. Each test opens
 * the viewer through open or an equivalent intent with from set to "cam". The app's socket work
 * runs while waitFor turns the main looper. Deletions are checked through the commands the server
 * records and its media count. The tests also cover downloading through the service the download
 * button starts, turning the buttons from an accelerometer event, releasing the sensor listener on
 * close, and hiding delete and download while a video plays.
 */
package com.solvatix.xiaomocamera.zzcode.ui.photolisth;

import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.cameraList;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.startCamera;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.zzcode.service.DowLoadService;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.image.ImageExplorFg;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.mov.MovExplorFg;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage.ClipViewPager;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage.SeriesImageExplorFg;
import com.solvatix.xiaomocamera.zzcode.widget.NoScrollViewPager;
import com.solvatix.xiaomocamera.zzcode.widget.newvideo.JZVideoPlayer;
import com.solvatix.xiaomocamera.zzcode.widget.newvideo.JZVideoPlayerStandard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;

import java.util.ArrayList;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HorizentalAlbumActivityTest {

    private CameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        camera = startCamera();
    }

    @After
    public void tearDown() throws Exception {
        camera.stop();
    }

    /**
     * fragmentflag 0 selects the camera-side viewer; position is the list index shown first.
     */
    private HorizentalAlbumActivity open(ArrayList<MoMedia> list, int position, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HorizentalAlbumActivity.class)
                .putExtra("fragmentflag", 0).putExtra("list", list).putExtra("position", position).putExtra("from", from);
        return Robolectric.buildActivity(HorizentalAlbumActivity.class, intent).setup().get();
    }

    private Fragment shown(HorizentalAlbumActivity activity) {
        // The shown fragment is whatever the pager adapter reports as current.
        return ((PhotoPagerAdapter) ((NoScrollViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getCurrFragment();
    }

    @Test
    public void swipesThroughPhotosBurstsAndVideosAndDeletesTheShownPhotoOnTheCamera() {
        ArrayList<MoMedia> list = cameraList(0);
        HorizentalAlbumActivity activity = open(list, 1, "cam");
        NoScrollViewPager pager = activity.findViewById(R.id.viewpager);
        // Position 1 holds a burst; the test then moves to the video at 2 and back to the photo at
        // 0, waiting for each fragment type.
        waitFor(() -> shown(activity) instanceof SeriesImageExplorFg);
        pager.setCurrentItem(2);
        waitFor(() -> shown(activity) instanceof MovExplorFg);
        pager.setCurrentItem(0);
        waitFor(() -> shown(activity) instanceof ImageExplorFg && !((ImageExplorFg) shown(activity)).isLoading());
        // The counter is 1-based over the list size: the first of the camera's five items reads
        // "1/5".
        assertEquals("1/5", ((TextView) activity.findViewById(R.id.tv_cam_curr)).getText().toString());

        activity.findViewById(R.id.im_cam_delete).performClick();
        // Confirms the delete dialog through its positive button; nothing reaches the camera
        // without this.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The server must drop from five items to four.
        waitFor(() -> camera.mediaCount() == 4);
        // The delete_photos command's image_id_array must be a JSON array holding only the shown
        // photo's id.
        assertEquals("[\"" + list.get(0).getmID() + "\"]", camera.lastCommand("delete_photos").get("image_id_array").toString());
    }

    @Test
    public void downloadsTheShownPhotoAndTurnsItsButtonsWithThePhone() {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before the download button is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer to the shadow sensor manager; getDefaultSensor below returns it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        HorizentalAlbumActivity activity = open(cameraList(0), 0, "cam");
        waitFor(() -> shown(activity) instanceof ImageExplorFg && !((ImageExplorFg) shown(activity)).isLoading());

        activity.findViewById(R.id.im_cam_down).performClick();
        // The button only starts the service; the test builds and runs it itself from the captured
        // intent.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DowLoadService.class, started).create().startCommand(0, 1);
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/XiaoMo");
        waitFor(() -> folder.list() != null && folder.list().length == 1);

        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 9.8 on the x axis with 0 on y and z must turn the filter button by 90 degrees and store
        // 90 as the orientation.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).build());
        waitFor(() -> activity.findViewById(R.id.startFilter).getRotation() == 90f);
        assertEquals(90, SharedPreferencesUtil.getOrientationStatus());
    }

    @Test
    public void theViewerLetsGoOfTheTurnSensorWhenItCloses() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HorizentalAlbumActivity.class)
                .putExtra("fragmentflag", 0).putExtra("list", cameraList(0)).putExtra("position", 0).putExtra("from", "cam");
        // Runs the viewer through two pause and resume cycles before stop and destroy; no sensor
        // listener may remain afterwards.
        Robolectric.buildActivity(HorizentalAlbumActivity.class, intent).setup().pause().resume().pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void opensABurstsStripAndDeletesTheShownFrameOnTheCamera() {
        HorizentalAlbumActivity activity = open(cameraList(0), 1, "cam");
        // Waits until the burst fragment's isLoad reports false before tapping its control.
        waitFor(() -> shown(activity) instanceof SeriesImageExplorFg && !((SeriesImageExplorFg) shown(activity)).isLoad());
        shown(activity).getView().findViewById(R.id.controlSeriesLayout).performClick();
        ViewGroup strip = activity.findViewById(R.id.fl_quicktime);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The burst at index 1 has four frames on the camera, so the strip's adapter holds 4
        // pages.
        assertEquals(4, ((ClipViewPager) strip.getChildAt(0)).getAdapter().getCount());

        activity.findViewById(R.id.im_cam_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> camera.lastCommand("delete_image_series_item") != null);
        // The command must delete frame index 0 of the burst with image id "4", matching the JSON
        // text exactly, key order included.
        assertEquals("{\"action\":\"delete_image_series_item\",\"image_id\":\"4\",\"index\":0}",
                camera.lastCommand("delete_image_series_item").toString());
        // A fresh list from the camera must show the burst down to three frames, and the strip
        // must then shrink to 3 pages as well.
        assertEquals(3, ((MoImageSeries) cameraList(0).get(1)).getImageSeries().size());
        ClipViewPager shownStrip = (ClipViewPager) strip.getChildAt(0);
        waitFor(() -> shownStrip.getAdapter().getCount() == 3);
    }

    @Test
    public void playingAVideoHidesDeleteAndDownloadUntilItStops() {
        // Sets the player library's static WIFI_TIP_DIALOG_SHOWED flag before start is pressed;
        // being static, it carries over into later tests in the same JVM.
        cn.jzvd.JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        HorizentalAlbumActivity activity = open(cameraList(0), 2, "cam");
        waitFor(() -> shown(activity) instanceof MovExplorFg);
        JZVideoPlayerStandard player = shown(activity).getView().findViewById(R.id.video);
        player.startButton.performClick();
        // Right after the click the player must be in the preparing state, with the delete and
        // download controls already hidden.
        assertEquals(cn.jzvd.JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertEquals(View.GONE, activity.findViewById(R.id.im_cam_delete_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.startDownLoad).getVisibility());
        // The app's own JZVideoPlayer.currentUrl must hold the video's file URI from the camera
        // list.
        assertEquals(JZVideoPlayer.currentUrl, ((MoVideo) cameraList(0).get(2)).getmFileUri());
        ((NoScrollViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Moving the pager to the burst must bring the player back to its normal state.
        waitFor(() -> player.currentState == cn.jzvd.JZVideoPlayer.CURRENT_STATE_NORMAL);
    }
}
