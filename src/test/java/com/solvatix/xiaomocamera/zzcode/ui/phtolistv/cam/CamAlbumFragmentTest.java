/*
 * Robolectric tests of CamAlbumFragment, the camera page of PhotoListActivity, run against a fresh
 * CameraStandIn for each test. The camera starts with five items, ids 1 to 5, and lists them
 * highest id first. So list index 0 is id 5 and index 4 is id 1, and addImage adds ids from 6 up.
 * Each test opens the album through open and acts through the activity's buttons and dialogs. It
 * then checks the screen and the commands the camera recorded, via commands, lastCommand and
 * mediaCount. DowLoadService is never started by the framework here, so runDownload drives it by
 * hand.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv.cam;

import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.connect;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.fragment;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.get;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.openAlbum;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.settle;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.startCamera;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.zzcode.AlbumTestSupport;
import com.solvatix.xiaomocamera.zzcode.service.DowLoadService;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotolisAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CamAlbumFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CameraStandIn camera;
    private PhotoListActivity activity;
    private RecyclerView recycler;

    @Before
    public void setUp() throws Exception {
        // Storage permissions are granted before the activity opens, because the download test
        // expects files written under the external storage directory.
        camera = startCamera();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // stop closes the camera's command, HTTP and RTSP servers and every open connection, so
        // each test begins with the five starting items again.
        camera.stop();
    }

    /**
     * Opens the album with the app connected to the camera and waits for the camera's items, and for the
     * first-thumbnail request the app makes on connecting (one reply slot per request kind) to be over.
     */
    private void open(int items) {
        activity = openAlbum(new Intent().putExtra("activity", 0));
        connect();
        recycler = fragment(activity, CamAlbumFragment.class).getView().findViewById(R.id.recycler);
        // The wait is for exactly the given count. With 27 items on the camera, open(20) still
        // holds, because the first gallery page carries only 20.
        waitFor(() -> shownItems() == items);
        settle(2000);
    }

    private PhotolisAdapter adapter() {
        return (PhotolisAdapter) recycler.getAdapter();
    }

    private int shownItems() {
        return AlbumTestSupport.shownItems(recycler);
    }

    private void choose(int n) {
        AlbumTestSupport.choose(recycler, n);
    }

    /** The id lists of the camera's delete_photos commands so far. */
    private String deletes() {
        // Each delete_photos command adds its image_id_array as JSON text. One command for ids 5
        // and 2 gives ["5","2"], while two separate commands would give ["5"]["2"]. The result is
        // the empty string when no delete was sent.
        StringBuilder ids = new StringBuilder();
        for (JsonObject command : camera.commands("delete_photos")) {
            ids.append(command.get("image_id_array"));
        }
        return ids.toString();
    }

    @Test
    public void showsTheCameraMediaAndDeletesTheChosenOnesOnTheCamera() {
        // Indexes 0 and 3 are ids 5 and 2. After the confirm, the camera and the list must both
        // drop to three items, and a single command must name both ids in the order they were
        // chosen.
        open(5);
        activity.findViewById(R.id.tv_choose).performClick();
        choose(0);
        choose(3);
        activity.findViewById(R.id.im_cam_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> camera.mediaCount() == 3 && shownItems() == 3);
        assertEquals("[\"5\",\"2\"]", deletes());
    }

    @Test
    public void deletingAllEmptiesTheCameraAndShowsTheNoPicturesScreen() {
        open(5);
        activity.findViewById(R.id.tv_choose).performClick();
        // After the confirm, the camera must end with no media, and the error layout must take the
        // list's place offering go_take_picture.
        activity.findViewById(R.id.tv_cam_del_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> camera.mediaCount() == 0);
        waitFor(() -> activity.findViewById(R.id.camErrorLayout).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.go_take_picture), ((TextView) activity.findViewById(R.id.camError_Button)).getText().toString());
    }

    private void runDownload() {
        // Under Robolectric, startService only records the intent. The service is built from that
        // recorded intent and given one start command by hand, with flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DowLoadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DowLoadService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void downloadsTheChosenItemsThenDeletesThemOnTheCameraWhenThatIsSet() {
        // With delete-after-download switched on, indexes 3 and 4 are ids 2 and 1, both images.
        // startsWith lets further delete commands follow the first one, which must name ids 2 and
        // 1 in that order. Both files must be saved in DCIM/XiaoMo.
        SharedPreferencesUtil.saveIsDeletePhoto(app, true);
        open(5);
        activity.findViewById(R.id.tv_choose).performClick();
        choose(3);
        choose(4);
        activity.findViewById(R.id.im_cam_down).performClick();
        runDownload();
        waitFor(() -> deletes().startsWith("[\"2\",\"1\"]"));
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "DCIM/XiaoMo").list().length);
    }

    @Test
    public void aFailedDownloadDeletesNothingOnTheCamera() throws Exception {
        SharedPreferencesUtil.saveIsDeletePhoto(app, true);
        open(5);
        // Fetching the first item's file with isdelete=true makes the camera drop that item (see
        // deleteFile). The list still shows id 5, but its file is no longer on the camera, so the
        // download below fails.
        MoImage first = (MoImage) adapter().getMomediaWrraper().getListUIitemBeans().get(0);
        get(first.getmFileUri() + "&isdelete=true");
        activity.findViewById(R.id.tv_choose).performClick();
        choose(0);
        activity.findViewById(R.id.im_cam_down).performClick();
        runDownload();
        // The test waits for the progress dialog to close and for a broadcast carrying
        // INTENT_DOWNLOAD_ERROR. Only then does it check that no delete_photos command went out.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> intent.getBooleanExtra(DowLoadService.INTENT_DOWNLOAD_ERROR, false)));
        assertEquals("", deletes());
    }

    @Test
    public void loadsTheNextTwentyFromTheLastItemShown() {
        // Twenty-two more images make 27 items, ids 1 to 27. The first page shows ids 27 down to
        // 8.
        for (int i = 0; i < 22; i++) {
            camera.addImage();
        }
        open(20);
        // Index 19 is the oldest item on the first page, id 8, and it must be the begin_id of the
        // next request.
        String last = adapter().getMomediaWrraper().getListUIitemBeans().get(19).getmID();
        // Scrolling far past the end must request the next page. The camera answers with every id
        // below begin_id, ids 7 to 1, so the list grows to 27.
        recycler.scrollBy(0, 100000);
        waitFor(() -> shownItems() == 27);
        assertEquals(last, camera.lastCommand("get_gallery_list").get("begin_id").getAsString());
    }

    @Test
    public void cancellingMoreThanTwentyDownloadsAsksFirst() {
        for (int i = 0; i < 22; i++) {
            camera.addImage();
        }
        open(20);
        recycler.scrollBy(0, 100000);
        waitFor(() -> shownItems() == 27);
        activity.findViewById(R.id.tv_choose).performClick();
        // Twenty-one chosen items is one more than twenty, the count above which, per the test
        // name, cancelling asks first.
        for (int i = 0; i < 21; i++) {
            choose(i);
        }
        activity.findViewById(R.id.im_cam_down).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Cancel on the progress dialog must open a question dialog ending in " ?". Confirming it
        // must close both dialogs.
        progress.findViewById(R.id.cancle).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.cancleDownload) + " ?", ((TextView) question.findViewById(R.id.tv_notice)).getText().toString());
        question.findViewById(R.id.btn_pos).performClick();
        assertFalse(progress.isShowing() || question.isShowing());
    }

    @Test
    public void aNewShotIsShownAtOnce() {
        open(5);
        // addImage adds id 6 without telling the app. The take_photo_result broadcast is what must
        // make the fragment show it, bringing the list to six.
        camera.addImage();
        app.sendBroadcast(new Intent("take_photo_result"));
        waitFor(() -> shownItems() == 6);
    }

    @Test
    public void asksAgainWhileTheCameraGivesNoAnswer() throws Exception {
        camera.stop();
        List<String> asked = new CopyOnWriteArrayList<>();
        try (ServerSocket silent = new ServerSocket(6789, 50, InetAddress.getByName(System.getProperty("standin.host", "127.0.0.1")))) {
            // Each line the app writes is stored until the connection ends. Closing the server
            // socket at the end of the try ends the reader with an IOException, which is ignored.
            new Thread(() -> {
                try (Socket socket = silent.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        asked.add(line);
                    }
                } catch (IOException e) {
                    // the test is over
                }
            }).start();
            activity = openAlbum(new Intent());
            connect();
            // With no reply coming, the app must send get_gallery_list again and again. The test
            // waits until five such lines have arrived.
            waitFor(() -> asked.stream().filter(line -> line.contains("get_gallery_list")).count() >= 5);
        }
    }
}
