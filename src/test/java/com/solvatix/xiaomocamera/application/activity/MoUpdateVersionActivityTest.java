/*
 * Walks the firmware update flow: asking the update server, offering the update, downloading,
 * pushing the package to the camera and reporting the result. setUp prepares phone storage, puts
 * the phone on WiFi and connects a camera reporting MO_V1.5_20180101, then waits until
 * MoLastestCameraManager reads the ROM version as 1.5. offer() fetches the server's answer through
 * ConnectWifiService and shows it in an UpdateInfoHintDialog on a bare Activity kept in main.
 * updateNow() accepts the offer, started() builds the update screen from the intent main started,
 * and push() drives the prepare screen to upload the package.
 */
package com.solvatix.xiaomocamera.application.activity;

import static android.os.Looper.getMainLooper;
import static com.solvatix.xiaomocamera.installationpackage.UpdateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.solvatix.xiaomocamera.ContentServer;
import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.MoMainActivity;
import com.solvatix.xiaomocamera.installationpackage.ConnectWifiService;
import com.solvatix.xiaomocamera.installationpackage.MoblieNetAlertDialog;
import com.solvatix.xiaomocamera.installationpackage.UpdateInfoHintDialog;
import com.solvatix.xiaomocamera.installationpackage.UpdateTestSupport;
import com.solvatix.xiaomocamera.model.managers.MoLastestCameraManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.MoUpdateConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class MoUpdateVersionActivityTest {

    @Rule
    public ContentServer content = new ContentServer();

    private CameraStandIn camera;
    /**
     * Hosts the offer dialog; started() reads the next intent from it, so offer() must run before
     * started().
     */
    private Activity main;

    /** A camera on firmware 1.5 is connected; the update server holds 1.6. */
    @Before
    public void setUp() throws Exception {
        UpdateTestSupport.phoneStorage();
        network(ConnectivityManager.TYPE_WIFI);
        camera = UpdateTestSupport.connectCamera("MO_V1.5_20180101");
        waitFor(() -> "1.5".equals(MoLastestCameraManager.getInstance().getLastObject().getmRomFromVersion()));
    }

    @After
    public void tearDown() throws Exception {
        UpdateTestSupport.disconnect(camera);
    }

    private static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The given network type is always reported as connected; tests switch between WiFi and
        // mobile data by calling this again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private static boolean shown(Activity activity, int layout) {
        return activity.findViewById(layout).getVisibility() == View.VISIBLE;
    }

    /** Asks the update server as the app does and offers its answer on a screen. */
    private UpdateInfoHintDialog offer() throws Exception {
        ConnectWifiService service = Robolectric.buildService(ConnectWifiService.class).create().get();
        service.httpConnectWifiCameraInfo(service, content.server.baseUrl() + "/client/upgrade_version");
        // The request stores the server's answer in SharedPreferencesUtil, and the dialog below
        // shows it, so this wait must finish before the dialog is built.
        waitFor(() -> !SharedPreferencesUtil.getCameraUpdateInfo().isEmpty());
        // A plain Activity is enough to host the dialog and record the activity it starts.
        main = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateInfoHintDialog dialog = new UpdateInfoHintDialog(main);
        dialog.show();
        // The offer names version 1.6, taken from the server's answer.
        assertEquals(main.getString(R.string.update_find_new_packger) + " V1.6",
                ((TextView) dialog.findViewById(R.id.tv_top)).getText().toString());
        return dialog;
    }

    /** Takes "update now" on the offer; returns the update screen it starts. */
    private MoUpdateVersionActivity updateNow() throws Exception {
        offer().findViewById(R.id.liji_layout).performClick();
        return started();
    }

    private MoUpdateVersionActivity started() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // The offer passes update_state 1, and the update screen is built from that same intent.
        assertEquals(1, next.getIntExtra("update_state", 0));
        return Robolectric.buildActivity(MoUpdateVersionActivity.class, next).setup().get();
    }

    @Test
    public void onMobileDataTheDownloadWaitsForConsent() throws Exception {
        // With mobile data active, accepting the offer starts nothing and shows
        // MoblieNetAlertDialog; only its OK starts the update screen, which then shows
        // downloading.
        network(ConnectivityManager.TYPE_MOBILE);
        offer().findViewById(R.id.liji_layout).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof MoblieNetAlertDialog);
        alert.findViewById(R.id.dialog_moblile_net_alert_ok_layout).performClick();
        assertTrue(shown(started(), R.id.activity_update_version_downloading_layout));
    }

    @Test
    public void updateNowDownloadsTheFirmwareAndShowsWhenItIsThere() throws Exception {
        MoUpdateVersionActivity activity = updateNow();
        assertTrue(shown(activity, R.id.activity_update_version_downloading_layout));
        // completeDownload finishes the download under that id; five seconds of main-looper time
        // let the screen react.
        UpdateTestSupport.completeDownload("downloadIdsdfs");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(shown(activity, R.id.activity_update_version_download_success_layout));
        // The downloaded state is stored as the string yes.
        assertEquals("yes", SharedPreferencesUtil.getMoreNewCameraPackegeIsDownload());
    }

    @Test
    public void leavingDuringTheDownloadAsksFirst() throws Exception {
        MoUpdateVersionActivity activity = updateNow();
        // Back during the download shows MoUpdateConfirmDialog instead of leaving; confirming it
        // returns to MoMainActivity and finishes.
        activity.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof MoUpdateConfirmDialog && confirm.isShowing());
        confirm.findViewById(R.id.dialog_update_confirm_ok).performClick();
        assertEquals(MoMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** With the firmware downloaded (and damaged after its check, if asked), the prepare screen pushes it. */
    private MoUpdateVersionActivity push(boolean damaged) throws Exception {
        updateNow();
        UpdateTestSupport.completeDownload("downloadIdsdfs");
        if (damaged) {
            // Download/update.zip on external storage is replaced by a single zero byte.
            Files.write(new File(Environment.getExternalStorageDirectory(), "Download/update.zip").toPath(), new byte[]{0});
        }
        // update_state 3 opens the prepare screen directly; the test builds this intent itself.
        Intent prepare = new Intent(RuntimeEnvironment.getApplication(), MoUpdateVersionActivity.class).putExtra("update_state", 3);
        MoUpdateVersionActivity activity = Robolectric.buildActivity(MoUpdateVersionActivity.class, prepare).setup().get();
        assertTrue(shown(activity, R.id.activity_update_version_prepare_layout));
        activity.findViewById(R.id.activity_update_version_prepare_upload).performClick();
        assertTrue(shown(activity, R.id.activity_update_version_upload_package_layout));
        return activity;
    }

    @Test
    public void pushedFirmwareIsFetchedByTheCameraWhichReportsSuccess() throws Exception {
        MoUpdateVersionActivity activity = push(false);
        waitFor(() -> shown(activity, R.id.activity_update_version_upload_success_layout));
        // The camera is told to fetch the package from a path containing :5005?uri=, and the app
        // records the update state as true.
        assertTrue(camera.lastCommand("forms_camera_rom_info").get("camera_rom_path").getAsString().contains(":5005?uri="));
        assertTrue(SharedPreferencesUtil.getCameraUpdateState());
        // A screen opened with update_state 2 then shows the update success layout.
        Intent rebooted = new Intent(RuntimeEnvironment.getApplication(), MoUpdateVersionActivity.class).putExtra("update_state", 2);
        assertTrue(shown(Robolectric.buildActivity(MoUpdateVersionActivity.class, rebooted).setup().get(),
                R.id.activity_update_version_update_success_layout));
    }

    @Test
    public void hubsUpdateNowPushesTheDownloadedFirmware() throws Exception {
        updateNow();
        UpdateTestSupport.completeDownload("downloadIdsdfs");
        // the camera's app is already the one on offer: the firmware alone is new
        SharedPreferencesUtil.setMoreNewCameraAPPVersion("1.6.0");
        MoreActivity hub = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Four seconds of main-looper time let the hub run its checks before its device info text
        // is awaited.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        TextView updateNow = hub.findViewById(R.id.tv_is_down);
        waitFor(() -> hub.findViewById(R.id.rl_device_info_text).getVisibility() == View.VISIBLE);
        assertTrue(updateNow.isShown());
        assertEquals(hub.getString(R.string.activity_more_immediate_update), updateNow.getText().toString());
        // At battery level 20 the click shows the charge-to-50 notice and starts nothing. At 80 it
        // starts the update screen with update_state 4.
        SharedPreferencesUtil.setCameraBatteryLevel(hub, "20");
        updateNow.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView lowBattery = notice.findViewById(R.id.tv_content_1);
        assertTrue(lowBattery.isShown());
        assertEquals(hub.getString(R.string.update_charge_50_update), lowBattery.getText().toString());
        assertNull(shadowOf(hub).getNextStartedActivity());
        notice.dismiss();
        SharedPreferencesUtil.setCameraBatteryLevel(hub, "80");
        updateNow.performClick();
        assertEquals(4, shadowOf(hub).getNextStartedActivity().getIntExtra("update_state", 0));
        waitFor(() -> camera.lastCommand("forms_camera_rom_info") != null);
        // The md5check sent to the camera must equal data.rom.checksum in the stored server
        // answer.
        assertEquals(new org.json.JSONObject(SharedPreferencesUtil.getCameraUpdateInfo()).getJSONObject("data").getJSONObject("rom")
                .getString("checksum"), camera.lastCommand("forms_camera_rom_info").get("md5check").getAsString());
    }

    @Test
    public void aPackageTheCameraCannotVerifyShowsTheFailure() throws Exception {
        MoUpdateVersionActivity activity = push(true);
        // With the zero-byte package, the upload failed layout shows and the application-wide
        // mUpdateDownloadFailedDialog is showing.
        waitFor(() -> shown(activity, R.id.activity_update_version_upload_failed_layout));
        assertTrue(MoCameraApplication.mUpdateDownloadFailedDialog.isShowing());
    }
}
