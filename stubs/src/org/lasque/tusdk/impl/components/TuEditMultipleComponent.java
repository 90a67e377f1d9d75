// Stands in for TuSDK's multiple-edit screen: no editor opens; it finishes with the image unchanged.
package org.lasque.tusdk.impl.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

public class TuEditMultipleComponent {
    public static class ComponentOption {
        private final EditMultipleOption editMultipleOption = new EditMultipleOption();

        public EditMultipleOption editMultipleOption() {
            return editMultipleOption;
        }
    }

    public static class EditMultipleOption {
        private boolean saveToTemp, saveToAlbum;

        /**
         * These save settings are only recorded and nothing is saved, whereas TuSDK saves the
         * edited result as they ask.
         */
        public void setSaveToTemp(boolean value) { saveToTemp = value; }

        public void setSaveToAlbum(boolean value) { saveToAlbum = value; }
    }

    private final TuSdkComponent.TuSdkComponentDelegate delegate;
    private final ComponentOption componentOption = new ComponentOption();
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFilePath;
    private boolean autoDismissWhenCompleted;

    public TuEditMultipleComponent(TuSdkComponent.TuSdkComponentDelegate delegate) {
        this.delegate = delegate;
    }

    public ComponentOption componentOption() {
        return componentOption;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File tempFilePath) {
        this.tempFilePath = tempFilePath;
        return this;
    }

    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean value) {
        autoDismissWhenCompleted = value;
        return this;
    }

    /** Later on the main thread: the image (read from the record's path when none is set) goes to the delegate; unreadable, nothing is reported. */
    public void showComponent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TuSdkResult result = new TuSdkResult();
                result.image = image != null ? image : imageSqlInfo != null ? BitmapFactory.decodeFile(imageSqlInfo.path) : null;
                result.imageSqlInfo = imageSqlInfo;
                result.imageFile = tempFilePath;
                if (result.image != null && delegate != null) delegate.onComponentFinished(result, null, null);
            }
        });
    }
}
