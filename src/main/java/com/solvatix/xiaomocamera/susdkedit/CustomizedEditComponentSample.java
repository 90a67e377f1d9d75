/*
 * Opens the multi-function editor on the bundled icon, with its output saved to a temporary file
 * instead of the album. When the editor finishes, a toast shows the result's size.
 */
package com.solvatix.xiaomocamera.susdkedit;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.solvatix.xiaomocamera.R;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * 自定义编辑组件：编辑结果保存到临时文件，不存入相册，完成后提示图片尺寸
 */
public class CustomizedEditComponentSample implements TuSdkComponent.TuSdkComponentDelegate {
    private Activity mActivity;

    public void showSample(Activity activity) {
        if (activity == null) return;
        // Kept so that the finish callback, which gets no activity, can show its toast.
        mActivity = activity;
        TuEditMultipleComponent component = TuSdkGeeV1.editMultipleCommponent(activity, this);
        // Both save options are set on the component before showComponent, so the editor opens
        // with them.
        component.componentOption().editMultipleOption().setSaveToTemp(true);
        component.componentOption().editMultipleOption().setSaveToAlbum(false);
        component.setImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.xiaomo_icon))
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }

    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
        // Shows width by height, for example "1080x1920" for a result 1080 wide and 1920 high.
        Toast.makeText(mActivity, result.image.getWidth() + "x" + result.image.getHeight(), Toast.LENGTH_SHORT).show();
    }
}
