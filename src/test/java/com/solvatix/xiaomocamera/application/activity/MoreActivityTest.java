/*
 * Drives the settings hub against a camera connected through UpdateTestSupport. Each test clicks
 * views and then reads one of four things: the commands that camera recorded, the stored shared
 * preferences, a broadcast, or the next started activity. setUp connects the camera, resets the
 * auto-photo state, builds the activity and waits until the Wi-Fi name arrives, so every test
 * starts after the hub has received the camera's info; tearDown disconnects it. send wraps a
 * click, confirms any dialog the click opened, and blocks until a new command for the given action
 * is recorded.
 */
package com.solvatix.xiaomocamera.application.activity;

import static android.os.Looper.getMainLooper;
import static com.solvatix.xiaomocamera.installationpackage.UpdateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.installationpackage.UpdateTestSupport;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    /**
     * Shared by setUp, send and tearDown; each test method gets its own freshly connected
     * instance.
     */
    private CameraStandIn camera;
    private MoreActivity activity;

    @Before
    public void setUp() throws Exception {
        camera = UpdateTestSupport.connectCamera();
        // Reset before the activity is built, so the hub reads auto-photo state 0 when it starts.
        MoSettingManager.getInstance().setmAutoPhotoState(0);
        activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Runs the main-looper tasks due within the next 4000 ms of virtual time, so delayed work
        // the activity posted has run before the wait on the camera's info.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        // The Wi-Fi row containing mo_000240 marks that the camera's info has reached the hub; the
        // hub assertions rely on that info being shown.
        waitFor(() -> text(R.id.activity_more_mo_wifi_state).contains("mo_000240"));
    }

    @After
    public void tearDown() throws Exception {
        UpdateTestSupport.disconnect(camera);
    }

    /**
     * Returns the text of a TextView by id; a view of another type makes the cast throw.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and waits for the camera to get a new command with this action; returns it. */
    private JsonObject send(int id, String action) throws InterruptedException {
        // The wait below compares by identity. It ends when lastCommand returns a different object
        // than this one, and if this is null it ends on the first command for the action.
        JsonObject before = camera.lastCommand(action);
        activity.findViewById(id).performClick();
        // getLatestDialog can return a dialog from an earlier click that is already closed, so a
        // dialog is confirmed only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Clicks whichever confirm control the dialog layout has: the lab alert's open button
            // if present, otherwise open_layout.
            dialog.findViewById(dialog.findViewById(R.id.dialog_mo_lab_alert_open) != null
                    ? R.id.dialog_mo_lab_alert_open : R.id.open_layout).performClick();
        }
        waitFor(() -> camera.lastCommand(action) != before);
        return camera.lastCommand(action);
    }

    @Test
    public void hubShowsTheCameraFromItsSystemInfo() {
        // All five values come from the system info the connected camera reports; for used storage
        // only the ending 7.5G is checked.
        assertEquals("80%", text(R.id.activity_more_electricity_text));
        assertEquals("V1.6.0", text(R.id.activity_more_device_version_text));
        assertEquals("V1.0.0", text(R.id.activity_more_app_version_text));
        assertEquals("/29.8G", text(R.id.activity_more_total_storage_text));
        assertTrue(text(R.id.activity_more_use_storage_text).endsWith("7.5G"));
    }

    @Test
    public void eachCameraSwitchSendsItsCommand() throws Exception {
        // The light switch flips the stored state, so the expected value is the negation of the
        // preference read before the click: stored false sends 1, stored true sends 0.
        boolean light = !SharedPreferencesUtil.getLightCheck();
        assertEquals(light ? 1 : 0, send(R.id.activity_more_light_check, "setting_light").get("setting_light").getAsInt());
        // One click on the 5G switch and one on the ZSD switch, each from the state setUp leaves,
        // are expected to send 1.
        assertEquals(1, send(R.id.activity_more_5g_check, "update_wifi_ap_band").get("band").getAsInt());
        assertEquals(1, send(R.id.activity_more_zsd_check, "setting_zsd").get("setting_zsd").getAsInt());
        // The smile command's content is not checked; the lines after it require that some
        // update_hdr_state command with state 0 has been recorded.
        send(R.id.activity_molab_smile_check, "take_expression_start");
        waitFor(() -> camera.lastCommand("update_hdr_state") != null);
        assertEquals(0, camera.lastCommand("update_hdr_state").get("state").getAsInt());
        activity.findViewById(R.id.activity_hdr_check).performClick(); // turns HDR on; the app may still resend the old state first
        // Searches the whole command history rather than only the last command, so an old state 0
        // recorded before or after the 1 does not fail the check.
        waitFor(() -> camera.commands("update_hdr_state").stream().anyMatch(command -> command.get("state").getAsInt() == 1));
        // The gesture switches invert their stored flag: stored true sends enable 0, stored false
        // sends 1.
        int fist = SharedPreferencesUtil.getGestureCheck() ? 0 : 1;
        assertEquals(fist, send(R.id.activity_more_gesture_check, "gesture_palm_fist_enable").get("enable").getAsInt());
        int victory = SharedPreferencesUtil.getScissorsCheck() ? 0 : 1;
        assertEquals(victory, send(R.id.activity_more_scissors_check, "gesture_victory_enable").get("enable").getAsInt());
        // If that click turned victory off, a second click must turn it back on with enable 1;
        // afterwards a gesture_do_what command with type 0 must have arrived.
        if (victory == 0) {
            assertEquals(1, send(R.id.activity_more_scissors_check, "gesture_victory_enable").get("enable").getAsInt());
        }
        waitFor(() -> camera.lastCommand("gesture_do_what") != null);
        assertEquals(0, camera.lastCommand("gesture_do_what").get("type").getAsInt());
    }

    @Test
    public void localSwitchesStoreTheirSettingAndTheGridTellsThePreview() {
        // Reads the toggled preferences before clicking, so each can be compared with its inverse
        // afterwards.
        boolean time = SharedPreferencesUtil.getTimeCheck();
        boolean delete = SharedPreferencesUtil.getIsDeletePhoto();
        boolean original = SharedPreferencesUtil.getOriginalPhotoCheck();
        activity.findViewById(R.id.activity_more_original_check).performClick();
        activity.findViewById(R.id.activity_more_is_auto_download).performClick();
        activity.findViewById(R.id.activity_more_nine_check).performClick();
        activity.findViewById(R.id.activity_more_time_check).performClick();
        activity.findViewById(R.id.activity_more_delete_check).performClick();
        // Keeps only notify_nine_line broadcasts and takes the last one through reduce; get throws
        // if the nine-grid click sent none.
        Intent grid = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .stream().filter(intent -> "notify_nine_line".equals(intent.getAction())).reduce((a, b) -> b).get();
        // The broadcast's is_show_line extra must match the stored nine-grid flag, whichever way
        // the click turned it.
        assertEquals(SharedPreferencesUtil.getNineCheck(), grid.getBooleanExtra("is_show_line", false));
        assertEquals(!time, SharedPreferencesUtil.getTimeCheck());
        assertEquals(!delete, SharedPreferencesUtil.getIsDeletePhoto());
        assertEquals(!original, SharedPreferencesUtil.getOriginalPhotoCheck());
        // Checked against true rather than against an inverted earlier reading, so this expects
        // auto-download to start off.
        assertTrue(SharedPreferencesUtil.getMoreIsAutoDownload());
    }

    @Test
    public void closingTheCameraPutsItToSleepAndLeaves() throws Exception {
        // send confirms the dialog if the close switch opens one and returns only after
        // camera_go_to_dormant is recorded; the screen must then be finishing.
        send(R.id.activity_more_close_check, "camera_go_to_dormant");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsOpenTheirScreensAndThePersonaRowShowsThePick() {
        // Before any pick is made, the persona row shows activity_more_sex_1.
        assertEquals(activity.getString(R.string.activity_more_sex_1), text(R.id.activity_more_sex_name));
        // rows and screens are parallel arrays: the row at index i must start the activity at
        // index i, so both must keep the same order and length.
        int[] rows = {R.id.activity_more_dormancy_time, R.id.activity_more_vibrate_tips, R.id.activity_more_language_layout,
                R.id.more_sex_name_layout, R.id.activity_more_help_layout, R.id.activity_more_mo_wifi_layout,
                R.id.activity_more_about_layout, R.id.activity_more_molab_layout};
        Class<?>[] screens = {MoreDormancyTimeActivity.class, MoreVibrateRTipsActivity.class, MoreLanguageActivity.class,
                MoreChooseSexActivity.class, MoreWebViewActivity.class, MoreWifiInfoActivity.class, MoreAboutActivity.class,
                MoLabActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent from Robolectric's queue, so each loop
            // pass sees only the intent its own click started.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] == MoreWifiInfoActivity.class) {
                assertEquals("mo_000240", next.getStringExtra("wifiname"));
            }
            if (screens[i] == MoreChooseSexActivity.class) {
                // Runs the chooser from the captured intent and picks position 3, which maps to
                // sex_4. The hub then gets a cancelled result with no data, so the new label must
                // come from state the chooser stored.
                MoreChooseSexActivity chooser = Robolectric.buildActivity(MoreChooseSexActivity.class, next).setup().get();
                ((ListView) chooser.findViewById(R.id.more_sex_listview)).performItemClick(null, 3, 3);
                shadowOf(activity).receiveResult(next, Activity.RESULT_CANCELED, null);
                assertEquals(activity.getString(R.string.activity_more_sex_4), text(R.id.activity_more_sex_name));
            }
        }
    }
}
