/*
 * Shows one album image on a page of HorizentalAlbumActivity's pager, first as a thumbnail and
 * then as the full picture. onShown queues a message on handlerLoadSources, which reloads the
 * thumbnail with isVisibleToUser true; that load's callbacks then call setImageBigPicture, which
 * fills both dataPhotoView and the visible mPhotoView from an http URL or from a local Uri. The
 * fields isShown, hasDownloaded and scale carry state between these steps;
 * setUserVisibleHint(false) and onHide reset them, drop the queued load and reset zoom. An
 * accelerometer listener is registered in onResume and removed in onPause, and the activity's
 * filter and download buttons are hidden when loading starts and shown when it succeeds.
 */
package com.solvatix.xiaomocamera.zzcode.ui.photolisth.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.util.sensor.OrientationSensorListener;
import com.solvatix.xiaomocamera.util.sensor.ScreenOrientationType;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.HorizentalAlbumActivity;
import com.solvatix.xiaomocamera.zzcode.utils.image.PicassoLoadNetIamgeUtils;
import com.solvatix.xiaomocamera.zzcode.utils.image.ShowLocalImage;
import com.solvatix.xiaomocamera.zzcode.utils.image.ShowNetImg;
import com.solvatix.xiaomocamera.zzcode.widget.NoScrollViewPager;
import com.squareup.picasso.Callback;

public class ImageExplorFg extends Fragment implements ChangeOrientationHandler.ChangeOrientationListener {
    private ScreenOrientationType mLastScreenOrientationType;
    private PhotoView mPhotoView;
    private LinearLayout mLlCamEditer;
    private TextView mTvCamCurr;
    private TextView mTvCamChooseAll;
    private ImageButton mImCamDown;
    private ImageButton mImCamDelete;
    private ImageView mImEdit;
    private ImageButton mImClose;
    private static final String ARG_PARAM1 = "param1";
    /**
     * Image being shown, read from the arguments in onCreate and replaced by notifyEditor. Its
     * file Uri and thumbnail Uri are each tested for an "http" prefix to choose network or local
     * loading.
     */
    private MoImage mParam1;
    private int pos;
    private int total;
    /**
     * When this equals "phone", showLoading and hideLoading leave the progress bar alone; it must
     * be non-null, since equals is called on it.
     */
    private String from;
    private Handler mHandler;
    private ProgressBar mProgressBar;
    /**
     * Second PhotoView that gets the same full image as mPhotoView. getPhotoViewImageBitmap reads
     * it alongside mPhotoView, and setDataPhotoView toggles its visibility.
     */
    private PhotoView dataPhotoView;
    private View mRootView;

    /**
     * 监听屏幕方向的参数
     */
    private Handler handler;
    private Sensor sensor;
    private OrientationSensorListener listener;
    private SensorManager sm;
    private boolean hasDownloaded = false;
    /**
     * Zoom of mPhotoView saved by showLoading and put back by hideLoading, so a finished load
     * keeps the user's zoom; setUserVisibleHint(false) sets the view to 1 directly.
     */
    private float scale = 1f;
    /**
     * The what code used both to send the queued load in onShown and to remove it in
     * setUserVisibleHint.
     */
    private int HANDLERFLAG = 0;
    /**
     * Starts true, so callers see the page as loading until the first hideLoading runs.
     */
    private boolean isLoading = true;

    public boolean isLoading() {
        return isLoading;
    }

    public ImageExplorFg() {
    }

    /**
     * Returns {dataPhotoView bitmap, mPhotoView bitmap}, or null when either view lacks a drawable
     * or a bitmap, so callers must check for null. Each drawable must be a BitmapDrawable, or the
     * cast throws ClassCastException.
     */
    public Bitmap[] getPhotoViewImageBitmap() {
        Bitmap[] bitmaps = new Bitmap[2];
        Drawable d = dataPhotoView.getDrawable();
        BitmapDrawable bd = (BitmapDrawable) d;
        Drawable mDrawable = mPhotoView.getDrawable();
        BitmapDrawable mBitmapDrawable = (BitmapDrawable) mDrawable;
        if (bd != null && bd.getBitmap() != null && mBitmapDrawable != null && mBitmapDrawable.getBitmap() != null) {
            bitmaps[0] = bd.getBitmap();
            bitmaps[1] = mBitmapDrawable.getBitmap();
        } else {
            bitmaps = null;
        }
        return bitmaps;
    }

    /**
     * Does nothing until onShown has set isShown. Loads the full image twice: into dataPhotoView
     * with no callback, and into mPhotoView, whose callback ends the loading state and, on
     * success, makes the activity's filter and download buttons visible. On error it clears
     * hasDownloaded so a later onShown can retry.
     */
    private void setImageBigPicture() {
        if (isShown) {
            showLoading();
            String mFileUri = mParam1.getmFileUri();
            if (mFileUri.startsWith("http")) {
                PicassoLoadNetIamgeUtils.showUrl(this, mFileUri, dataPhotoView);

                // The density passed last comes from getScreenDensity_ByWindowManager and is 0
                // when no activity is attached.
                PicassoLoadNetIamgeUtils.showUrl(getParentFragment(), mFileUri, mPhotoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        hideLoading();
                        // The callback can arrive after the fragment has left its activity, so the
                        // activity is null-checked before the cast.
                        if (getActivity() != null) {
                            ((HorizentalAlbumActivity) getActivity()).setFilterButtonVisisbilty(View.VISIBLE);
                            ((HorizentalAlbumActivity) getActivity()).setStartDownLoadVisisbilty(ImageExplorFg.this, View.VISIBLE, View.VISIBLE, ImageExplorFg.this.getClass());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoading();
                        hasDownloaded = false;
                    }

                }, getScreenDensity_ByWindowManager());

            } else {

                ShowLocalImage.setLocalImageMasterMapUri(getContext(), Uri.parse(mFileUri), dataPhotoView);

                ShowLocalImage.setLocalImageMasterMapUri(getContext(), Uri.parse(mFileUri), mPhotoView, new Callback() {

                    @Override
                    public void onSuccess() {

                        if (getActivity() != null) {
                            ((HorizentalAlbumActivity) getActivity()).setFilterButtonVisisbilty(View.VISIBLE);
                            ((HorizentalAlbumActivity) getActivity()).setStartDownLoadVisisbilty(ImageExplorFg.this, View.VISIBLE, View.VISIBLE, ImageExplorFg.this.getClass());
                        }

                        hideLoading();
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoading();
                        hasDownloaded = false;
                    }
                });
            }
        }
    }

    /**
     * Packs the image as a Serializable, its page position, the page count and the source label;
     * the keys must match those read back in onCreate.
     */
    public static ImageExplorFg newInstance(MoImage mParam1, int pos, int total, String from) {
        ImageExplorFg fragment = new ImageExplorFg();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, mParam1);
        args.putInt("pos", pos);
        args.putInt("total", total);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set by onShown and cleared by onHide; setImageBigPicture returns early while it is false.
     */
    private boolean isShown;

    /**
     * Acts only when the page becomes hidden and its views exist (mPhotoView is null before
     * onViewCreated). It cancels the network request, clears isShown and hasDownloaded, drops any
     * queued load and resets zoom. Then it reloads just the thumbnail with false, so the full
     * image is not fetched again until the next onShown.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (mPhotoView != null && !isVisibleToUser) {
            ShowNetImg.cancelImage(mPhotoView);
            onHide();
            hideLoading();
            handlerLoadSources.removeMessages(HANDLERFLAG);
            mPhotoView.setScale(1f);

            setmThumbnailFileUri(isVisibleToUser);
        }
    }

    /**
     * Loads the thumbnail into mPhotoView and, only when isVisibleToUser is true, chains to
     * setImageBigPicture after success or failure alike. For http thumbnails a success waits 500
     * ms on a new Handler for the calling thread; local thumbnails and failed loads continue at
     * once.
     */
    private void setmThumbnailFileUri(final boolean isVisibleToUser) {
        String mFileUri = mParam1.getmThumbnailFileUri();
        if (mFileUri.startsWith("http")) {
            mFileUri = mParam1.getmThumbnailFileUri();

            ShowNetImg.showThumbnailFileUri(this, mFileUri, mPhotoView, new Callback() {
                @Override
                public void onSuccess() {
                    if (isVisibleToUser) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setImageBigPicture();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failed thumbnail still goes on to the full image load.
                    if (isVisibleToUser) {
                        setImageBigPicture();
                    }
                }
            }, getScreenDensity_ByWindowManager());

        } else {
            ShowLocalImage.setLocalImageThumbnailUri(getContext(), Uri.parse(mFileUri), mPhotoView, new Callback() {
                @Override
                public void onSuccess() {
                    if (isVisibleToUser) {
                        setImageBigPicture();
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (isVisibleToUser) {
                        setImageBigPicture();
                    }
                }
            });

        }
    }

    /**
     * Reads back the values stored by newInstance; the fields keep their defaults when no
     * arguments were set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = (MoImage) getArguments().getSerializable(ARG_PARAM1);

            pos = getArguments().getInt("pos");
            total = getArguments().getInt("total");
            from = getArguments().getString("from");
        }

        mHandler = new Handler();

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ImageExplorFg onResume");
        // Registers at UI rate the accelerometer listener built in initSensor, which must already
        // have run in onViewCreated; onPause removes it, so orientation messages arrive only while
        // resumed.
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending orientation messages are cleared first, so none are handled after the pause.
        handler.removeCallbacksAndMessages(null);
        sm.unregisterListener(listener);
        System.out.println("ImageExplorFg onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the orientation handler, then detaches background drawables and child views under
        // the content view.
        handler = null;
        unbindDrawables(mRootView.findViewById(R.id.content));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_image_explor_fg, container, false);
    }

    public void setDataPhotoView(int visibility) {
        dataPhotoView.setVisibility(visibility);
    }

    /**
     * Handler bound to the looper of the thread that constructs the fragment. It defers the load
     * that onShown requests, and setUserVisibleHint(false) removes the message if the page is
     * hidden before it runs.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerLoadSources = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int flag = msg.what;
            if (flag == HANDLERFLAG) {
                setmThumbnailFileUri(true);
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRootView = view;

        // Runs before the views are bound; it needs an attached activity for the sensor service.
        initSensor();

        mImEdit = (ImageView) view.findViewById(R.id.im_cam_edit);
        mPhotoView = (PhotoView) view.findViewById(R.id.img);

        dataPhotoView = (PhotoView) view.findViewById(R.id.dataImage);

        // Paging is locked when the pointer-down callback fires and unlocked on pointer up, except
        // while the activity reports its filter as shown. The down callback casts getActivity
        // without a null check.
        mPhotoView.setPhotoViewPointerDown(new PhotoView.PhotoViewPointerDown() {
            @Override
            public void photoViewPointerDown() {
                NoScrollViewPager mNoScrollViewPager = ((HorizentalAlbumActivity) getActivity()).getNoScrollViewPager();
                if (mNoScrollViewPager != null) {
                    mNoScrollViewPager.setNoScroll(true);
                }
            }

            @Override
            public void photoViewPointerUp() {
                NoScrollViewPager mNoScrollViewPager = ((HorizentalAlbumActivity) getActivity()).getNoScrollViewPager();
                FragmentActivity fgActivity = getActivity();
                if (fgActivity != null) {
                    boolean isShow = ((HorizentalAlbumActivity) fgActivity).getFilterIsShow();
                    if (mNoScrollViewPager != null && !isShow) {
                        mNoScrollViewPager.setNoScroll(false);
                    }
                }
            }
        });

        mProgressBar = (ProgressBar) view.findViewById(R.id.fragment_image_explor_progressbar);

        // Only the thumbnail is loaded here, with false, so the full image waits for onShown.
        setmThumbnailFileUri(false);

        // Tapping the image opens the activity's editor; any exception, such as a null activity or
        // one of another type, is swallowed.
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((HorizentalAlbumActivity) getActivity()).showEditor(null);
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Returns the display's density factor (for example 3.0 on an xxhdpi screen), or 0 when no
     * activity is attached.
     */
    private float getScreenDensity_ByWindowManager() {
        if (getActivity() == null) {
            return 0;
        } else {
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            int mmWidthPixels = mDisplayMetrics.widthPixels;
            int mmHeightPixels = mDisplayMetrics.heightPixels;
            float mmDensity = mDisplayMetrics.density;

            return mmDensity;
        }

    }

    /**
     * Walks the tree depth-first, clearing each background's callback and emptying every ViewGroup
     * except AdapterViews, whose removeAllViews throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    /**
     * Swaps the image and redraws mPhotoView with no loading state or callbacks; for http images
     * it shows the thumbnail URL, for local ones the full file Uri.
     */
    public void notifyEditor(MoImage image) {
        mParam1 = image;

        String mFileUri = mParam1.getmFileUri();
        if (mFileUri.startsWith("http")) {
            mFileUri = mParam1.getmThumbnailFileUri();

            ShowNetImg.showUrl(this, mFileUri, mPhotoView);

        } else {
            ShowNetImg.showUri(getContext(), Uri.parse(mFileUri), mPhotoView);
        }
    }

    /**
     * Resets the last orientation to PORTRAIT and wires the accelerometer listener to a
     * ChangeOrientationHandler that takes this fragment as its listener. The orientation callbacks
     * below have empty bodies.
     */
    private void initSensor() {
        mLastScreenOrientationType = ScreenOrientationType.PORTRAIT;
        handler = new ChangeOrientationHandler(this);
        sm = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(handler);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void portrait(ScreenOrientationType eScreenOrientationType) {
    }

    @Override
    public void landScape(ScreenOrientationType eScreenOrientationType) {
    }

    @Override
    public void reversePortrait(ScreenOrientationType eScreenOrientationType) {
    }

    @Override
    public void reverseLandscape(ScreenOrientationType eScreenOrientationType) {
    }

    /**
     * isShown must be set before the queued message runs, because setImageBigPicture() does
     * nothing while it is false. hasDownloaded keeps repeated calls from starting a second load
     * until onHide() or a failed load clears it.
     */
    public void onShown() {
        isShown = true;

        if (!hasDownloaded && getUserVisibleHint()) {
            hasDownloaded = true;
            Message msg = new Message();
            msg.what = HANDLERFLAG;
            handlerLoadSources.sendMessageDelayed(msg, 0);

            if (getActivity() != null) {
                ((HorizentalAlbumActivity) getActivity()).setFilterButtonVisisbilty(View.GONE);
                ((HorizentalAlbumActivity) getActivity()).setStartDownLoadVisisbilty(this, View.GONE, View.VISIBLE, getClass());
            }


        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Lets the next onShown start a fresh load; it does not cancel a request already running.
     */
    public void onHide() {
        isShown = false;
        hasDownloaded = false;
    }

    /**
     * Saves the current zoom so hideLoading can restore it once the new drawable is set. The
     * progress bar is shown only while an activity is attached and from is not "phone".
     */
    private void showLoading() {
        isLoading = true;
        if (mPhotoView != null) {
            this.scale = mPhotoView.getScale();
        }
        if ((HorizentalAlbumActivity) getActivity() != null) {
            if (!from.equals("phone")) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setRotation(mProgressBar.getRotation());
            }
        }
    }

    /**
     * Restores the zoom saved by showLoading and hides the progress bar under the same activity
     * and from checks.
     */
    private void hideLoading() {
        isLoading = false;
        if (mPhotoView != null) {
            mPhotoView.setScale(scale);
        }

        if ((HorizentalAlbumActivity) getActivity() != null) {
            if (!from.equals("phone"))
                mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces only mPhotoView's bitmap; dataPhotoView keeps what setImageBigPicture loaded, so
     * getPhotoViewImageBitmap then returns both images side by side.
     */
    public void FilterImageViewBitmap(Bitmap bitmap) {
        mPhotoView.setImageBitmap(bitmap);
    }
}
