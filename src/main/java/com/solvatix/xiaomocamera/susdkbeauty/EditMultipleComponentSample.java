/*
 * Opens the SDK's multi-function photo editor on the app's bundled icon image and closes it when
 * editing completes. When the editor finishes, the result image and the error are logged.
 */
package com.solvatix.xiaomocamera.susdkbeauty;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.solvatix.xiaomocamera.R;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * 多功能编辑组件：打开一张图片进行美化编辑
 */
public class EditMultipleComponentSample implements TuSdkComponent.TuSdkComponentDelegate {

    public void showSample(Activity activity) {
        // A null activity shows nothing.
        if (activity == null) return;
        TuSdkGeeV1.editMultipleCommponent(activity, this)
                .setImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.xiaomo_icon))
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }

    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
        // Only logs; this class doesn't keep the edited image.
        TLog.d("onComponentFinished: %s | %s", result.image, error);
    }
}
