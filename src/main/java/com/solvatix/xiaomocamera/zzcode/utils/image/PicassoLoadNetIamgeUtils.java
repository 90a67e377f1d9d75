/*
 * Loads an image from a URL into an ImageView with Picasso, using a software layer and no
 * placeholder, fade or memory caching. The callback overload sizes the target from
 * MobileHardwareUtils.getHardware() and reports start-up exceptions through the callback. The
 * plain overload always resizes to 1296 by 2304.
 */
package com.solvatix.xiaomocamera.zzcode.utils.image;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.solvatix.xiaomocamera.util.MobileHardwareUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

/**
 * use Picasso load image
 */

public class PicassoLoadNetIamgeUtils {

    /***
     * 展示网络图片，并添加回馈
     */
     public static void showUrl(Fragment fragment, String url, ImageView imageView, Callback callback, float defaulScale) {
        // Any exception while starting the load is printed and reported through the callback's
        // onError.
        try {
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Picasso.get().setLoggingEnabled(true);
            int hardware = MobileHardwareUtils.getHardware();
            // Below 5000 the target keeps a 9:16 ratio, with integer division; for example, 1920
            // gives resize(1080, 1920) and 1000 gives 562 by 1000. At 5000 or more the image loads
            // at its decoded size.
            if (hardware < 5000) {
                // NO_CACHE skips reading and NO_STORE skips writing the memory cache, so each call
                // decodes the image again.
                Picasso.get()
                        .load(url)
                        .noPlaceholder()
                        .resize(9 * hardware / 16, hardware)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .noFade()
                        .into(imageView, callback);
            } else {
                Picasso.get()
                        .load(url)
                        .noPlaceholder()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .noFade()
                        .into(imageView, callback);

            }

        } catch (Exception e) {
            System.out.println(e.toString());
            // A null callback is allowed, and the failure is then only printed.
            if (callback != null) {
                callback.onError(e);
            }
        }
    }
    /***
     * 展示网络图片
     */
    public static void showUrl(Fragment fragment, String url, ImageView imageView) {
        // There is no try/catch here, so exceptions from this chain reach the caller; 1296 by 2304
        // is a 9:16 ratio.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Picasso
                .get()
                .load(url)
                .noPlaceholder()
                .noFade()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .resize(1296, 2304)
                .into(imageView);
    }
}
