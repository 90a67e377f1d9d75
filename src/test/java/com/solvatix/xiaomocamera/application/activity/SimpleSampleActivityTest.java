/*
 * Writes a 4×4 PNG to the cache directory and opens the photo viewer with that file's path in the
 * uri extra. The pager must then hold one page whose PhotoView got a drawable. Native graphics
 * mode is set so that the bitmap is really encoded and decoded.
 */
package com.solvatix.xiaomocamera.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.solvatix.xiaomocamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleSampleActivityTest {

    @Test
    public void showsThePhotoItIsOpenedWith() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so quality 100 has no effect; any small bitmap works, since only a
            // non-null drawable is checked.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleSampleActivity.class).putExtra("uri", photo.getPath());
        SimpleSampleActivity activity = Robolectric.buildActivity(SimpleSampleActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.iv_photoscroll);
        assertEquals(1, pager.getAdapter().getCount());
        assertNotNull(((PhotoView) pager.findViewById(R.id.activity_simple_sample_photoView)).getDrawable());
    }
}
