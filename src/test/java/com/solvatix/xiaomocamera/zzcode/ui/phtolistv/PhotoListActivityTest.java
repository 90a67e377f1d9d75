/*
 * Robolectric tests of PhotoListActivity, the album screen whose camera and phone pages sit in a
 * ViewPager switched by radio buttons. The first test starts a camera with startCamera and
 * connects to it. It then walks select mode, the two tab buttons and the back key. The second test
 * starts no camera and marks the socket manager disconnected, which should bring up the connect
 * screen. Every assertion reads views by id or string resource, so renaming a layout id or
 * resource breaks these tests.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv;

import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.connect;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.openAlbum;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.startCamera;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoListActivityTest {

    /**
     * Casts the view to TextView before reading it, so an id of any other view type fails with
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesTabsAndEntersAndLeavesSelectMode() throws Exception {
        CameraStandIn camera = startCamera();
        PhotoListActivity activity = openAlbum(new Intent().putExtra("activity", 0));
        connect();
        View choose = activity.findViewById(R.id.tv_choose);
        // The test clicks tv_choose only after the view reports clickable, after connect, rather
        // than clicking at once.
        waitFor(choose::isClickable);
        choose.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.radiogroup).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cam_editer).getVisibility());
        assertEquals(activity.getString(R.string.cancle), text(activity, R.id.tv_choose));
        // In select mode the first back press must only leave select mode: the activity is not
        // finishing, the tab group is visible again and the button reads select instead of cancle.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radiogroup).getVisibility());
        assertEquals(activity.getString(R.string.select), text(activity, R.id.tv_choose));

        // radio_phone must move the pager to page 1 and radio_cam back to page 0.
        activity.findViewById(R.id.radio_phone).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
        activity.findViewById(R.id.radio_cam).performClick();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
        // Outside select mode, back must finish the activity with RESULT_CANCELED. The camera is
        // stopped only after the assertions, so it keeps running if one of them fails.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        camera.stop();
    }

    @Test
    public void withoutTheCameraItShowsTheConnectScreenAndBackAsksForAReconnect() {
        // No camera is started. The socket manager is marked disconnected, so the album should
        // open on camErrorLayout with connect_robotmo on its button.
        MoSocketManager.getInstance().setIsConnected(false);
        PhotoListActivity activity = openAlbum(new Intent());
        waitFor(() -> activity.findViewById(R.id.camErrorLayout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.connect_robotmo), text(activity, R.id.camError_Button));
        // The result code expected after back from the connect screen is 1002, not RESULT_CANCELED
        // as in the first test.
        activity.onBackPressed();
        assertEquals(1002, shadowOf(activity).getResultCode());
    }
}
