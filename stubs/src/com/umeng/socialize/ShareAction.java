// Stands in for Umeng share's ShareAction: hands the image to the platform's own app with ACTION_SEND.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * This stub shares with an ACTION_SEND intent to the platform's app and reports onResult as soon
 * as that app is started. Umeng's ShareAction goes through each platform's own SDK and reports its
 * actual outcome.
 */
public class ShareAction {
    private final Activity activity;
    private UMImage media;
    private UMShareListener callback;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        String target = UMShareAPI.packageOf(platform);
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            callback.onError(platform, new Throwable(target + " is not installed"));
            return;
        }
        callback.onStart(platform);
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(target).setType("text/plain");
        if (media != null) {
            // Another app may read the image only through a content Uri, so it goes through the media store.
            Bitmap bitmap = BitmapFactory.decodeFile(media.getFile().getPath());
            String uri = bitmap == null ? null : MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    bitmap, media.getFile().getName(), null);
            if (uri == null) {
                callback.onError(platform, new Throwable(media.getFile() + " could not be shared"));
                return;
            }
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        }
        activity.startActivity(intent);
        callback.onResult(platform);
    }
}
