/*
 * Drives the filter panel of the full-screen viewer on a photo from the camera server, then tests
 * AnimationUtils on its own. The first test opens HorizentalAlbumActivity on the camera list and
 * waits until the image fragment has loaded. It opens the filter panel and applies one filter. It
 * then checks that the original shows only while the show-original button is held, and that saving
 * writes one decodable image to DCIM/XiaoMo. The second test counts the callbacks of the panel's
 * up and down slides.
 */
package com.solvatix.xiaomocamera.zzcode.ui;

import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.cameraList;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.startCamera;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.AnimationUtils;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.HorizentalAlbumActivity;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.PhotoPagerAdapter;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.image.ImageExplorFg;
import com.solvatix.xiaomocamera.zzcode.widget.NoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterHelpClassTest {

    private CameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        camera = startCamera();
        // Registers StatFs figures for the data directory, so any StatFs query on it reports
        // 100000 blocks total, free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() throws Exception {
        camera.stop();
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the view holds a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void touch(View view, int action) {
        // Builds a one-pointer event at (1, 1) with the same down and event time and no meta
        // state.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void appliesAFilterShowsTheOriginalWhileHeldAndSavesToTheAppsPhotoFolder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HorizentalAlbumActivity.class)
                .putExtra("list", cameraList(0)).putExtra("position", 0).putExtra("from", "cam");
        HorizentalAlbumActivity activity = Robolectric.buildActivity(HorizentalAlbumActivity.class, intent).setup().get();
        PhotoPagerAdapter adapter = (PhotoPagerAdapter) ((NoScrollViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        waitFor(() -> adapter.getCurrFragment() instanceof ImageExplorFg && !((ImageExplorFg) adapter.getCurrFragment()).isLoading());
        ImageView picture = adapter.getCurrFragment().getView().findViewById(R.id.img);
        // The bitmap is kept by reference; the wait below detects the filter by a different Bitmap
        // object being shown, not by comparing pixels.
        Bitmap original = shown(picture);

        activity.findViewById(R.id.startFilter).performClick();
        ViewGroup filters = activity.findViewById(R.id.filterLinearLayout);
        // The panel must offer 25 filter entries; the test taps the sixth one (index 5).
        assertEquals(25, filters.getChildCount());
        filters.getChildAt(5).performClick();
        waitFor(() -> shown(picture) != original);
        View showOriginal = activity.findViewById(R.id.showsrc);
        assertEquals(View.VISIBLE, showOriginal.getVisibility());
        // While the button is held the dataImage view is shown, and releasing it hides that view
        // again.
        touch(showOriginal, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, adapter.getCurrFragment().getView().findViewById(R.id.dataImage).getVisibility());
        touch(showOriginal, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, adapter.getCurrFragment().getView().findViewById(R.id.dataImage).getVisibility());

        activity.findViewById(R.id.saveFilter).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/XiaoMo");
        // Both conditions must hold together: one file in the folder and the filter group hidden
        // after saving.
        waitFor(() -> folder.list() != null && folder.list().length == 1
                && activity.findViewById(R.id.filterGroup_Layout).getVisibility() == View.GONE);
        assertNotNull(BitmapFactory.decodeFile(folder.listFiles()[0].getPath()));
    }

    @Test
    public void thePanelsSlideCallsBackOncePerSlide() {
        FrameLayout panel = new FrameLayout(RuntimeEnvironment.getApplication());
        panel.addView(new View(RuntimeEnvironment.getApplication()));
        AnimationUtils animations = new AnimationUtils();
        // Index 0 counts calls from the up slide and index 1 counts calls from the down slide.
        int[] calls = new int[2];
        animations.startUpAnimation(panel, 300, () -> calls[0]++);
        // Asserted with no looper run in between, so the up slide's callback has to run during the
        // call itself.
        assertEquals(1, calls[0]);
        for (int i = 0; i < 2; i++) {
            // Each of the two down slides lasts 300 ms and gets 400 ms of looper time, and exactly
            // one callback is expected per slide, so 2 in all.
            animations.startDownpAnimation(panel, 300, () -> calls[1]++);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        assertEquals(2, calls[1]);
    }
}
