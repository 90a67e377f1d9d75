/*
 * Wraps Universal Image Loader in one shared instance that holds two loaders. One is the library's
 * global ImageLoader for full images. The other is a second, separately configured ImageLoader
 * used for thumbnails. initImageLoader must run before any show method, because the loaders and
 * thumbnailOptions stay null until then. The show methods start asynchronous loads. They pass only
 * failure and completion on to an optional ImageLoaderCallback, along with the image URI. Both
 * showNetImage overloads overwrite the shared options field on every call.
 */
package com.solvatix.xiaomocamera.zzcode.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solvatix.xiaomocamera.zzcode.model.ImageLoaderCallback;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片加载
 */
public class ImageLoaderUtils {
    /**
     * Created eagerly at class load. The constructor is private, so getImageLoaderUtilsInfo is the
     * only way to reach this instance.
     */
    private static ImageLoaderUtils imageLoaderUtils = new ImageLoaderUtils();
    private ImageLoader imageLoader;
    private ImageLoader thumbnailImageLoader;
    private DisplayImageOptions options;
    private DisplayImageOptions thumbnailOptions;
    /**
     * Built at class load, independent of initImageLoader. RoundedBitmapDisplayer(20) rounds
     * corners with a 20 px radius. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    public static DisplayImageOptions round_options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(null)
            .showImageOnFail(null)
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(20))
            .build();

    private ImageLoaderUtils() {

    }

    public static ImageLoaderUtils getImageLoaderUtilsInfo() {

        return imageLoaderUtils;

    }

    /**
     * 初始化图片加载
     *
     * @param context
     */
    public void initImageLoader(Context context) {
        // Images kept in the memory cache are limited to 4000 x 4000 px. The disk settings are 500
        // * 1024 * 1024 = 524,288,000 bytes and 1000 files. The downloader uses a 5,000 ms connect
        // timeout and a 30,000 ms read timeout.
        // 从网路获取图片时的ImageLoaderConfiguration
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY)
                .memoryCacheExtraOptions(4000,4000)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(500 * 1024 * 1024)
                .diskCacheFileCount(1000)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .writeDebugLogs()
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .build();
        // 加载缩略图使用的ImageLoaderConfiguration
        File cacheDir1 = StorageUtils.getCacheDirectory(context);
        // Unlike the first configuration, this one sets an UnlimitedDiskCache on the StorageUtils
        // cache directory and no memory cache size limit.
        ImageLoaderConfiguration configuration1 = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(cacheDir1))
                .diskCacheSize(500 * 1024 * 1024)
                .diskCacheFileCount(1000)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .writeDebugLogs()
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .build();
        // 一般的加载图片配置
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // 加载缩略图配置
        thumbnailOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        // getInstance returns the process-wide singleton. The library ignores init on a loader
        // that is already initialized, so a second call to initImageLoader keeps the first
        // configuration for this loader.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        // ImageLoader's constructor is protected, so an anonymous subclass is used. This gives a
        // second instance with its own configuration, separate from the global one.
        thumbnailImageLoader = new ImageLoader() {
        };
        thumbnailImageLoader.init(configuration1);
    }

    /**
     * 显示网络图片
     *
     * @param url
     * @param imageView
     * @param imageLoaderCallback
     */
    public void showNetImage(final String url, final ImageView imageView, final ImageLoaderCallback imageLoaderCallback) {
        // Replaces the options built in initImageLoader. No displayer is set here, so the
        // library's default displayer applies.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .cacheOnDisk(true)
                .build();

        // displayImage returns at once, and the listener is called later. Start and cancel events
        // are dropped, and a null callback is allowed.
        imageLoader.displayImage(url, imageView, options,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (imageLoaderCallback != null) {
                    imageLoaderCallback.onLoadingFailed(s);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (imageLoaderCallback != null) {
                    imageLoaderCallback.onLoadingComplete(s);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * 显示缩略图片
     *
     * @param url
     * @param imageView
     * @param imageLoaderCallback
     */
    public void showThumbnaiImage(final String url, final ImageView imageView, final ImageLoaderCallback imageLoaderCallback) {
        // 显示缩略图
        thumbnailImageLoader.displayImage(url, imageView, thumbnailOptions, new ImageLoadingListener() {
            // Thumbnail loads use thumbnailImageLoader and thumbnailOptions, both null before
            // initImageLoader. EXACTLY_STRETCHED scales the decoded image to the view's target
            // size.
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (imageLoaderCallback != null) {
                    imageLoaderCallback.onLoadingFailed(s);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (imageLoaderCallback != null) {
                    imageLoaderCallback.onLoadingComplete(s);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * 显示图片
     *
     * @param url                 图片路径。例："http://images.example/photo_1.jpg"
     * @param imageView           显示图片的view
     * @param imageLoaderCallback 回调接口，实现监听加载状态
     * @param oerationImages      依次为加载过程中、资源不存在时、加载出错时显示的图片
     */
    public void showNetImage(final String url, final ImageView imageView, final ImageLoaderCallback imageLoaderCallback, int... oerationImages) {
        // oerationImages must hold at least three drawable ids: index 0 is shown while loading, 1
        // for an empty URI and 2 on failure. Fewer throws ArrayIndexOutOfBoundsException, and
        // extra ids are ignored.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageOnLoading(oerationImages[0])
                .showImageForEmptyUri(oerationImages[1])
                .showImageOnFail(oerationImages[2])
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // Uses the options just built, so the placeholders apply to this call and to later ones
        // until another showNetImage replaces them.
        imageLoader.displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (imageLoaderCallback != null) {
                    imageLoaderCallback.onLoadingFailed(s);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (imageLoaderCallback != null) {
                    imageLoaderCallback.onLoadingComplete(s);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }

        });
    }
}
