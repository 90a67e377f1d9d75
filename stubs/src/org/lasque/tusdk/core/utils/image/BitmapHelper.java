// Stands in for TuSDK's bitmap helper.
package org.lasque.tusdk.core.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {
    public static Bitmap getBitmapFormRaw(Context context, int rawRes) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
