/*
 * Runs MoMainActivity as an English build and checks where its buttons lead and when the energy
 * indicator shows. Before each test the package's LOCATION meta-data is set to usa and
 * AppConfig.init re-reads it, so the activity uses its English screen. The camera version lives in
 * the MoSettingManager singleton, so tearDown clears it after each test. energyIndicator puts the
 * phone on a camera WiFi network with the given version, then starts the activity.
 */
package com.solvatix.xiaomocamera.activity.fragment;

import static com.solvatix.xiaomocamera.ContentServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.MoMainActivity;
import com.solvatix.xiaomocamera.activity.MoMainEnCameraManualActivity;
import com.solvatix.xiaomocamera.activity.MoMainNewGuideActivity;
import com.solvatix.xiaomocamera.application.activity.MoreWebViewActivity;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MoMainFragmentEnTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void englishBuild() {
        // The meta-data must change on the package info the shadow package manager keeps, and
        // before AppConfig.init reads it; activities built later then take the English layout.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("LOCATION", "usa");
        AppConfig.init(app);
    }

    @After
    public void tearDown() {
        MoSettingManager.getInstance().setmCameraVersion(null);
    }

    /**
     * Returns the whole intent because some checks need its extras; each call consumes the next
     * started activity.
     */
    private static Intent started(MoMainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shotAlbumManualHelpAndQaOpenTheirScreens() {
        MoMainActivity activity = Robolectric.buildActivity(MoMainActivity.class).setup().get();
        // No camera is connected in this test, and the English shot button opens the guide.
        assertEquals(MoMainNewGuideActivity.class.getName(), started(activity, R.id.imageShotEn).getComponent().getClassName());
        assertEquals(PhotoListActivity.class.getName(), started(activity, R.id.local_image).getComponent().getClassName());
        assertEquals(MoMainEnCameraManualActivity.class.getName(), started(activity, R.id.localInstructions).getComponent().getClassName());
        Intent help = started(activity, R.id.useHelp_Layout);
        assertEquals(MoreWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(app.getString(R.string.activity_more_help_url), help.getStringExtra("StringURL"));
        // Q&A opens the same web screen, told apart only by the activity_more_help_q_a URL.
        assertEquals(app.getString(R.string.activity_more_help_q_a), started(activity, R.id.local_Q_a).getStringExtra("StringURL"));
    }

    /** The phone on the camera's WiFi, with the camera's app at this version. */
    private View energyIndicator(String cameraVersion) throws InterruptedException {
        WifiInfo camera = ShadowWifiInfo.newInstance();
        shadowOf(camera).setSSID("mo_000240");
        // The SSID goes on a shadow WifiInfo, which becomes the WiFi manager's current connection.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(camera);
        // A connected WiFi network is also made active, so the WiFi and connectivity checks agree.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The version must be set before the activity starts.
        MoSettingManager.getInstance().setmCameraVersion(cameraVersion);
        MoMainActivity activity = Robolectric.buildActivity(MoMainActivity.class).setup().get();
        // The boolean from waitFor is ignored here, so if the popup never shows, the caller's own
        // visibility check is what fails.
        waitFor(() -> activity.findViewById(R.id.popupRl_en).getVisibility() == View.VISIBLE);
        return activity.findViewById(R.id.enEnergypoint);
    }

    @Test
    public void onTheCameraWifiACamera150OrLaterShowsTheEnergyIndicatorWhichExplainsEnergySaving() throws Exception {
        View indicator = energyIndicator("1.5.0");
        assertEquals(View.VISIBLE, indicator.getVisibility());
        indicator.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The English build keeps its own energy saving flag, read through
        // getEnergyConsveration_en.
        assertEquals(1, SharedPreferencesUtil.getEnergyConsveration_en());
    }

    @Test
    public void anOlderCameraShowsNoEnergyIndicator() throws Exception {
        // 1.4.9 is below 1.5.0, so the indicator stays GONE.
        assertEquals(View.GONE, energyIndicator("1.4.9").getVisibility());
    }
}
