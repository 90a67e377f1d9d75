/*
 * Robolectric tests for the front shooting screen. Each test works through a PreviewFixture that
 * is opened before every test and closed after it. A test clicks or touches the screen's views,
 * then checks the JSON commands the fixture's camera receives, the settings that camera reports
 * back, and what the screen shows afterwards. The helpers take(), setting() and
 * clickDialogButton() wrap the fixture for three jobs: finding the take button, reading one camera
 * setting as an int, and pressing a button of the latest AlertDialog. Some tests first set
 * MoSettingManager or SharedPreferencesUtil state, so that the expected command values do not
 * depend on an earlier test.
 */
package com.solvatix.xiaomocamera.fragment;

import static com.brasario.rtsp.PreviewFixture.idle;
import static com.brasario.rtsp.PreviewFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brasario.rtsp.PreviewFixture;
import com.google.gson.JsonObject;
import com.solvatix.xiaomocamera.LoopbackCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.MoMainActivity;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.DonutProgress;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LoopbackCameraApplication.class)
public class ShootFrontFragmentTest {
    /**
     * A new fixture for each test. Because setUp opens it and tearDown closes it, no test starts
     * with the screen or camera state another test left behind.
     */
    private PreviewFixture preview;

    @Before
    public void setUp() throws Exception {
        preview = new PreviewFixture();
        preview.open();
    }

    @After
    public void tearDown() throws Exception {
        preview.close();
    }

    /**
     * Looks the take button up again on every call instead of caching it. The waitFor conditions
     * call it over and over to read the button's current state.
     */
    private View take() {
        return preview.view(R.id.fragment_shoot_front_take_btn);
    }

    @Test
    public void singlePhotoWithTheDefaultCountdownShowsItsThumbnail() throws Exception {
        take().performClick();
        assertFalse(take().isEnabled()); // before the looper runs: its animation frames move its clock on, past the re-enable
        // The delay button is untouched here, so the command carries the default count_down of 3.
        // The next test cycles up from this value.
        assertEquals(3, preview.command("take_photo").get("count_down").getAsInt());
        // Passes only once the button is enabled again and the thumbnail is visible, which marks
        // the end of the shot.
        waitFor(() -> take().isEnabled() && preview.view(R.id.fragment_shoot_front_thumbnail_img).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theCountdownButtonCyclesToSixSeconds() throws Exception {
        // One click on the delay button moves the countdown from the default 3 to 6.
        preview.click(R.id.fragment_shoot_front_delay_img);
        preview.click(R.id.fragment_shoot_front_take_btn);
        assertEquals(6, preview.command("take_photo").get("count_down").getAsInt());
    }

    @Test
    public void aThreeSecondBurstIsShotAndTheButtonsComeBack() throws Exception {
        // Selects series mode with the three-second selector. The duration field of
        // take_image_series must then carry that 3.
        preview.click(R.id.bottom_selector_view_series);
        preview.click(R.id.seconds_selector_view_three_sec);
        preview.click(R.id.fragment_shoot_front_take_btn);
        JsonObject command = preview.command("take_image_series");
        assertEquals(3, command.get("duration").getAsInt());
        // The take button coming back enabled marks the end of the burst.
        waitFor(() -> take().isEnabled());
    }

    @Test
    public void aSixtySecondVideoRunsItsRingAndStops() throws Exception {
        preview.click(R.id.bottom_selector_view_video);
        preview.click(R.id.video_seconds_selector_view_60s);
        // Two delay clicks here, against one for 6 seconds above. With the 60 s selector, the
        // start command is then expected to carry a duration of 62.
        preview.click(R.id.fragment_shoot_front_delay_img);
        preview.click(R.id.fragment_shoot_front_delay_img);
        preview.click(R.id.fragment_shoot_front_take_btn);
        assertEquals(62, preview.command("take_video_start").get("duration").getAsInt());
        DonutProgress ring = (DonutProgress) preview.view(R.id.fragment_shoot_front_videoing_progress);
        // After four seconds of idling, the ring's progress must be above zero, which shows the
        // recording ring is moving.
        idle(4000);
        assertTrue(ring.getProgress() > 0);
        Thread.sleep(3000); // a stop within 3 s of the start (wall clock) is ignored
        // Tapping the recording layout stops the video. The test then waits for take_video_stop
        // and for the take button to be visible again.
        preview.click(R.id.fragment_shoot_front_videoing_layout);
        preview.command("take_video_stop");
        waitFor(() -> take().getVisibility() == View.VISIBLE);
    }

    private int setting(String key) {
        // Returns -1 when the camera has no such key. A condition like setting(k) == 1 therefore
        // stays false, rather than throwing, until the camera reports the key.
        return preview.camera.settings().has(key) ? preview.camera.settings().get(key).getAsInt() : -1;
    }

    /**
     * The latest dialog must be an AlertDialog, or the cast throws. After the click, 100 ms of
     * idling lets the click's handlers run before the test goes on.
     */
    private void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(100);
    }

    @Test
    public void timedShootingOfNineShotsRunsUntilTheCameraStops() throws Exception {
        // Fixes the timing state at 0 before shooting. The first command is then expected to carry
        // state 1, duration 29000 and period 3000.
        MoSettingManager.getInstance().setmTimingState(0);
        // Runs the camera at a 0.1 time scale so that the whole timed series can finish inside
        // waitFor.
        preview.camera.setTimeScale(0.1);
        // Collects each camera_auto_take_photo command as it arrives. The first one in the list is
        // the start command checked below.
        List<JsonObject> commands = preview.record("camera_auto_take_photo");
        preview.click(R.id.bottom_selector_view_timing);
        preview.click(R.id.fragment_shoot_front_take_btn);
        waitFor(() -> !commands.isEmpty());
        JsonObject command = commands.get(0);
        assertEquals(1, command.get("state").getAsInt());
        assertEquals(29000, command.get("duration").getAsInt());
        assertEquals(3000, command.get("period").getAsInt());
        // Passes once the fragment reports it is no longer shooting and the take button is enabled
        // again.
        waitFor(() -> !preview.fragment.getShootingState() && take().isEnabled());
    }

    @Test
    public void sixteenShotsChosenInTheDurationDialogAreSentToTheCamera() throws Exception {
        preview.click(R.id.bottom_selector_view_timing);
        // Opens the duration dialog. Choosing the 16-shot entry and confirming must close the
        // dialog and put the continuous_16 text into tv_continuous.
        preview.click(R.id.rl_timing_hint);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_continuous_16).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(preview.controller.get().getString(R.string.continuous_16), ((TextView) preview.view(R.id.tv_continuous)).getText().toString());
        preview.click(R.id.fragment_shoot_front_take_btn);
        // Picks the camera_auto_take_photo command with state 1. For 16 shots it must carry
        // duration 82000 and period 5000.
        JsonObject command = preview.command("camera_auto_take_photo", c -> c.get("state").getAsInt() == 1);
        assertEquals(82000, command.get("duration").getAsInt());
        assertEquals(5000, command.get("period").getAsInt());
    }

    @Test
    public void theFlashGoesOnThenAuto() throws Exception {
        // The flash cycles: the first click must make the camera report setting_flash 1, and the
        // second click 2.
        preview.click(R.id.fragment_shoot_front_flash_btn);
        waitFor(() -> setting("setting_flash") == 1);
        preview.click(R.id.fragment_shoot_front_flash_btn);
        waitFor(() -> setting("setting_flash") == 2);
    }

    @Test
    public void beautySmileAndHdrToggleOnTheCamera() throws Exception {
        // Reads the starting selection first, because the expected beauty value is its opposite: 0
        // if the button was selected, 1 if not.
        boolean beauty = preview.view(R.id.fragment_shoot_front_beauty_btn).isSelected();
        preview.click(R.id.fragment_shoot_front_beauty_btn);
        waitFor(() -> setting("setting_beauty") == (beauty ? 0 : 1));
        preview.click(R.id.fragment_shoot_front_smile_btn);
        waitFor(() -> setting("setting_autophoto") == 1);
        // Turning HDR on must also switch the smile auto-photo setting back to 0 on the camera.
        preview.click(R.id.iv_hdr);
        waitFor(() -> setting("hdr_state") == 1 && setting("setting_autophoto") == 0);
    }

    @Test
    public void theFillLightOpensAtLevelThreeAndFollowsTheSlider() throws Exception {
        preview.click(R.id.fragment_shoot_front_light_btn);
        // Uses isShown rather than visibility alone, so the seekbar's parent layouts must be
        // visible too.
        assertTrue(preview.view(R.id.fragment_shoot_front_light_seekbar_layout).isShown());
        waitFor(() -> setting("setting_torch") == 3);
        ((SeekBar) preview.view(R.id.fragment_shoot_front_light_seekbar)).setProgress(6);
        // Setting the slider to 6 must reach the camera as torch level 6.
        waitFor(() -> setting("setting_torch") == 6);
    }

    @Test
    public void theGestureSwitchTurnsBothGesturesOff() throws Exception {
        // Reads the gesture switch before clicking, since the click must flip it to 1 - before:
        // from 0 to 1, or from 1 to 0.
        int before = MoSettingManager.getInstance().getmGestureAll();
        preview.click(R.id.iv_close_gesture);
        assertEquals(1 - before, MoSettingManager.getInstance().getmGestureAll());
        int enable = 1 - before;
        // Both camera gesture settings must follow the new switch value.
        waitFor(() -> setting("gesture_palm_fist_enable") == enable && setting("gesture_victory_enable") == enable);
    }

    @Test
    public void aTapFocusesThereAndTheSliderSetsTheExposure() throws Exception {
        long now = SystemClock.uptimeMillis();
        // A down event followed by an up event 50 ms later, both at (160, 235), makes a single tap
        // on the activity's window.
        preview.controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 235, 0));
        preview.controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 160, 235, 0));
        JsonObject focus = preview.command("lock_focus");
        // The lock_focus command is expected to carry x 240 for the tap at x 160.
        assertEquals(240, focus.get("x").getAsInt());
        assertEquals(View.VISIBLE, preview.view(R.id.fragment_shoot_front_focus_layout).getVisibility());
        ((SeekBar) preview.view(R.id.fragment_shoot_fragment_focus_seekbar)).setProgress(6);
        // The exposure slider set to 6 is expected to arrive at the camera as setting_exposure 3.
        waitFor(() -> setting("setting_exposure") == 3);
    }

    @Test
    public void theThumbnailOpensTheAlbum() throws Exception {
        preview.click(R.id.fragment_shoot_front_thumbnail_layout);
        // The album is started for a result, so it is read from the started-for-result record. Its
        // intent must carry activitytips 102.
        ShadowActivity.IntentForResult started = shadowOf(preview.controller.get()).getNextStartedActivityForResult();
        assertEquals(PhotoListActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(102, started.intent.getIntExtra("activitytips", 0));
    }

    @Test
    public void closingWhileKeepingTheConnectionGoesToTheMainScreen() throws Exception {
        preview.click(R.id.fragment_shoot_front_close_btn);
        // The positive button keeps the connection. It must start MoMainActivity with activityflag
        // 100 and finish this activity.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        Intent main = shadowOf(preview.controller.get()).getNextStartedActivity();
        assertEquals(MoMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(100, main.getIntExtra("activityflag", 0));
        assertTrue(preview.controller.get().isFinishing());
    }

    @Test
    public void anSdCardThatNeedsFormattingIsFormattedOnRequest() throws Exception {
        // A pushed sd_card_state of 1 must raise an AlertDialog. Its negative button must then
        // send format_sd_card to the camera.
        preview.camera.push("{\"action\":\"sd_card_state\",\"state\":1}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        preview.command("format_sd_card");
    }

    @Test
    public void aCameraInTheBackgroundIsBroughtToTheFront() throws Exception {
        // After a camera_to_background push, the dialog's negative button must send
        // start_camera_activity.
        preview.camera.push("{\"action\":\"camera_to_background\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        preview.command("start_camera_activity");
    }

    @Test
    public void theShotVibratesWhenTheTipsSettingSaysSo() throws Exception {
        // Tips state 2 is set before the shot, and the shot must then make the device vibrate for
        // 500 ms.
        SharedPreferencesUtil.setShootTipsState(2);
        preview.click(R.id.fragment_shoot_front_delay_img);
        preview.click(R.id.fragment_shoot_front_delay_img);
        preview.click(R.id.fragment_shoot_front_take_btn);
        Vibrator vibrator = (Vibrator) preview.controller.get().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void stoppingTimedShootingStopsItsCountdown() throws Exception {
        // Sets timing state 2 and makes two delay clicks. After two seconds of idling, the timer
        // text must not be empty.
        MoSettingManager.getInstance().setmTimingState(2);
        preview.click(R.id.bottom_selector_view_timing);
        preview.click(R.id.fragment_shoot_front_delay_img);
        preview.click(R.id.fragment_shoot_front_delay_img);
        preview.click(R.id.fragment_shoot_front_take_btn);
        TextView timer = (TextView) preview.view(R.id.tv_timer);
        idle(2000);
        String shown = timer.getText().toString();
        assertFalse(shown.isEmpty());
        Thread.sleep(3000); // a stop within 3 s of the start (wall clock) is ignored
        // Tapping the timing layout stops the run. After the stop command, five more seconds of
        // idling must leave the timer text unchanged, which shows its countdown has stopped.
        preview.click(R.id.fragment_shoot_front_timing_layout);
        preview.command("camera_auto_take_photo");
        String stopped = timer.getText().toString();
        idle(5000);
        assertEquals(stopped, timer.getText().toString());
    }
}
