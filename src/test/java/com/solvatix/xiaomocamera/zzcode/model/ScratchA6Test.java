package com.solvatix.xiaomocamera.zzcode.model;

import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.*;

import android.widget.ImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import java.util.*;
import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchA6Test {
    @Test
    public void t() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        CameraStandIn camera = startCamera();
        List<MoMedia> list = cameraList(0);
        final boolean[] done = {false};
        ImageView v = new ImageView(RuntimeEnvironment.getApplication());
        Picasso.get().setLoggingEnabled(true);
        Picasso.get().load(list.get(0).getmThumbnailFileUri()).into(v, new Callback() {
            public void onSuccess() { System.out.println("PICASSO OK"); done[0] = true; }
            public void onError(Exception e) { e.printStackTrace(System.out); done[0] = true; }
        });
        waitFor(() -> done[0]);
        camera.stop();
    }
}
