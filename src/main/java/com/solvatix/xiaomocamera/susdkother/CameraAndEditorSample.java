/*
 * Opens the SDK camera with filters on and album saving off. After a capture it closes the camera
 * and passes the photo to the multi-function editor. The class is the delegate of both the camera
 * fragment and the editor. It keeps the activity from showSample because the capture callback
 * needs it to start the editor.
 */
package com.solvatix.xiaomocamera.susdkother;

import android.app.Activity;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 相机 + 编辑器：拍照后直接打开多功能编辑组件
 */
public class CameraAndEditorSample implements TuCameraFragment.TuCameraFragmentDelegate, TuSdkComponent.TuSdkComponentDelegate {
    private Activity mActivity;

    public void showSample(Activity activity) {
        // Stops when there is no activity or when the SDK's camera-support check returns true.
        if (activity == null || CameraHelper.showAlertIfNotSupportCamera(activity)) return;
        mActivity = activity;
        TuCameraOption option = new TuCameraOption();
        option.setSaveToAlbum(false);
        option.setEnableFilters(true);
        TuCameraFragment fragment = option.fragment();
        fragment.setDelegate(this);
        new TuSdkHelperComponent(activity).presentModalNavigationActivity(fragment, true);
    }

    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
        // The camera screen is closed first, and the editor opens only when the capture produced
        // an image.
        fragment.hubDismissRightNow();
        fragment.dismissActivityWithAnim();
        // 拍照结果交给编辑器
        if (result.image != null) {
            TuSdkGeeV1.editMultipleCommponent(mActivity, this).setImage(result.image).setAutoDismissWhenCompleted(true).showComponent();
        }
    }

    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
        return false;
    }

    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment) {
    }

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
        // Errors are only logged.
        TLog.d("onComponentError: %s", error);
    }

    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
        TLog.d("onComponentFinished: %s | %s", result.image, error);
    }
}
