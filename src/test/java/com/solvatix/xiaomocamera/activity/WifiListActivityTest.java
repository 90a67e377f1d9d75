/*
 * Tests WifiListActivity's path from the scan list to the camera's WiFi and the remote preview,
 * plus its timeout, manual and no-camera branches. setUp starts CameraStandIn on HOST, takes a
 * fresh MoSocketManager, rebuilds the MoWifiManager singleton and sets two scan results, which the
 * shadow WifiManager with a quiet startScan serves. joinWifi makes the phone appear to join a
 * network by setting the connection info and sending the supplicant state broadcast. joined()
 * reads back the configuration the app added. Every test calls start(), since tearDown reads the
 * controller it sets.
 */
package com.solvatix.xiaomocamera.activity;

import static android.os.Looper.getMainLooper;
import static com.solvatix.xiaomocamera.model.managers.MoSocketManagerTest.HOST;
import static com.solvatix.xiaomocamera.model.managers.MoSocketManagerTest.freshManager;
import static com.solvatix.xiaomocamera.model.managers.MoSocketManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.custom.CustomEdittextDialog;
import com.solvatix.xiaomocamera.activity.fragment.WifiConnectionHintFragment;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.PreferenceUtil;
import com.solvatix.xiaomocamera.wifi.MoWifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiListActivityTest.ShadowQuietScanWifiManager.class)
public class WifiListActivityTest {

    /** Stands in for the phone's WiFi scanner without its result broadcast (the app asks for a new scan on each one). */
    @Implements(WifiManager.class)
    public static class ShadowQuietScanWifiManager extends ShadowWifiManager {
        /**
         * Reports the scan as started without sending a result, so getScanResults keeps returning
         * what setUp set.
         */
        @Implementation
        protected boolean startScan() {
            return true;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private CameraStandIn camera;
    private MoSocketManager manager;
    /**
     * Set by start(); tearDown dereferences it, so each test has to call start().
     */
    private ActivityController<WifiListActivity> controller;

    @Before
    public void setUp() throws Exception {
        camera = CameraStandIn.start(HOST, 6789, 0, 0);
        // The camera server is up before the socket manager is taken, since joinCameraWifi expects
        // the socket to be connected already.
        manager = freshManager();
        java.lang.reflect.Field wifi = MoWifiManager.class.getDeclaredField("ourInstance");
        wifi.setAccessible(true);
        // Clearing the singleton makes getInstance build one bound to this test's Application;
        // Robolectric builds a new Application for each test, while static fields stay for the
        // whole JVM.
        wifi.set(null, null);
        MoWifiManager.getInstance().initialize(app);
        // No saved password for the camera SSID, so a click on it asks for one unless the test
        // saves one first.
        PreferenceUtil.getInstance().remove("mo_000240");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Of these two networks the list shows only the camera's, as the first test's count of 1
        // confirms.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("mo_000240", "02:00:00:00:02:40", "[WPA2-PSK-CCMP]", -40, 2437),
                ShadowScanResult.newInstance("HomeNet", "02:00:00:00:00:01", "[WPA2-PSK-CCMP]", -50, 2412)));
    }

    @After
    public void tearDown() throws Exception {
        if (!controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
        // Marked disconnected so the next test does not start from a connected socket.
        manager.setIsConnected(false);
        camera.stop();
    }

    private WifiListActivity start(Intent intent) {
        controller = Robolectric.buildActivity(WifiListActivity.class, intent).setup();
        return controller.get();
    }

    private ListView list() {
        return controller.get().findViewById(R.id.wifiListView);
    }

    /**
     * The phone reports it has joined the camera's WiFi. The socket is up already (the app's first connect reached the
     * stand-in; on a phone the main screen below connects it when the WiFi comes up).
     */
    private void joinCameraWifi() throws InterruptedException {
        joinWifi("mo_000240");
        assertTrue(manager.isConnected());
    }

    private void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifiManager).setConnectionInfo(info);
        // Sent with no extras: the app has to take the SSID and state from the connection info set
        // just above, and the idle then runs the receivers.
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    private WifiConfiguration joined() {
        for (WifiConfiguration configuration : wifiManager.getConfiguredNetworks()) {
            // WifiConfiguration keeps the SSID in double quotes, so the camera's network is
            // matched with its quotes; null means the app added no such network.
            if ("\"mo_000240\"".equals(configuration.SSID)) {
                return configuration;
            }
        }
        return null;
    }

    @Test
    public void cameraWifiIsListedAskedForItsPasswordJoinedAndThePreviewOpens() throws Exception {
        WifiListActivity activity = start(new Intent());
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("mo_000240", ((com.solvatix.xiaomocamera.activity.mode.WifiInfo) list().getAdapter().getItem(0)).getWifiName());

        // With no saved password, the click opens the password dialog.
        shadowOf(list()).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomEdittextDialog);
        TextView ok = dialog.findViewById(R.id.tv_dialog_ok);
        ((EditText) dialog.findViewById(R.id.et_dialog_code)).setText("1234567");
        // Seven characters keep OK disabled and eight enable it, so eight is the shortest accepted
        // password.
        assertFalse(ok.isEnabled());
        ((EditText) dialog.findViewById(R.id.et_dialog_code)).setText("12345678");
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The app added the network with the typed password, quoted as WifiConfiguration expects.
        assertEquals("\"12345678\"", joined().preSharedKey);

        joinCameraWifi();
        // Two seconds of looper time pass after the join before the screen is expected to move on.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(activity::isFinishing);
        assertEquals("com.brasario.rtsp.RemotePreviewActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The typed password is kept under the SSID key, the same key the next test fills to skip
        // the dialog.
        assertEquals("12345678", PreferenceUtil.getInstance().getString("mo_000240"));
    }

    @Test
    public void savedPasswordIsReusedAndSourceOneOnlyFinishes() throws Exception {
        PreferenceUtil.getInstance().putString("mo_000240", "00000000");
        WifiListActivity activity = start(new Intent().putExtra("source", "1"));
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(list()).performItemClick(0);
        // No new dialog appears: the saved password is used directly.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals("\"00000000\"", joined().preSharedKey);

        joinCameraWifi();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(activity::isFinishing);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void connectTimeoutsShowTheHintTwiceThenTheSettingsDialog() {
        PreferenceUtil.getInstance().putString("mo_000240", "00000000");
        WifiListActivity activity = start(new Intent());
        // No join broadcast is sent, so each attempt times out within 15 s of looper time; the
        // first two timeouts show the hint fragment, which its back button removes.
        for (int timeout = 1; timeout <= 2; timeout++) {
            shadowOf(list()).performItemClick(0);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rl_fragment) instanceof WifiConnectionHintFragment);
            activity.findViewById(R.id.btn_back).performClick();
            shadowOf(getMainLooper()).idle();
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.rl_fragment));
        }
        shadowOf(list()).performItemClick(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The third timeout shows no hint but a settings dialog naming the camera SSID, whose
        // confirm button opens the system WiFi picker for a result.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.rl_fragment));
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) settings.findViewById(R.id.tv_setting_content)).getText().toString().contains("mo_000240"));
        settings.findViewById(R.id.sure).performClick();
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aSwitchToTheInternetSucceedsOnceAHomeWifiIsJoined() throws Exception {
        WifiListActivity activity = start(new Intent());
        joinCameraWifi();
        List<String> results = new ArrayList<>();
        // The listener records only success or failure, and exactly one "succeeded" with no
        // "failed" is expected.
        MoWifiManager.getInstance().switch2Internet(activity, new MoWifiManager.InternetSwitchListener() {
            @Override public void onSwitchBegin() {}
            @Override public void onSwitchSucceeded() { results.add("succeeded"); }
            @Override public void onSwitchFailed() { results.add("failed"); }
            @Override public void onSwitchCancel() {}
        });
        shadowOf(getMainLooper()).idle();
        // Joining the home network is what lets the switch succeed within the 11 s idled next.
        joinWifi("HomeNet");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(Collections.singletonList("succeeded"), results);
    }

    @Test
    public void manualConnectPicksTheWifiInTheSystemAndThenConnects() throws Exception {
        WifiListActivity activity = start(new Intent());
        activity.findViewById(R.id.btn_hand_connect).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, picker.getAction());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("mo_000240");
        // Only the connection info is set, with no broadcast: the app has to check it when the
        // picker's result comes back.
        shadowOf(wifiManager).setConnectionInfo(info);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        waitFor(activity::isFinishing);
        assertEquals("com.brasario.rtsp.RemotePreviewActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noCameraFoundWithLocationOffAsksToTurnItOn() {
        // With no scan results no camera is found, and the 20 s idled below let the activity give
        // up its search.
        shadowOf(wifiManager).setScanResults(Collections.<ScanResult>emptyList());
        // With GPS disabled, the dialog asks to turn location on, and its OK opens the location
        // source settings.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        WifiListActivity activity = start(new Intent());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        Dialog gps = ShadowDialog.getLatestDialog();
        assertTrue(gps.isShowing());
        assertEquals(activity.getString(R.string.position_localcontent), ((TextView) gps.findViewById(R.id.tv_dialog_hint)).getText().toString());
        gps.findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void noCameraFoundWithoutLocationPermissionOpensTheAppSettings() {
        shadowOf(wifiManager).setScanResults(Collections.<ScanResult>emptyList());
        // Here location is on but both location permissions are denied, so the dialog shows the
        // other hint and OK opens this app's details settings.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiListActivity activity = start(new Intent());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        Dialog gps = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.positionCloseHint), ((TextView) gps.findViewById(R.id.tv_dialog_hint)).getText().toString());
        gps.findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
