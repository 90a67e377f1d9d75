/*
 * Drives MoMainActivity under Robolectric and checks its article list, banners, likes, offline
 * copies, buttons, firmware update query, WiFi reconnection and energy icon. Some tests also run a
 * CameraStandIn for the app's socket to reach. Each test builds the activity with start() and
 * polls with waitFor until background work shows in the views or the managers. It then asserts on
 * views, started intents, toasts and dialogs. MoSocketManager and MoSettingManager are singletons
 * that outlive a test, so tearDown stops any camera and clears their connected flag and camera
 * version before the next test.
 */
package com.solvatix.xiaomocamera.activity.fragment;

import static com.solvatix.xiaomocamera.ContentServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.ContentServer;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.MoMainActivity;
import com.solvatix.xiaomocamera.activity.MoMainNewGuideActivity;
import com.solvatix.xiaomocamera.activity.WifiListActivity;
import com.solvatix.xiaomocamera.activity.utils.ConstomListView;
import com.solvatix.xiaomocamera.activity.utils.SplashGallery;
import com.solvatix.xiaomocamera.application.activity.MoreWebViewActivity;
import com.solvatix.xiaomocamera.installationpackage.UpdateInfoHintDialog;
import com.solvatix.xiaomocamera.model.managers.MoLastestCameraManager;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class MoMainFragmentChTest {

    private static final String HOST = System.getProperty("standin.host", "127.0.0.1");

    /**
     * A JUnit rule, so it is set up and torn down around every test method; waitFor comes from the
     * same class.
     */
    @Rule
    public ContentServer content = new ContentServer();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this service lets tests set or clear the active network the activity
     * sees.
     */
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Only connectCamera sets this, and one test stops and nulls it itself, so tearDown checks for
     * null first.
     */
    private CameraStandIn camera;

    @After
    public void tearDown() throws Exception {
        if (camera != null) {
            camera.stop();
        }
        // The connected flag lives in a process-wide singleton; left true, the next test's shot
        // button would behave as if a camera were there.
        MoSocketManager.getInstance().setIsConnected(false);
        // Resets the camera version the energy test sets, since MoSettingManager also persists
        // between tests.
        MoSettingManager.getInstance().setmCameraVersion(null);
    }

    private ActivityController<MoMainActivity> start() {
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // on screen and has begun its loads.
        return Robolectric.buildActivity(MoMainActivity.class).setup();
    }

    private static int articles(ConstomListView list) {
        // Counts only articles. The list wraps its adapter in a HeaderViewListAdapter for the
        // banner header and footer, and the wrapped count leaves those out. Before any adapter is
        // set it returns 0, so waitFor can poll from the first moment.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void pullUp(ConstomListView list) {
        // Reports the last item as visible (first visible = count - 1, one visible, total =
        // count), then an idle scroll state; the tests rely on this pair loading the next page.
        list.onScroll(list, list.getCount() - 1, 1, list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static View row(ConstomListView list, int position) {
        // getChildAt indexes only rows on screen, so the header count is added and the first
        // visible position subtracted. For example, with one header and the top in view, article 0
        // is child 1. It returns null when that article has no view yet.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    private String started(MoMainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks the view and returns the class name of the next started intent.
        // getNextStartedActivity consumes it, so each call sees only its own click's intent, and
        // it throws NullPointerException if the click started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The phone's WiFi connects or breaks, as Android tells it. */
    private void network(NetworkInfo.DetailedState state) {
        // The detailed state also decides the coarse state: CONNECTED stays CONNECTED and every
        // other value becomes DISCONNECTED.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // A disconnected WiFi leaves no active network at all, as getActiveNetworkInfo reports
        // when offline.
        shadowOf(connectivity).setActiveNetworkInfo(wifi.isConnected() ? wifi : null);
        // The broadcast carries the same info in EXTRA_NETWORK_INFO, so receivers that read the
        // extra and receivers that ask the connectivity manager see one state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
    }

    private void connectCamera() throws Exception {
        // Tests call this before building the activity, so its connection attempt finds a
        // listening camera; the field lets tearDown stop it.
        camera = CameraStandIn.start(HOST, 6789, 0, 0);
    }

    @Test
    public void showsTheBannersAndFiveArticlesAndPullingUpLoadsTheNextFiveUntilTheEnd() throws Exception {
        ConstomListView list = start().get().findViewById(R.id.splashListView);
        // The first page holds five articles.
        assertTrue(waitFor(() -> articles(list) == 5));
        // The banner header carries three banners beside the first page.
        assertEquals(3, ((SplashGallery) list.findViewById(R.id.splashGallery)).getCount());
        pullUp(list);
        assertTrue(waitFor(() -> articles(list) == 10));
        pullUp(list);
        // A second pull-up after ten articles finds no further page: the footer switches to the
        // bottom text and the count stays at ten.
        TextView footer = list.findViewById(R.id.loadTextView);
        assertTrue(waitFor(() -> footer.getText().toString().equals(app.getString(R.string.bottom))));
        assertEquals(10, articles(list));
    }

    @Test
    public void aLikeIsShownAtOnceAndKeptByTheServer() throws Exception {
        ActivityController<MoMainActivity> controller = start();
        ConstomListView list = controller.get().findViewById(R.id.splashListView);
        assertTrue(waitFor(() -> articles(list) == 5 && row(list, 0) != null));
        // Clicking the like icon raises the first row's count to 13 and swaps in the pressed heart
        // at once, without waiting for the server.
        row(list, 0).findViewById(R.id.dianZhanIma).performClick();
        assertEquals("13", ((TextView) row(list, 0).findViewById(R.id.likeCount)).getText().toString());
        ImageView heart = row(list, 0).findViewById(R.id.dianZanImageView);
        assertEquals(R.mipmap.community_icon_love_pressed, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Gives the like request half a second to reach the server before the activity is
        // destroyed.
        Thread.sleep(500);
        controller.pause().stop().destroy();
        // A fresh activity reloads the list, so a matching count and heart show the like was kept
        // by the server, not just drawn.
        ConstomListView again = start().get().findViewById(R.id.splashListView);
        assertTrue(waitFor(() -> articles(again) == 5 && row(again, 0) != null));
        assertEquals("13", ((TextView) row(again, 0).findViewById(R.id.likeCount)).getText().toString());
        heart = row(again, 0).findViewById(R.id.dianZanImageView);
        assertEquals(R.mipmap.community_icon_love_pressed, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineTheLastLoadedListsComeBackFromTheStoredCopies() throws Exception {
        ActivityController<MoMainActivity> controller = start();
        assertTrue(waitFor(() -> articles(controller.get().findViewById(R.id.splashListView)) == 5));
        controller.pause().stop().destroy();
        // With no active network the second start loads nothing; its list is asserted straight
        // away without waitFor, so the stored copies are shown during start itself.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MoMainActivity offline = start().get();
        ConstomListView list = offline.findViewById(R.id.splashListView);
        assertEquals(5, articles(list));
        assertEquals(3, ((SplashGallery) list.findViewById(R.id.splashGallery)).getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The no-network view stays hidden because stored content exists.
        assertEquals(View.GONE, offline.findViewById(R.id.noNetRl).getVisibility());
    }

    @Test
    public void offlineWithNothingStoredTheNoNetworkViewShowsAndRetryLoadsOnceOnline() throws Exception {
        // Saved so the same online network can be restored later in this test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MoMainActivity activity = start().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noNetRl).getVisibility());
        activity.findViewById(R.id.anewLoad).performClick();
        // Retrying while still offline only shows a toast.
        assertEquals(app.getString(R.string.chongxin_toast), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Once the network is back, the same button loads the first page and hides the no-network
        // view.
        activity.findViewById(R.id.anewLoad).performClick();
        ConstomListView list = activity.findViewById(R.id.splashListView);
        assertTrue(waitFor(() -> articles(list) == 5));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noNetRl).getVisibility());
    }

    @Test
    public void theShotButtonOpensThePreviewWhenTheCameraIsConnectedElseTheGuideOnceThenTheWifiList() throws Exception {
        connectCamera();
        MoMainActivity activity = start().get();
        // The shot button's choice depends on this flag, which the app sets once its socket
        // reaches the camera.
        assertTrue(waitFor(() -> MoSocketManager.getInstance().isConnected()));
        assertEquals(RemotePreviewActivity.class.getName(), started(activity, R.id.imageShot));
        camera.stop();
        camera = null;
        // Clears the flag directly rather than waiting for the socket to notice the stopped
        // camera.
        MoSocketManager.getInstance().setIsConnected(false);
        // Without a connection the guide opens until the guide state is set true; after that the
        // button goes to the WiFi list.
        assertEquals(MoMainNewGuideActivity.class.getName(), started(activity, R.id.imageShot));
        SharedPreferencesUtil.setGuideState(true);
        assertEquals(WifiListActivity.class.getName(), started(activity, R.id.imageShot));
    }

    @Test
    public void albumOpensTheAlbumAndHelpTheHelpPage() {
        MoMainActivity activity = start().get();
        activity.findViewById(R.id.buttonAblum).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(1, album.getIntExtra("activity", 0));
        assertEquals(101, album.getIntExtra("activitytips", 0));
        activity.findViewById(R.id.imageHelp).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreWebViewActivity.class.getName(), help.getComponent().getClassName());
        // Help opens the web screen with the activity_more_help_url string under the StringURL
        // extra.
        assertEquals(app.getString(R.string.activity_more_help_url), help.getStringExtra("StringURL"));
    }

    @Test
    public void theUpdateIconAsksTheServerAndAnUpdateBringsTheUpdateDialog() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        connectCamera();
        // The stored last device then shows only "1.5": the text between MO_V and the next
        // underscore.
        camera.info().addProperty("camera_rom_version", "MO_V1.5_20170101");
        MoMainActivity activity = start().get();
        assertTrue(waitFor(() -> MoLastestCameraManager.getInstance().getLastDevice().contains("\"camera_rom_version\":\"1.5\"")));
        // The update icon sends the query, and the answer SharedPreferencesUtil stores contains a
        // rom entry.
        activity.findViewById(R.id.updataIcon).performClick();
        assertTrue(waitFor(() -> SharedPreferencesUtil.getCameraUpdateInfo().contains("\"rom\"")));
        // Besides storing the answer, the app broadcasts show_download_dialog, and an
        // UpdateInfoHintDialog then appears.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent -> "show_download_dialog".equals(intent.getAction())));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateInfoHintDialog));
    }

    @Test
    public void aRomNameWithNoUnderscoreAfterItsVIsCheckedAsItStands() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        connectCamera();
        // No underscore follows the V here, so the version is kept whole, as the check on the last
        // device shows, and the query still returns a rom answer.
        camera.info().addProperty("camera_rom_version", "MO_1.5V");
        MoMainActivity activity = start().get();
        assertTrue(waitFor(() -> MoLastestCameraManager.getInstance().getLastDevice().contains("\"camera_rom_version\":\"MO_1.5V\"")));
        activity.findViewById(R.id.updataIcon).performClick();
        assertTrue(waitFor(() -> SharedPreferencesUtil.getCameraUpdateInfo().contains("\"rom\"")));
    }

    @Test
    public void wifiBreakAndConnectDropAndReopenTheCameraSocket() throws Exception {
        connectCamera();
        MoMainActivity activity = start().get();
        assertTrue(waitFor(() -> MoSocketManager.getInstance().isConnected()));
        // The camera stops before the WiFi loss is reported, and a new camera is listening before
        // the connect broadcast; the socket drops and then reopens.
        camera.stop();
        network(NetworkInfo.DetailedState.DISCONNECTED);
        assertTrue(waitFor(() -> !MoSocketManager.getInstance().isConnected()));
        connectCamera();
        network(NetworkInfo.DetailedState.CONNECTED);
        assertTrue(waitFor(() -> MoSocketManager.getInstance().isConnected()));
        // The network changes leave the main screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void afterTheHomeKeyAndTenMinutesAwayTheListStartsAgainFromTheFirstPage() throws Exception {
        ActivityController<MoMainActivity> controller = start();
        ConstomListView list = controller.get().findViewById(R.id.splashListView);
        assertTrue(waitFor(() -> articles(list) == 5));
        pullUp(list);
        assertTrue(waitFor(() -> articles(list) == 10));
        controller.pause().stop();
        // Marks the app as left by the home key; idling the main looper delivers the broadcast
        // before the clock moves.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        // Moves Robolectric's clock ten minutes on, then idles again so anything due by then runs.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        shadowOf(Looper.getMainLooper()).idle();
        // Returning after that gap reloads just the first page, so ten articles drop back to five.
        controller.restart().resume();
        list.setSelection(0); // ends the refresh's smooth scroll to the top, which Robolectric's frames never finish
        assertTrue(waitFor(() -> articles(list) == 5));
    }

    @Test
    public void theEnergyIconShowsForCameras150AndLaterAndExplainsEnergySaving() throws Exception {
        connectCamera();
        // Set before start while a camera is connected; at 1.5.0 the header icon turns visible.
        MoSettingManager.getInstance().setmCameraVersion("1.5.0");
        MoMainActivity activity = start().get();
        ImageView icon = activity.findViewById(R.id.listViewHesderIcon);
        assertTrue(waitFor(() -> icon.getVisibility() == View.VISIBLE));
        // Clicking shows the explaining dialog and records 1 for energy saving, and the icon keeps
        // the energy image.
        icon.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, SharedPreferencesUtil.getEnergyConsveration());
        assertEquals(R.mipmap.common_icon_energy, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
