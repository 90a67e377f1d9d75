package com.solvatix.xiaomocamera.zzcode.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.solvatix.xiaomocamera.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

/**
 * 图片显示
 */
public class ShowNetImg {

    /**
     * Cancels any pending Picasso request for this view, so a load started earlier, for example
     * for a recycled list row, does not later overwrite what the view shows.
     */
    public static void cancelImage(ImageView imageview) {
        Picasso.get().cancelRequest(imageview);
    }

    /**
     * If the request fails, R.mipmap.arrr is shown instead, and noFade makes the result appear
     * without the fade-in animation. Unlike the Context overload, this one leaves the view's layer
     * type unchanged.
     */
    public static void showUrl(String url, ImageView view) {
        Picasso.get().load(url).error(R.mipmap.arrr).noFade().into(view);
    }

    public static void showUrl(Context context, String url, ImageView view) {
        // Forces the view to draw through a software layer instead of hardware acceleration; the
        // setting stays on the view after the call.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        Picasso.get().load(url).error(R.mipmap.arrr).noFade().into(view);
    }

    public static void showUrlMoMain(Context context, String url, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // The same loading image serves as both placeholder and error image, so the view shows it
        // from the start of the request and keeps it if loading fails.
        Picasso.get().load(url).placeholder(R.mipmap.community_icon_loading_normal)
                .error(R.mipmap.community_icon_loading_normal).noFade().into(view);
    }

    public static void showUrl(Context context, String url, ImageView view, float size) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        Picasso.get().load(url).error(R.mipmap.arrr).noFade().into(view);
    }

    public static void showUrlS(Context context, String url, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // resize with centerInside scales the decoded image to fit within 160 by 160 while keeping
        // its aspect ratio, so a 640x480 photo becomes 160x120.
        Picasso.get().load(url).resize(160,160).centerInside().into(view);
    }


    public static void showUrlSB(Context context, String url, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // Same as showUrlS with a 320 bound, which gives 320x240 for a 640x480 photo.
        Picasso.get().load(url).resize(320,320).centerInside().into(view);
    }

    public static void showGalleryListPicture(Context context, String url, ImageView view) {
        Picasso.get().load(url).resize(320,320).centerInside().into(view);
    }

    public static void splashListPicture(Context context, String url, ImageView view) {
        // Loads at full size with no fade and no error image, and leaves the layer type unchanged.
        Picasso.get().load(url).noFade().into(view);
    }

    public static void showSeriesPhotoSolaBigPicture_Url(Context context, String url, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        Picasso.get().load(url).centerInside().into(view);
    }


    public static void showUrl(Context context, String url, final ImageView view, com.squareup.picasso.Callback cb) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // cb receives Picasso's success or error notification for this request; the arrr error
        // image is set whether or not cb is supplied.
        Picasso.get().load(url).noFade().error(R.mipmap.arrr).into(view, cb);
    }

    public static void showSeriesBottomThumbnailUrl(Context context, String url, final ImageView view, com.squareup.picasso.Callback cb) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // Without centerInside or centerCrop, resize stretches the thumbnail to exactly 100 by 100
        // whatever its aspect ratio.
        Picasso.get().load(url).noFade().resize(100, 100).error(R.mipmap.arrr).into(view, cb);
    }
    public static void showSeriesBottomThumbnailLoaclUrl(Context context, String url, final ImageView view, com.squareup.picasso.Callback cb) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        System.out.println("instantiateItem url = " + url);
        if (url.toString().startsWith("/")) {
            Picasso.get().load(Uri.parse("file://" + url.toString())).resize(130, 130).centerInside().noFade().into(view);
        } else {
            Picasso.get().load(url).resize(130, 130).centerInside().noFade().into(view);
        }
    }

    // 不做任何处理
    public static void showUrl(Context context, String url, ImageView view, boolean iscircle) {
    }

    /**
     *
     * @param px : 圆角半径
     */
    public static void showRoundCornerUrl(Context context, String url, ImageView view, int px) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // RoundTransform is built with px, documented above as the corner radius, and Picasso
        // applies it to the decoded bitmap before setting it on the view.
        Picasso.get().load(url).transform(new RoundTransform(px)).into(view);

    }

    public static void showUrl(Activity activity, String url, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        Picasso.get().load(url).into(view);
    }

    public static void showUrl(Fragment fragment, String url, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // noPlaceholder keeps whatever drawable the view currently shows until the new image
        // arrives, instead of clearing it when the request starts.
        Picasso.get().load(url).noPlaceholder().noFade().into(view);
    }

    public static void showUrl(Fragment fragment, String url, final ImageView view, com.squareup.picasso.Callback cb) {
        // An exception thrown before into() runs is printed and then passed to cb.onError when cb
        // is not null.
        try {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            System.out.println("Picasso ShowNetImg showUrl =" + url);
            // Logging is enabled on the instance that get() returns, so it also applies to later
            // requests made through it.
            Picasso.get().setLoggingEnabled(true);
            // With no error image set, a failed load is reported only through cb.onError and
            // leaves the view's current drawable as it was.
            Picasso.get().load(url).noPlaceholder().noFade().into(view, cb);
        }
        catch (Exception e){
            System.out.println(e.toString());
            if (cb != null) {
                cb.onError(e);
            }
        }

    }


    public static void showUrl(Fragment fragment, String url, final ImageView view, com.squareup.picasso.Callback cb, float size) {
        System.out.println("Picasso ShowNetImg showUrl =;;;;;;" + url);
        try {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Picasso.get().setLoggingEnabled(true);
            // Each call decodes a fresh bitmap scaled to exactly 1296 by 2304. NO_CACHE skips the
            // memory-cache lookup and NO_STORE keeps the result out of that cache.
            Picasso.get().load(url).noPlaceholder().resize(1296, 2304).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).noFade().into(view, cb);
        }
        catch (Exception e)
        {
            // As in the overload above, the exception text is printed and cb, when given, is told
            // through onError, with the view left untouched.
            System.out.println(e.toString());
            if (cb != null) {
                cb.onError(e);
            }
        }
    }

    /**
     * Fetches and decodes the image synchronously through Picasso's get(). Picasso refuses to run
     * this on the main thread, so callers must use a background thread. Returns the bitmap, or
     * null when loading throws an IOException, whose stack trace is printed.
     */
    public static Bitmap getImageBitmap(String url) {
        Bitmap cb = null;
        Bitmap cg;
        try {
            cg = Picasso.get().load(url).noPlaceholder().noFade().get();
            cb = cg;
        } catch (IOException e) {
            e.printStackTrace();
        }
        //获取到的bitmap对象就是请求到的图片
        return cb;
    }

    public static void showThumbnailFileUri(Fragment fragment, String url, final ImageView view, com.squareup.picasso.Callback cb, float size) {
        try {
            Picasso.get().setLoggingEnabled(true);
            // Unlike the other callback overloads, this one leaves the layer type alone and
            // applies no resize, so the image is decoded at full size. It also bypasses the memory
            // cache in both directions.
            Picasso.get().load(url).
                    noPlaceholder().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                    noFade().into(view, cb);
        }
        catch (Exception e) {
            System.out.println(e.toString());
            if (cb != null) {
                cb.onError(e);
            }
        }
    }

    public static void showFile(Context context, File file, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // Loads from the given File with no placeholder or error image, using Picasso's default
        // fade-in.
        Picasso.get().load(file).into(view);
    }

    public static void showFile(Activity activity, File file, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        Picasso.get().load(file).into(view);
    }

    public static void showFile(Fragment fragment, File file, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        Picasso.get().load(file).into(view);
    }

    public static void showRes(Context context, int id, ImageView view) {
        // Unlike its Fragment and Activity siblings, this Context overload does not change the
        // view's layer type.
        Picasso.get().load(id).into(view);
    }

    public static void showRes(Fragment fragment, int id, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        Picasso.get().load(id).into(view);
    }

    public static void showRes(Activity activity, int id, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        Picasso.get().load(id).into(view);
    }

    // 不做任何处理
    public static void showRes(Activity activity, int id, ImageView view, boolean isCircle)
    {
    }

    public static void showUri(Activity activity, Uri uri, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        Picasso.get().load(uri).into(view);
    }

    public static void showUri(Context context, Uri uri, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (uri.toString().startsWith("/")) {
            Picasso.get().load(Uri.parse("file://"+uri.toString())).noFade().into(view);
        } else {
            Picasso.get().load(uri).noFade().into(view);
        }
    }

    public static void showUri(Context context, Uri uri, ImageView view, float size) {
        if (uri.toString().startsWith("/")) {
            Picasso.get().load(Uri.parse("file://"+uri.toString())).noFade().into(view);
        } else {
            // Only this non-path branch calls noPlaceholder; the file branch keeps Picasso's
            // default placeholder handling, and neither branch changes the layer type.
            Picasso.get().load(uri).noPlaceholder().noFade().into(view);
        }
    }

    public static void showGalleryUri(Context context, Uri uri, ImageView view) {
        if (uri.toString().startsWith("/")) {
            // Fits the image within 324 by 576, keeping the aspect ratio. A 1080x1920 portrait
            // shot fills the box exactly, while a 1920x1080 landscape one is scaled by about 0.169
            // to roughly 324x182.
            Picasso.get().load(Uri.parse("file://"+uri.toString())).resize(324,576).noFade().centerInside().into(view);
        } else {
            Picasso.get().load(uri).resize(324,576).noFade().centerInside().into(view);
        }
    }

    public static void showUriS(Context context, Uri uri, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (uri.toString().startsWith("/")) {
            Picasso.get().load(Uri.parse("file://"+uri.toString())).centerInside().noFade().into(view);
        } else {
            Picasso.get().load(uri).centerInside().noFade().into(view);
        }
    }

    public static void showUriSB(Context context, Uri uri, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (uri.toString().startsWith("/")) {
            // Uses the same "/" check as showUri, then fits the image into a 160 by 160 box with
            // centerInside.
            Picasso.get().load(Uri.parse("file://"+uri.toString())).resize(160,160).centerInside().noFade().into(view);
        } else {
            Picasso.get().load(uri).resize(160,160).centerInside().noFade().into(view);
        }
    }
    public static void showSeriesPhotoSolaBigPicture_Uri(Context context, Uri uri, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (uri.toString().startsWith("/")) {
            // Large previews are bounded by 1280 by 1920; a 4000x3000 photo scales by min(0.32,
            // 0.64) = 0.32 to 1280x960.
            Picasso.get().load(Uri.parse("file://"+uri.toString())).resize(1280,1920).centerInside().noFade().into(view);
        } else {
            Picasso.get().load(uri).resize(1280,1920).centerInside().noFade().into(view);
        }
    }
    public static void showUri(Fragment fragment, Uri uri, ImageView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        Picasso.get().load(uri).into(view);
    }

    public static void showUrl(Context context, String url, ImageView view, ImgConfig cfg) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // With a config, its placeholder shows while loading and its error image shows on failure,
        // with the default fade. Without one, the call falls back to the Context overload, which
        // adds the arrr error image and noFade.
        if (cfg != null) {
            Picasso.get().load(url).placeholder(cfg.getPlaceholderRes()).error(cfg.getErroRes()).into(view);
        } else {
            showUrl(context, url, view);
        }
    }

    public static void showUrl(Activity activity, String url, ImageView view, ImgConfig cfg) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (cfg != null) {
            Picasso.get().load(url).placeholder(cfg.getPlaceholderRes()).error(cfg.getErroRes()).into(view);
        } else {
            // A null config falls back to the Activity overload, a plain load with no placeholder
            // or error image.
            showUrl(activity, url, view);
        }
    }

    // 不做任何处理
    public static void showUrl(Activity activity, String url, ImageView view, ImgConfig cfg,boolean isCircle) {
    }

    public static void showUrl(Fragment fragment, String url, ImageView view, ImgConfig cfg) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (cfg != null) {
            Picasso.get().load(url).placeholder(cfg.getPlaceholderRes()).error(cfg.getErroRes()).into(view);
        } else {
            // The Fragment's Context is passed on, so a null config gets the Context overload's
            // arrr error image and noFade rather than the plain Fragment behaviour.
            showUrl(fragment.getContext(), url, view);
        }
    }

    public static void showFile(Context context, File file, ImageView view, ImgConfig cfg) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (cfg != null) {
            Picasso.get().load(file).placeholder(cfg.getPlaceholderRes()).error(cfg.getErroRes()).into(view);
        } else {
            // A null config drops to the plain showFile for the same holder type, which loads the
            // file with no placeholder or error image.
            showFile(context, file, view);
        }
    }

    public static void showFile(Activity activity, File file, ImageView view, ImgConfig cfg) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (cfg != null) {
            Picasso.get().load(file).placeholder(cfg.getPlaceholderRes()).error(cfg.getErroRes()).into(view);
        } else {
            showFile(activity, file, view);
        }
    }

    public static void showFile(Fragment fragment, File file, ImageView view, ImgConfig cfg) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (cfg != null) {
            Picasso.get().load(file).placeholder(cfg.getPlaceholderRes()).error(cfg.getErroRes()).into(view);
        } else {
            showFile(fragment, file, view);
        }
    }

    public static void showRes(Context context, int id, ImageView view, ImgConfig cfg) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (cfg != null) {
            // If cfg is null, the Context fallback sets no layer type itself, but this method has
            // already set it above.
            Picasso.get().load(id).placeholder(cfg.getPlaceholderRes()).error(cfg.getErroRes()).into(view);
        } else {
            showRes(context, id, view);
        }
    }

    public static void showRes(Fragment fragment, int id, ImageView view, ImgConfig cfg) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (cfg != null) {
            Picasso.get().load(id).placeholder(cfg.getPlaceholderRes()).error(cfg.getErroRes()).into(view);
        } else {
            showRes(fragment, id, view);
        }
    }

    public static void showRes(Activity activity, int id, ImageView view, ImgConfig cfg) {
        // Unlike its siblings, this overload changes the layer type only on the null-config path,
        // inside the fallback showRes.
        if (cfg != null) {
            Picasso.get().load(id).placeholder(cfg.getPlaceholderRes()).error(cfg.getErroRes()).into(view);
        } else {
            showRes(activity, id, view);
        }
    }

    public static void showUri(Activity activity, Uri uri, ImageView view, ImgConfig cfg) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (cfg != null) {
            Picasso.get().load(uri).placeholder(cfg.getPlaceholderRes()).error(cfg.getErroRes()).into(view);
        } else {
            showUri(activity, uri, view);
        }
    }

    public static void showUri(Context context, Uri uri, ImageView view, ImgConfig cfg) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (cfg != null) {
            // With a config, the Uri is loaded as given; only the null-config fallback to the
            // Context overload rewrites a leading "/" into a file Uri.
            Picasso.get().load(uri).placeholder(cfg.getPlaceholderRes()).error(cfg.getErroRes()).into(view);
        } else {
            showUri(context, uri, view);
        }
    }

    public static void showUri(Fragment fragment, Uri uri, ImageView view, ImgConfig cfg) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (cfg != null) {
            // A null config falls back to showUri for a Fragment, which loads the Uri as given
            // with no placeholder, error image or path rewriting.
            Picasso.get().load(uri).placeholder(cfg.getPlaceholderRes()).error(cfg.getErroRes()).into(view);
        } else {
            showUri(fragment, uri, view);
        }
    }
}
