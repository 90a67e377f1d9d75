package com.solvatix.xiaomocamera.zzcode.utils.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.solvatix.xiaomocamera.util.MobileHardwareUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class ShowLocalImage {
    /**
     * 缩略图加载和回馈
     */
    public static void setLocalImageThumbnailUri(Context context, Uri uri, ImageView imageView, Callback callback) {
        if (uri.toString().startsWith("/")) {
            // 324 by 576 is a quarter of 1296 by 2304 on each side, the same 9:16 ratio.
            Picasso.get().load(Uri.parse("file://" + uri.toString()))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .noPlaceholder()
                    .resize(324, 576)
                    .noFade()
                    .into(imageView, callback);
        } else {
            Picasso.get().load(uri)
                    .noPlaceholder()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .resize(324, 576)
                    .noFade()
                    .into(imageView, callback);
        }
    }

    /**
     * 缩略图加载
     */
    public static void setLocalImageThumbnailUri(Context context, Uri uri, ImageView imageView) {
        // Same branching and sizing as the callback overload, but with no completion callback.
        if (uri.toString().startsWith("/")) {
            Picasso.get().load(Uri.parse("file://" + uri.toString()))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .noPlaceholder()
                    .resize(324, 576)
                    .noFade()
                    .into(imageView);
        } else {
            Picasso.get().load(uri)
                    .noPlaceholder()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .resize(324, 576)

                    .noFade()
                    .into(imageView);

        }
    }

    /**
     * 加载大图和回调
     *
     * @param context
     * @param uri
     * @param imageView
     */
    public static void setLocalImageMasterMapUri(Context context, Uri uri, ImageView imageView, Callback callback) {
        if (uri.toString().startsWith("/")) {
            // Below 5000 the width is 9 * hardware / 16 with integer division; for example, 2340
            // gives 1316 by 2340. At 5000 or more no resize is applied.
            int hardware = MobileHardwareUtils.getHardware();
            if (hardware < 5000) {
                Picasso.get().load(Uri.parse("file://" + uri.toString()))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .noPlaceholder()
                        .resize(9 * hardware / 16, hardware)
                        .noFade()
                        .into(imageView, callback);
            } else {
                Picasso.get().load(Uri.parse("file://" + uri.toString()))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .noPlaceholder()
                        .noFade()
                        .into(imageView, callback);

            }
        } else {
            // Non-path URIs are not resized in either master-map overload.
            Picasso.get().load(uri)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .noPlaceholder()
                    .noFade()
                    .into(imageView, callback);
        }
    }

    /**
     * 加载大图
     *
     * @param context
     * @param uri
     * @param imageView
     */
    public static void setLocalImageMasterMapUri(Context context, Uri uri, ImageView imageView) {

        // This path branch uses the fixed 1296 by 2304 size rather than the hardware value.
        if (uri.toString().startsWith("/")) {
            Picasso
                    .get()
                    .load(Uri.parse("file://" + uri.toString()))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .resize(1296, 2304)
                    .noPlaceholder()
                    .noFade()
                    .into(imageView);
        } else {

            // This branch sets no memory policy, so unlike the other branches it uses Picasso's
            // default memory caching.
            Picasso.get().load(uri)
                    .noPlaceholder()
                    .noFade()
                    .into(imageView);

        }


    }
}
