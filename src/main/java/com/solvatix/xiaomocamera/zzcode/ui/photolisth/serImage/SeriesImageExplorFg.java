/*
 * Shows one burst series as a page of the horizontal album: a cover photo taken from the MoMedia
 * thumbnail, a count label, and a control layout that opens the series strip in the host activity.
 * Arguments from newInstance are read in onCreate, and onViewCreated shows the cover and starts
 * loadTemp, which hands imageSeries to AlbumModel.downCache and collects each emitted URI in
 * tempGaller while a Lottie animation plays. A broadcast carrying the series JSON after a deletion
 * replaces mParam1, swaps the matching entry in the shared CurrentActivityStatusManager list and
 * reloads. Callbacks cast getActivity() to HorizentalAlbumActivity, and onSubscribe also casts it
 * to BaseActivity, so the host must be both.
 */
package com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.chrisbanes.photoview.PhotoView;
import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.util.sensor.OrientationSensorListener;
import com.solvatix.xiaomocamera.util.sensor.ScreenOrientationType;
import com.solvatix.xiaomocamera.zzcode.model.AlbumModel;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.HorizentalAlbumActivity;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseActivity;
import com.solvatix.xiaomocamera.zzcode.utils.image.ShowNetImg;
import com.solvatix.xiaomocamera.zzcode.widget.NoScrollViewPager;
import com.solvatix.xiaomocamera.zzcode.widget.carousellayoutmanager.CarouselLayoutManager;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONObject;

public class SeriesImageExplorFg extends Fragment implements ChangeOrientationHandler.ChangeOrientationListener {
    /**
     * These must equal the literal keys newInstance writes ("param1", "param2"), because onCreate
     * reads the arguments back through these constants.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static String TAG = "SeriesImageExplorFgZXC";
    /**
     * 系列短片
     */
    private MoImageSeries mParam1;
    private MoMedia mParam2;

    /**
     * Static, so one value is shared by every instance of this fragment; setMLlQuicklook resets it
     * to null when the series list is hidden.
     */
    public static String pictureUrl = null;
    /**
     * Image addresses of the series; the first entry's "http" prefix picks how the cover loads,
     * and its size is compared with tempGaller to tell whether the download finished.
     */
    private ArrayList<String> imageSeries;
    private ScreenOrientationType mLastScreenOrientationType;
    private OrientationSensorListener listener;
    private Handler handler;
    private SensorManager sm;
    private Sensor sensor;

    private NoScrollViewPager seriesPhotoViewPager;
    private Button mToggle;
    private FrameLayout frameLayout;
    private CarouselLayoutManager carouselLayoutManager;
    private PhotoView mPhotoview;
    /**
     * Set after a deletion broadcast; during the reload it keeps the animation and the control
     * layout hidden and is passed on to setSeriesData, until onDestroyView resets it.
     */
    private boolean isDeleteSeriesItemPicture = false;
    private TextView tvImgCounts;

    private LottieAnimationView lottieAnimationView;
    private boolean tempHasloaded = false;
    /**
     * URIs emitted by the current download; loadTemp gives it a new list at each subscription.
     */
    private ArrayList<String> tempGaller = new ArrayList<>();
    private RelativeLayout controlSeriesLayout;
    private RelativeLayout series_Animation_View_Layout;
    /**
     * Subscription of the latest download, disposed in onDestroy.
     */
    private Disposable mDisposabel;
    private boolean isLog=true;
    private int pos;
    private int total;
    private String from;
    private View mRootView;
    private SeriesPagerAdapter seriesPagerAdapter;
    public SeriesImageExplorFg() {
        // Required empty public constructor
    }


    /**
     * 删除系列短片中的一个
     */
    private BroadcastReceiver mDeleteSeriesItemPicture = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every instance registers for the same action, so only the page marked visible reacts
            // to a deletion result.
            if (getUserVisibleHint()) {
                String content = intent.getStringExtra("image_series");//删除系列短片的其中一个后返回的系列短片json数据
                // A parse failure is swallowed; the reload below still runs with the previous
                // imageSeries and the flag unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    mParam1 = MoImageSeries.parse(jsonObject);

                    imageSeries = mParam1.getImageSeries();

                    checkData(mParam1);

                    isDeleteSeriesItemPicture = true;

                } catch (Exception e) {
                }

                // isInit is false, so onComplete passes the new results to setSeriesData.
                loadTemp(false);//再次加载series小图列表
            }
        }
    };

    /**
     * Matches series entries by thumbnail URI and replaces each in place: for [A, S1, B] where
     * S1's thumbnail equals mParam's, index 1 is removed and mParam inserted there, giving [A,
     * mParam, B] with the size unchanged.
     */
    private void checkData(MoImageSeries mParam) {//用删除后返回的系列短片替换列表中对应的条目
        ArrayList<MoMedia> lists = CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().getLists();

        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i) instanceof MoImageSeries) {
                String s = lists.get(i).getmThumbnailFileUri();

                if (s.equals(mParam.getmThumbnailFileUri())) {
                    // indexOf returns the first equal element, so this is i unless an earlier
                    // entry equals this one.
                    int index = lists.indexOf(lists.get(i));
                    lists.remove(lists.get(i));
                    lists.add(index, mParam);

                    CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setLists(lists);
                }
            }
        }
    }

    public ArrayList<String> getCurrentImageSeries() {
        return imageSeries;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.

     * @return A new instance of fragment SeriesImageExplorFg.
     */
    public static SeriesImageExplorFg newInstance(MoImageSeries media, int pos, int total, MoMedia iitemBean,String from) {
        SeriesImageExplorFg fragment = new SeriesImageExplorFg();
        Bundle args = new Bundle();
        args.putSerializable("param1", media);
        args.putSerializable("param2", iitemBean);
        args.putInt("pos", pos);
        args.putInt("total", total);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resets zoom when the page leaves the screen so it shows unzoomed on return; mPhotoview
        // is null until onViewCreated runs.
        if(mPhotoview!=null&&!isVisibleToUser) {
            mPhotoview.setScale(1.0f);
        }
    }

    public void setmParam1(MoImageSeries mp) {
        mParam1 = mp;
    }

    public MoImageSeries getMoImageSeries() {
        return mParam1;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("remove_image_series_item_result");
        // Paired with the unregisterReceiver call in onDestroyView.
        getActivity().registerReceiver(mDeleteSeriesItemPicture, intentFilter);

        if (getArguments() != null) {
            mParam1 = (MoImageSeries) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = (MoMedia) getArguments().getSerializable(ARG_PARAM2);

            // Assumes the series argument is present whenever arguments exist; onViewCreated reads
            // imageSeries.size().
            imageSeries = mParam1.getImageSeries();
            pos = getArguments().getInt("pos");
            total = getArguments().getInt("total");
            from = getArguments().getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_series_image_explor_fg, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        series_Animation_View_Layout = (RelativeLayout) view.findViewById(R.id.series_Animation_View_Layout);
        lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.series_animation_view);
        frameLayout = (FrameLayout) view.findViewById(R.id.content);

        lottieAnimationView.setScale(1.2f);
        lottieAnimationView.loop(true);
        String animationName;
        // Picks the animation asset by region, a Chinese one or an English one.
        if(AppConfig.isChina()){
            animationName = "seriesanimation.json";
        }else{
            animationName = "seriesanimation_en.json";
        }
        lottieAnimationView.setAnimation(animationName);

        mPhotoview = (PhotoView) view.findViewById(R.id.seriesImg);
        // While a finger is down on the photo the host pager stops paging, so pinch and drag
        // gestures zoom the photo; pointer up allows paging again.
        mPhotoview.setPhotoViewPointerDown(new PhotoView.PhotoViewPointerDown() {
            @Override
            public void photoViewPointerDown() {
                NoScrollViewPager scroll = ((HorizentalAlbumActivity) getActivity()).getNoScrollViewPager();
                if(scroll!=null) {
                    scroll.setNoScroll(true);
                }
            }

            @Override
            public void photoViewPointerUp(){
                NoScrollViewPager scroll = ((HorizentalAlbumActivity) getActivity()).getNoScrollViewPager();
                if(scroll!=null) {
                    scroll.setNoScroll(false);
                }
            }
        });

        controlSeriesLayout = (RelativeLayout) view.findViewById(R.id.controlSeriesLayout);
        tvImgCounts = (TextView) view.findViewById(R.id.tv_imgcounts);

        // At first the label counts all addresses; setControlSeriesLayout later rewrites it with
        // the number actually downloaded.
        tvImgCounts.setText(getResources().getString(R.string.continuationShoot)
                + imageSeries.size() + getResources().getString(R.string.piece));

        // With an empty series nothing below runs: no cover image, no click listeners, no sensor
        // setup and no download.
        if (imageSeries.size() > 0) {

            // The cover comes from mParam2's thumbnail, loaded as a URL or as a parsed URI
            // depending on the first series entry.
            if (imageSeries.get(0).startsWith("http")) {
                ShowNetImg.showUrl(getContext(), mParam2.getmThumbnailFileUri(), mPhotoview, getScreenDensity_ByWindowManager());
            } else{
                ShowNetImg.showUri(getContext(), Uri.parse(mParam2.getmThumbnailFileUri()), mPhotoview, getScreenDensity_ByWindowManager());
            }

            initEditor(view);

            // initial sensor
            initSensor();
            //自动加载
            loadTemp(true);
        }
    }

    public void setNoScrollViewPager(boolean isScroll) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any Picasso request still loading into the cover view.
        Picasso.get().cancelRequest(mPhotoview);
        unbindDrawables(mRootView.findViewById(R.id.content));
        getActivity().unregisterReceiver(mDeleteSeriesItemPicture);
        isDeleteSeriesItemPicture = false;
    }


    /**
     * 递归释放一个view及其子布局
     *
     * @param view
     */
    private void unbindDrawables(View view) {
        // Detaches background drawable callbacks, recurses into children and then removes them;
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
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

    /**
     * 下载系列短片的图片到本地缓存
     */
    private void loadTemp(final boolean isInit) {
        AlbumModel.getIns().downCache(imageSeries, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Blocks clicks on the visible page during the download; onError and onComplete
                // re-enable them with click().
                if (getUserVisibleHint()) {
                    ((BaseActivity) getActivity()).unClick();
                }

                // A new list at each subscription, so a reload replaces the previous results and
                // the strip keeps the list it shows until setSeriesData hands on this one.
                tempGaller = new ArrayList<>();
                mDisposabel=d;
                // The control layout is hidden during every load, but the animation runs only on a
                // normal load, not on the reload after a deletion.
                setControlSeriesLayout(View.GONE);
                if(!isDeleteSeriesItemPicture) {
                    series_Animation_View_Layout.setVisibility(View.VISIBLE);
                    lottieAnimationView.playAnimation();
                }
            }

            @Override
            public void onNext(String uri) {
                tempGaller.add(uri);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the partial results are dropped and setSeriesData is not called.
                tempGaller.clear();
                series_Animation_View_Layout.setVisibility(View.GONE);
                if (getUserVisibleHint()) {
                    ((HorizentalAlbumActivity) getActivity()).click();
                }

                lottieAnimationView.cancelAnimation();
            }

            @Override
            public void onComplete() {
                if (getUserVisibleHint()) {
                    ((HorizentalAlbumActivity) getActivity()).click();
                }

                // The control layout shows only when every address produced a URI and no deletion
                // is pending: 5 addresses and 4 URIs leave it hidden.
                if(imageSeries.size()==tempGaller.size()&&!isDeleteSeriesItemPicture) //如果下载许要的短片已全部下载完成
                {
                    setControlSeriesLayout(View.VISIBLE);//显示
                    series_Animation_View_Layout.setVisibility(View.GONE);
                    lottieAnimationView.cancelAnimation();
                }else{
                    series_Animation_View_Layout.setVisibility(View.GONE);
                    lottieAnimationView.cancelAnimation();
                }

                // Only reloads on the visible page hand the results to the activity; the initial
                // load just caches them for the control layout's click.
                if (getUserVisibleHint() && !isInit) {//如果不是初始化加载才显示
                    ((HorizentalAlbumActivity) getActivity()).setSeriesData(tempGaller, imageSeries, isDeleteSeriesItemPicture);
                }
            }
        });
    }

    public void initEditor(View view) {

        // While the animation runs, the editor gets null instead of the control layout; any
        // exception from the cast is swallowed.
        mPhotoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (lottieAnimationView.isAnimating()) {
                        ((HorizentalAlbumActivity) getActivity()).showEditor(null);
                    }else{
                        ((HorizentalAlbumActivity) getActivity()).showEditor(controlSeriesLayout);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Opens the series list in the host with whatever tempGaller holds at tap time.
        controlSeriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HorizentalAlbumActivity) getActivity()).setSeriesListIsShow(true);
                ((HorizentalAlbumActivity) getActivity()).controlSeriesVisibilityAndGone(View.VISIBLE);
                ((HorizentalAlbumActivity) getActivity()).setSeriesData(tempGaller, imageSeries,true);
            }
        });
    }

    /**
     * Loading is judged from the animation state, which does not run during the reload after a
     * deletion.
     */
    public boolean isLoad() {
        return lottieAnimationView.isAnimating();
    }

    /**
     * The sensor listener is created here but registered only in onResume, so a series with no
     * images never registers it.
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
    public void portrait(ScreenOrientationType screenOrientation) {
    }

    @Override
    public void landScape(ScreenOrientationType screenOrientation) {
    }

    @Override
    public void reversePortrait(ScreenOrientationType screenOrientation) {
    }

    @Override
    public void reverseLandscape(ScreenOrientationType screenOrientation) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // sm stays null until initSensor runs.
        if (sm != null) {
            sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sm != null) {
            sm.unregisterListener(listener);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops further download callbacks from touching this fragment's views after it
        // is destroyed.
        if(mDisposabel != null && !mDisposabel.isDisposed()){
            mDisposabel.dispose();
        }
        super.onDestroy();
    }

    public void seriesListGone() { //隐藏系列列表
        setControlSeriesLayout(View.VISIBLE);
        setMLlQuicklook(View.GONE);
        ((HorizentalAlbumActivity) getActivity()).unlockMainVp();
    }

    public void setControlSeriesLayout(int visible) {
        controlSeriesLayout.setVisibility(visible);

        // Shows the downloaded count: 5 URIs in tempGaller give the label with 5 between the two
        // strings.
        if (visible == View.VISIBLE) {
            tvImgCounts.setText(getResources().getString(R.string.continuationShoot)
                    + tempGaller.size() + getResources().getString(R.string.piece));
        }
    }

    private void setMLlQuicklook(int visible) {
        if (visible == View.VISIBLE) {
            ((HorizentalAlbumActivity) getActivity()).setSeriesListIsShow(true);
        } else {
            pictureUrl = null;
            ((HorizentalAlbumActivity) getActivity()).setSeriesListIsShow(false);
        }
    }

    /**
     * Clears the list object in place, so any holder of this same list sees it empty, and the
     * label then shows 0.
     */
    public void clearTempGaller() {
        tempGaller.clear();
        seriesListGone();
    }

    private void printlnLog(String count){
        if(isLog) {
            Log.i(TAG, count);
        }
    }

    /**
     * 获取像素密度
     */
    private int getScreenDensity_ByWindowManager() {
        // The density is cast to int, so it is truncated: 2.75 gives 2 and 1.5 gives 1.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int mScreenWidth = mDisplayMetrics.widthPixels;
        int mScreenheight = mDisplayMetrics.heightPixels;
        return (int) mDisplayMetrics.density;
    }
}
