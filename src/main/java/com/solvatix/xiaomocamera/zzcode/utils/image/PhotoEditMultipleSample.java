/*
 * Opens the TuSDK multiple-edit component on an image file path and, when editing finishes, writes
 * the edited bitmap as a PNG under a fixed images directory and posts the saved path to the
 * caller's Handler. showSample stores the helper, path, handler and type in fields. The delegate
 * built in openEditMultiple reads those fields later, when the component calls back. The type
 * string picks the message code: 10 for "photo", 12 for "ImageSeries", and no message for any
 * other type. getWaterMarkOption is not used by showSample or openEditMultiple.
 */
package com.solvatix.xiaomocamera.zzcode.utils.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.susdkphoto.SampleGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TuSdkWaterMarkOption;
import org.lasque.tusdk.core.utils.image.AlbumHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class PhotoEditMultipleSample extends PhotoEditSampleBase {
    private TuSdkWaterMarkOption option = new TuSdkWaterMarkOption();
    private TuEditMultipleComponent component = null;
    private String mFileUri = "";
    private Handler mHandler;
    private String mType;
    private String newPath = "";
    private File file;

    public PhotoEditMultipleSample() {
        super(SampleGroup.GroupType.SuiteSample, R.string.sample_EditMultipleComponent);
    }

    @Override
    public String showSample(Activity activity, String FileUri, Handler handler, String Type) {
        // Must be set before openEditMultiple runs, because with a null lastFragment that method
        // reads componentHelper.activity().
        super.componentHelper = new TuSdkHelperComponent(activity);
        mFileUri = FileUri;
        mHandler = handler;
        mType = Type;
        TuSdkResult result = new TuSdkResult();
        ImageSqlInfo imageSqlInfo = new ImageSqlInfo();
        imageSqlInfo.path = FileUri;
        result.imageSqlInfo = imageSqlInfo;
        // Passing a null error and fragment takes the activity branch when creating the component.
        String value = openEditMultiple(result, null, null);
        return value;
    }

    /**
     * 打开图片编辑
     */
    private String openEditMultiple(TuSdkResult result, Error error, TuFragment lastFragment) {
        // A null result or any error returns the empty string without opening the component.
        if (result == null || error != null) return "";
            /*组件CallBack*/
        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                // The file name comes from AlbumHelper under a fixed directory, and each finished
                // edit replaces the shared file field.
                file = new File("/storage/emulated/0/images/" + AlbumHelper.getAlbumFileName());
                Bitmap bitmap = result.image;
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // PNG is lossless, so Android ignores the quality argument of 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On an IOException no message is posted, and newPath keeps whatever value it
                    // held before.
                    return;
                }
                newPath = file.getAbsolutePath();
                // mType must be non-null here, since equals is called on it.
                if (mType.equals("photo")) {
                    // obtainMessage ties the message to mHandler, so sendToTarget delivers it
                    // there with the saved path under the key "path".
                    Message msgInfo = mHandler.obtainMessage();
                    msgInfo.what = 10;
                    Bundle bundleInfo = new Bundle();
                    bundleInfo.putString("path", newPath);
                    msgInfo.setData(bundleInfo);
                    msgInfo.sendToTarget();
                } else if (mType.equals("ImageSeries")) {
                    Message msgInfo = mHandler.obtainMessage();
                    msgInfo.what = 12;
                    Bundle bundleInfo = new Bundle();
                    bundleInfo.putString("path", newPath);
                    msgInfo.setData(bundleInfo);
                    msgInfo.sendToTarget();
                }

            }
        };

        if (lastFragment == null)
            component = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
        else
            component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);

        // Both library-side saves are turned off, which leaves the PNG written in the delegate as
        // this class's output file.
        component.componentOption().editMultipleOption().setSaveToTemp(false);
        component.componentOption().editMultipleOption().setSaveToAlbum(false);

        // showSample only fills imageSqlInfo, so the input image reaches the component through its
        // path.
        component.setImage(result.image)
                .setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true).showComponent();
        // newPath is assigned only in the delegate, so this returns an earlier edit's path, or the
        // empty string, unless the callback has already run.
        return newPath;
    }

    /**
     * 获取水印参数
     */
    public TuSdkWaterMarkOption getWaterMarkOption(Activity activity) {
        // The same option field is changed on each call and returned, so every caller shares one
        // instance.
        option.setMarkText("");
        option.setMarkTextColor("#FFFFFF");
        option.setMarkTextSize(24);
        option.setMarkTextShadowColor("#000000");
        option.setMarkImage(BitmapHelper.getBitmapFormRaw(activity, R.raw.sample_watermark));
        option.setMarkTextPosition(TuSdkWaterMarkOption.TextPosition.Right);
        option.setMarkPosition(TuSdkWaterMarkOption.WaterMarkPosition.BottomRight);
        option.setMarkMargin(6);
        option.setMarkTextPadding(5);
        return option;
    }
}
