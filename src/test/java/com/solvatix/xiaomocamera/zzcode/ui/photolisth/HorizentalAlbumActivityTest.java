package com.solvatix.xiaomocamera.zzcode.ui.photolisth;

import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.cameraList;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.startCamera;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.image.ImageExplorFg;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.mov.MovExplorFg;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage.SeriesImageExplorFg;
import com.solvatix.xiaomocamera.zzcode.widget.NoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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

    private HorizentalAlbumActivity open(ArrayList<MoMedia> list, int position, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HorizentalAlbumActivity.class)
                .putExtra("fragmentflag", 0).putExtra("list", list).putExtra("position", position).putExtra("from", from);
        return Robolectric.buildActivity(HorizentalAlbumActivity.class, intent).setup().get();
    }

    private Fragment shown(HorizentalAlbumActivity activity) {
        return ((PhotoPagerAdapter) ((NoScrollViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getCurrFragment();
    }

    @Test
    public void swipesThroughPhotosBurstsAndVideosAndDeletesTheShownPhotoOnTheCamera() {
        ArrayList<MoMedia> list = cameraList(0);
        HorizentalAlbumActivity activity = open(list, 1, "cam");
        NoScrollViewPager pager = activity.findViewById(R.id.viewpager);
        waitFor(() -> shown(activity) instanceof SeriesImageExplorFg);
        pager.setCurrentItem(2);
        waitFor(() -> shown(activity) instanceof MovExplorFg);
        pager.setCurrentItem(0);
        waitFor(() -> shown(activity) instanceof ImageExplorFg && !((ImageExplorFg) shown(activity)).isLoading());
        assertEquals("1/5", ((TextView) activity.findViewById(R.id.tv_cam_curr)).getText().toString());

        activity.findViewById(R.id.im_cam_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> camera.mediaCount() == 4);
        assertEquals("[\"" + list.get(0).getmID() + "\"]", camera.lastCommand("delete_photos").get("image_id_array").toString());
    }
}
