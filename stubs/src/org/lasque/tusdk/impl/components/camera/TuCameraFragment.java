// Stands in for TuSDK's camera screen: no camera opens; once presented it reports one capture, a plain grey picture.
package org.lasque.tusdk.impl.components.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public class TuCameraFragment extends TuFragment {
    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private TuCameraFragmentDelegate delegate;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /** The asynchronous handler goes first; the plain one runs when it returns false. */
    @Override
    public void present() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TuSdkResult result = new TuSdkResult();
                result.image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                result.image.eraseColor(Color.GRAY);
                if (delegate != null && !delegate.onTuCameraFragmentCapturedAsync(TuCameraFragment.this, result))
                    delegate.onTuCameraFragmentCaptured(TuCameraFragment.this, result);
            }
        });
    }

    public void hubDismissRightNow() {
    }

    public void dismissActivityWithAnim() {
    }
}
