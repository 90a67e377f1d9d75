/*
 * Opens the TuSdk camera as a modal screen and handles its capture and error callbacks. showSample
 * checks the activity and camera support. It fills a TuCameraOption with album saving, filter,
 * volume-key, long-press, face-detection and preview settings. It then builds a TuCameraFragment
 * from that option, makes this object its delegate, and presents it through a new
 * TuSdkHelperComponent held in the inherited componentHelper field. After a capture the fragment
 * calls back here, where the screen is closed and the result logged. getWaterMarkOption builds
 * watermark settings apart from that flow.
 */
package com.solvatix.xiaomocamera.susdkphoto;

import android.app.Activity;

import com.solvatix.xiaomocamera.R;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.TuSdkWaterMarkOption;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 相机组件
 *
 * 通过 TuCameraOption 相机组件选项配置相机，并以模态导航方式打开相机界面
 */
public class CameraComponentSample extends SampleBase implements TuCameraFragment.TuCameraFragmentDelegate
{
    public CameraComponentSample()
    {
        super(SampleGroup.GroupType.SuiteSample, R.string.sample_CameraComponent);
    }

    @Override
    public void showSample(Activity activity)
    {
        // Returns before building anything when the activity is null or when the camera-support
        // check returns true.
        if (activity == null || CameraHelper.showAlertIfNotSupportCamera(activity)) return;

        TuCameraOption option = new TuCameraOption();
        // 是否保存到系统相册
        option.setSaveToAlbum(true);
        // 是否启用滤镜
        option.setEnableFilters(true);
        // 是否显示默认滤镜
        option.setShowFilterDefault(true);
        // 是否显示滤镜设置栏
        option.setEnableFilterConfig(true);
        // 是否保存最后使用的滤镜
        option.setSaveLastFilter(true);
        // 是否自动选择默认的组滤镜
        option.setAutoSelectGroupDefaultFilter(true);
        // 是否显示历史滤镜选项
        option.setEnableFiltersHistory(false);
        // 是否启用在线滤镜
        option.setEnableOnlineFilter(true);
        // 是否显示滤镜副标题
        option.setDisplayFiltersSubtitles(true);
        // 是否启用音量键拍摄
        option.setEnableCaptureWithVolumeKeys(true);
        // 是否支持长按摄像
        option.setEnableLongTouchCapture(true);
        // 启用人脸检测
        option.enableFaceDetection = true;
        // 是否开启拍摄预览
        option.setEnablePreview(true);

        // The fragment is built from the option only after all the settings above are applied.
        TuCameraFragment fragment = option.fragment();
        // Registering this object as delegate routes capture, album and error events to the
        // callbacks below.
        fragment.setDelegate(this);

        // Each showSample call creates a new helper and replaces the one held in the shared base
        // field.
        componentHelper = new TuSdkHelperComponent(activity);
        componentHelper.presentModalNavigationActivity(fragment, true);
    }

    /**
     * 水印参数设置方法
     */
    public TuSdkWaterMarkOption getWaterMarkOption(Activity activity)
    {
        /**
         * setMarkText 		        设置标志文字
         * setMarkTextColor         设置文字颜色
         * setMarkTextSize          设置文字大小
         * setMarkTextShadowColor   设置文字阴影颜色
         * setMarkImage             设置水印图片
         * setMarkTextPosition      设置文字和图片位置关系
         * setMarkPosition          设置水印在屏幕中位置
         * setMarkMargin            设置水印图片边距
         * setMarkTextPadding       设置文字和图片缝隙
         * */
        TuSdkWaterMarkOption waterMarkOption = new TuSdkWaterMarkOption();
        waterMarkOption.setMarkText("");
        waterMarkOption.setMarkTextColor("#FFFFFF");
        waterMarkOption.setMarkTextSize(24);
        waterMarkOption.setMarkTextShadowColor("#000000");
        // Each call builds a new option and loads the watermark image from the raw resource again.
        waterMarkOption.setMarkImage(BitmapHelper.getBitmapFormRaw(activity, R.raw.sample_watermark));
        waterMarkOption.setMarkTextPosition(TuSdkWaterMarkOption.TextPosition.Right);
        waterMarkOption.setMarkPosition(TuSdkWaterMarkOption.WaterMarkPosition.BottomRight);
        waterMarkOption.setMarkMargin(6f);
        waterMarkOption.setMarkTextPadding(5);
        return waterMarkOption;
    }

    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result)
    {
        // The progress hub is hidden at once, before the animated dismissal closes the camera
        // activity; the result itself is only logged.
        fragment.hubDismissRightNow();
        fragment.dismissActivityWithAnim();
        TLog.d("onTuCameraFragmentCaptured: %s", result);
    }

    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result)
    {
        TLog.d("onTuCameraFragmentCapturedAsync: %s", result);
        return false;
    }

    /**
     * Album requests from the camera are ignored.
     */
    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment) {}

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error)
    {
        // Errors are only logged; the camera screen is not closed here.
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
    }
}
