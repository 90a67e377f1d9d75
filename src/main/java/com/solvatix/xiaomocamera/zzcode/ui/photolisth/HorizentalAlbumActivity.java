/*
 * Full-screen horizontal viewer over a list of media items (single images, videos and image
 * series) passed in by intent, with delete, download, share, filter and edit actions for the item
 * on screen. initView copies the intent list into lists, which backs PhotoPagerAdapter, and
 * position follows the selected page. Edit results come back through mHandler or onActivityResult,
 * presenter callbacks (deletok, onLoadMoreOK) and download broadcasts through mDownLoadReciver,
 * and each of them changes lists at position and then refreshes the adapter. For an image series,
 * a second pager and a thumbnail strip are laid over the main pager by setSeriesData; isShow marks
 * that mode, and the main pager is locked while it is on. Which bottom buttons appear depends on
 * whether from equals "cam", on AppConfig.isChina(), on the type of the current fragment, and on
 * whether a video is playing.
 */
package com.solvatix.xiaomocamera.zzcode.ui.photolisth;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.model.managers.MoDatabaseManager;
import com.solvatix.xiaomocamera.permissions.PermissionsUtil;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.susdkvideo.MovieCutActivity;
import com.solvatix.xiaomocamera.util.CheckNetDialog;
import com.solvatix.xiaomocamera.util.MD5;
import com.solvatix.xiaomocamera.util.MoFileUtil;
import com.solvatix.xiaomocamera.util.MobileHardwareUtils;
import com.solvatix.xiaomocamera.util.PreferenceUtil;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.wifi.MoWifiManager;
import com.solvatix.xiaomocamera.zzcode.service.DowLoadService;
import com.solvatix.xiaomocamera.zzcode.ui.FilterHelpClass;
import com.solvatix.xiaomocamera.zzcode.ui.ShareActivity;
import com.solvatix.xiaomocamera.zzcode.ui.ShareTipsWindow;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.image.ImageExplorFg;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.mov.MovExplorFg;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage.ClipViewPager;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage.HoriMinGalleryViewPagerAdapter;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage.SeriesDigPhotoViewPagerUtils;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage.SeriesImageExplorFg;
import com.solvatix.xiaomocamera.zzcode.utils.DialogAnimationUtils;
import com.solvatix.xiaomocamera.zzcode.utils.DialogHelp;
import com.solvatix.xiaomocamera.zzcode.utils.FileUtils;
import com.solvatix.xiaomocamera.zzcode.utils.OrientationUtlis;
import com.solvatix.xiaomocamera.zzcode.utils.ReadLocalImageDBUtils;
import com.solvatix.xiaomocamera.zzcode.utils.ScreenUtils;
import com.solvatix.xiaomocamera.zzcode.utils.ToastUtil;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseActivity;
import com.solvatix.xiaomocamera.zzcode.utils.image.PhotoEditMultipleSample;
import com.solvatix.xiaomocamera.zzcode.widget.NoScrollViewPager;
import com.solvatix.xiaomocamera.zzcode.widget.newvideo.JZVideoPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 水平浏览图片view容器
 *
 */
public class HorizentalAlbumActivity extends BaseActivity implements ViewPager
        .OnPageChangeListener, IPhotoHorAlbumContract.IPhotoListView, View.OnClickListener, FilterHelpClass.SaveOk {
    private static String TAG = "HorizentalAlbumActivityZXC";

    /**
     * Built in initView over lists; its getCurrFragment() decides which controls apply to the page
     * on screen.
     */
    private PhotoPagerAdapter photoPagerAdapter;
    private NoScrollViewPager vp;   //viewpager
    private RelativeLayout mLLHeadEdit;   //ll_head_edit布局
    /**
     * Intent copy, read only in initView to seed lists and endId.
     */
    private ArrayList<MoMedia> list;      //相册传来的大图的集合
    private String from;  //从哪里进来的标志，显示和隐藏一些布局
    /**
     * The list the adapter actually shows. Edits, deletions, loads of more items and local rescans
     * all change this list and then call notifyDataSetChanged.
     */
    private ArrayList<MoMedia> lists = new ArrayList<>();
    /**
     * Index into lists of the page on screen. It is set from the intent extra and then by
     * onPageSelected, and it is read by the edit handlers, deletion callbacks and download
     * callbacks.
     */
    private int position = 0;     //当前的索引
    /**
     * Numeric form of the last item's getmID(), passed to load() as the paging cursor; a
     * non-numeric ID throws NumberFormatException where it is parsed.
     */
    private int endId = 0;
    /**
     * Starts at 0 and is set only by onLoadMoreOK; onPageSelected asks for more items only while
     * this exceeds lists.size().
     */
    private int totalCount = 0;
    private IPhotoHorAlbumContract.IPhotoListPresenter mPresenter;
    private ImageView mImCamDelete; //删除按钮
    private ImageButton mImCamDown; //下载按钮
    private Button mCancle;       //取消下载按钮
    private AlertDialog downDialog;        //正在下载的dialog
    private TextView mTvNotice;   //下载提示语
    private TextView mTvCamCurr;  //进行中的几n/6张
    private TextView mTvCamChooseAll;  //进行中的变成选择所有
    /**
     * Holds the latest download counts as strings under the keys "done" and "left", written by
     * downLoadPictireLists.
     */
    final HashMap<String, String> map = new HashMap<String, String>();
    private RelativeLayout im_cam_delete_layout;  //本地的delete按钮的范围
    private RelativeLayout im_cam_delete_layoutback;  //本地的delete按钮的范围
    private ProgressBar mLoadProgress;  //下载的进度条
    private LinearLayout shareLayout;      //分享按钮布局
    private ImageButton shareButton;   //分享按钮
    private LinearLayout startDownLoad;   //下载按钮布局
    private LinearLayout startFilter;     //滤镜按钮布局
    private ImageButton im_cam_edit; //编译View
    private ImageButton mImClose; // 返回
    private Button rawButton;     //原图按钮
    private RelativeLayout filterGroup_Layout;
    private FilterHelpClass filterHelpClass;
    private RelativeLayout rlEditor;
    private RelativeLayout doanLoadOnePicture;
    private DialogAnimationUtils dialogAnimationUtils;
    /**
     * Intent extra "fragmentflag", -1 when absent.
     */
    private int fragmentFlag;
    private boolean isLog = true;
    /**
     * Path of the most recent edit result, taken from mHandler messages or from the video cut
     * result.
     */
    private String newPath = "";
    private FrameLayout fl_quicktime;
    private ClipViewPager thumbnailListViewPager;
    private NoScrollViewPager seriesViewPager;
    private SeriesDigPhotoViewPagerUtils seriesDigPhotoViewPagerUtils;
    private HoriMinGalleryViewPagerAdapter horiMinGalleryAdapter;
    /**
     * Series frame paths captured by setSeriesData; the thumbnail listener reads them to set
     * SeriesImageExplorFg.pictureUrl.
     */
    private ArrayList<String> imageSeries;
    private ArrayList<String> seriesData;
    /**
     * Index of the series frame being edited. editPhotoOFVedio sets it before launching the
     * editor, and mHandler case 12 writes the new path into that slot.
     */
    private int contMoImageSeries;
    /**
     * Kept so that setSeriesData can detach the previous listener before adding a new one, because
     * the thumbnail pager is reused across calls.
     */
    private ViewPager.OnPageChangeListener thumbnailPageListener;
    /**
     * Created lazily in onResume with the three bottom layouts, and unregistered in onDestroy.
     */
    private OrientationUtlis orientationUtlis;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:     //更新主界面
                    newPath = msg.getData().getString("path");

                    if (!newPath.equals("")) {
                        System.out.println("------HorizentalAlbumActivity-----原图的信息-----------------" + lists.get(position).toString());
                        // The cast relies on the item at position being a MoImage, as it was when
                        // editPhotoOFVedio chose the "photo" edit.
                        MoImage MoImage = (MoImage) (lists.get(position));
                        MoImage.setmFileUri(newPath);
                        // The same object is stored back; notifyDataSetChanged below is what makes
                        // the pages pick up the new URI.
                        lists.set(position, MoImage);

                        photoPagerAdapter.notifyDataSetChanged();

                        // Builds a fresh thumbnail from the edited file and queues the updated
                        // image for the database.
                        newPhotoThumbnail(newPath);

                    }
                    break;

                case 12:  //更新series相册

                    newPath = msg.getData().getString("path");

                    if (!newPath.equals("")) {

                        // Replaces only the frame chosen earlier; for example, editing the third
                        // frame puts the new path at index 2 of getImageSeries().
                        MoImageSeries MoImageSeries = (MoImageSeries) (lists.get(position));
                        MoImageSeries.getImageSeries().set(contMoImageSeries, newPath);
                        System.out.println("------HorizentalAlbumActivity-----连拍地址更新后--------3---------" + MoImageSeries.getImageSeries().get(contMoImageSeries).toString());

                        lists.set(position, MoImageSeries);

                        photoPagerAdapter.notifyDataSetChanged();

                        /**
                         * 更新缓存里的序列高清显示,默认显示第一张
                         */
                        newUpdateThumbnail(MoImageSeries.getImageSeries().get(0));

                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Receives the list read by ReadLocalImageDBUtils after scan(). It replaces lists completely,
     * jumps to the first page and resets the counter to "1/N".
     */
    private Handler dbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Unchecked cast; the message object must be an ArrayList of MoMedia.
            ArrayList<MoMedia> images = (ArrayList<MoMedia>) msg.obj;
            lists.clear();
            lists.addAll(images);
            photoPagerAdapter.notifyDataSetChanged();
            vp.setCurrentItem(0);
            mTvCamCurr.setText("1/" + lists.size());
        }
    };
    /**
     * True while the series overlay is in use; it is only changed through setSeriesListIsShow.
     */
    private boolean isShow;
    /**
     * Delete confirmation from deletPos; onBackPressed dismisses it before doing anything else.
     */
    private AlertDialog alertDialog;

    /**
     * Adds nothing beyond the superclass; view setup is in the initView, initData and getLayoutId
     * overrides.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onResume() {

        super.onResume();

        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(getClass().getSimpleName(), 0);
        StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "bigpicture_page");
        StatisticsHelper.UMengTCAgentActivity.onResume(this, this.getClass().getName());
        IntentFilter intent = new IntentFilter("action_download");

        registerReceiver(mDownLoadReciver, intent);

        // onStop clears SeriesImageExplorFg.pictureUrl, so it is restored here from the frame the
        // series pager currently shows.
        if (getSeriesListIsShow()) {
            SeriesImageExplorFg.pictureUrl = seriesData.get(seriesDigPhotoViewPagerUtils.getCurrentItemIndex());
        }
        // Created only once, because onResume runs again after every pause.
        if (orientationUtlis == null) {
            orientationUtlis = new OrientationUtlis(this, startFilter, startDownLoad, shareLayout);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(getClass().getSimpleName(), 1);
        StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "bigpicture_page");
        StatisticsHelper.UMengTCAgentActivity.onPause(this, this.getClass().getName());

        unregisterReceiver(mDownLoadReciver);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {

            case 11:     //取到cutpath将其更新至原始地址

                if (data != null) {
                    // getExtras() is dereferenced directly, so a result 11 must always come with
                    // extras.
                    newPath = data.getExtras().getString("videoPath");
                    String thumbnailPath = data.getExtras().getString("thumbnailPath");
                    int time = data.getExtras().getInt("time");


                    // The cast assumes the item at position is still the video that was sent out
                    // to be cut.
                    MoVideo MoVideo = (MoVideo) (lists.get(position));
                    MoVideo.setmFileUri(newPath);
                    MoVideo.setmThumbnailFileUri(thumbnailPath);
                    MoVideo.setmTime(time);
                    System.out.println("---177---onActivityResult------视频编译后-----------" + MoVideo.toString());
                    lists.set(position, MoVideo);

                    photoPagerAdapter.notifyDataSetChanged();

                }

                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else {
            // An empty branch on purpose, so back is swallowed while the single-download animation
            // runs.
            if (dialogAnimationUtils != null && dialogAnimationUtils.getLottieAnimationView().isAnimating()) {

            } else {

                if (this.getSeriesListIsShow()) {
                    SeriesImageExplorFg.pictureUrl = null;
                    if (photoPagerAdapter.getCurrFragment() instanceof SeriesImageExplorFg) {
                        mLLHeadEdit.setVisibility(View.VISIBLE);
                        ((SeriesImageExplorFg) photoPagerAdapter.getCurrFragment()).seriesListGone();
                    }
                    // Hiding the overlay also unlocks the main pager; isShow itself is not changed
                    // here.
                    this.controlSeriesVisibilityAndGone(View.GONE);
                } else {
                    if (filterHelpClass.getControlFilterGroup_LayoutVisibility()) {
                        filterHelpClass.isShowDialgo();
                    } else {
                        // Both fields are static and outlive this activity, so they are reset
                        // before finishing.
                        SeriesImageExplorFg.pictureUrl = null;
                        JZVideoPlayer.currentUrl = "";
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void initView() {

        // The download dialog and its views must exist before any download callback can run.
        initDialog();

        vp = (NoScrollViewPager) findViewById(R.id.viewpager);

        Intent intent = getIntent();

        from = intent.getStringExtra("from");
        //拿到传递过来的list
        list = (ArrayList<MoMedia>) intent.getSerializableExtra("list");

        if ("cam".equals(from)) {

            // For "cam" the list is registered while it is still empty; addAll below fills it.
            CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setLists(lists);
        }

        int end = list.size() - 1;
        String s = list.get(end).getmID();
        endId = Integer.parseInt(s);

        position = intent.getIntExtra("position", 0);
        fragmentFlag = intent.getIntExtra("fragmentflag", -1);


        lists.addAll(list);

        photoPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), lists, from);
        // inflateEditor runs before the adapter and the page listener are attached, because the
        // page callbacks use the views and the filterHelpClass it creates.
        inflateEditor();
        vp.setAdapter(photoPagerAdapter);
        vp.addOnPageChangeListener(this);
        vp.setNoScroll(false);
        vp.setCurrentItem(position);
    }

    public NoScrollViewPager getNoScrollViewPager() {
        // Returns null until initView has assigned the pager.
        if (null != vp) {
            return vp;
        }
        return null;
    }

    /**
     * Builds the multi-item download dialog once. It cannot be cancelled with back, so it closes
     * only through its own cancel flow, downOK, onDownErro or onStop.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        downDialog = builder.create();
        View view = View.inflate(this, R.layout.dialog_down_loading, null);
        downDialog.setView(view, 0, 0, 0, 0);
        downDialog.setCancelable(false);
        mTvNotice = (TextView) view.findViewById(R.id.tv_notice);
        mLoadProgress = (ProgressBar) view.findViewById(R.id.load_progress);
        mCancle = (Button) view.findViewById(R.id.cancle);
    }

    //正编译视频处理

    public void editPhotoOFVedio() {

        if (lists.get(position).isImageSeries()) {

            SeriesImageExplorFg fragment = (SeriesImageExplorFg) photoPagerAdapter.getCurrFragment();

            MoImageSeries MoImageSeries = (MoImageSeries) (lists.get(position));

            // The current frame is used when the overlay is shown, otherwise frame 0. This must be
            // set before the editor starts, because mHandler case 12 reads it later.
            contMoImageSeries = getSeriesListIsShow() ? seriesDigPhotoViewPagerUtils.getCurrentItemIndex() : 0;
            String fileUri = MoImageSeries.getImageSeries().get(contMoImageSeries);

            System.out.println("------HorizentalAlbumActivity-----连拍编译前地址-------244----------" + fileUri.toString());

            new PhotoEditMultipleSample().showSample(this, fileUri, mHandler, "ImageSeries");

        } else {

            if (lists.get(position).isVideo()) {

                MoVideo MoVideo = (MoVideo) (lists.get(position));
                System.out.println("------------视频编译前信息------230--------" + MoVideo.toString());
                String path = MoVideo.getmFileUri();

                Intent intent = new Intent(HorizentalAlbumActivity.this, MovieCutActivity.class);

                intent.putExtra("path", path);
                // Request code 11; onActivityResult matches on result code 11.
                startActivityForResult(intent, 11);
            } else {
                MoImage MoImage = (MoImage) lists.get(position);
                String path = MoImage.getmFileUri();
                new PhotoEditMultipleSample().showSample(this, path, mHandler, "photo");
            }
        }
    }


    /**
     * 编译单张图片编译以后存储
     */
    public void newPhotoThumbnail(String newPath) {

        FileInputStream fis = null;
        try {

            fis = new FileInputStream(newPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // If opening the file failed, fis stays null and is still passed to the decoder.
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        MoFileUtil.closeQuietly(fis);

        ByteArrayOutputStream baos = new

                ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);

        // The bytes are already in baos, so the bitmap's pixels are released straight away.
        bitmap.recycle();

        File dirPath = Environment.getExternalStorageDirectory();

        // The file name is the MD5 of the current time in milliseconds, giving a path like
        // <external storage>/thumbnails/<hash>.jpg; two calls within the same millisecond would
        // get the same name.
        String thumbnailPath = dirPath.getAbsolutePath() + "/thumbnails/" + MD5.getMD5(System.currentTimeMillis() + "")
                + ".jpg";

        MoFileUtil.saveFile(thumbnailPath, baos.toByteArray());

        lists.get(position).setmThumbnailFileUri(thumbnailPath);  //取得地址存入数据库

        System.out.println("------HorizentalAlbumActivity-----新图片的缩略图-----------------" + lists.get(position).toString());
        // The cast requires the item at position to be a MoImage.
        MoDatabaseManager.getInstance().addInsertImageTask((MoImage) (lists.get(position)), null);   //缓存里
    }

    /**
     * Same thumbnail steps as newPhotoThumbnail, but the result goes to the MoImageSeries at
     * position and is queued with addInsertImageSeriesTask; mHandler passes frame 0 here.
     */
    public void newUpdateThumbnail(String newPath) {

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(newPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        MoFileUtil.closeQuietly(fis);

        ByteArrayOutputStream baos = new
                ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);

        bitmap.recycle();

        File dirPath = Environment.getExternalStorageDirectory();
        String
                thumbnailPath = dirPath.getAbsolutePath() + "/thumbnails/" + MD5.getMD5(System.currentTimeMillis() +
                "")
                + ".jpg";

        MoFileUtil.saveFile(thumbnailPath, baos.toByteArray());

        MoImageSeries MoImageSeries = (MoImageSeries) (lists.get(position));

        MoImageSeries.setmThumbnailFileUri(thumbnailPath);  //序列相册，需要更新缩略图地址、

        MoDatabaseManager.getInstance().addInsertImageSeriesTask(MoImageSeries, null);

    }

    /**
     * Stops swiping of the main pager while series frames are browsed and shows a 1-based counter.
     * Position 2 of 5 gives "3/5" plus ")" after the continuationShoot text when the overlay is
     * shown, or plain "3/5" otherwise.
     */
    public void lockMainVp(int position, int totalCount) {
        vp.setNoScroll(true);

        if (getSeriesListIsShow()) {
            mTvCamCurr.setText(getResources().getString(R.string.continuationShoot) + (position + 1) + "/" + totalCount + ")");  //连拍锁屏
        } else {
            mTvCamCurr.setText((position + 1) + "/" + totalCount);  //连拍锁屏
        }
    }

    /**
     * Restores swiping and the main counter, using the main position and lists.size().
     */
    public void unlockMainVp() {

        vp.setNoScroll(false);
        mTvCamCurr.setText((position + 1) + "/" + lists.size());
    }

    public void gifG(ArrayList<String> urls) {
        // Results would come back through onGifOK.
        mPresenter.gifGen(urls);
    }

    /**
     * The parameter shadows the field and is the page index captured for the dialog callbacks.
     * Nothing happens on an empty list. Images and series share the delete_image text, and videos
     * use delete_video.
     */
    public void deletPos(final int position) {

        if (lists.size() != 0)  //网络里再删除会有空的
        {
            String dialogContent = "";
            MoMedia MoMedia = lists.get(position);

            if (MoMedia instanceof MoImage) {

                dialogContent = getResources().getString(R.string.delete_image);
            } else {
                if (MoMedia instanceof MoVideo) {

                    dialogContent = getResources().getString(R.string.delete_video);
                } else if (MoMedia instanceof MoImageSeries) {  //删除一列表

                    dialogContent = getResources().getString(R.string.delete_image);
                }
            }

            alertDialog = DialogHelp.getConfirmDialogCusView(this, dialogContent,
                    getResources().getString(R.string.makeSure), getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "photolist_clickbigpicture_delete_sure");
                            dialog.dismiss();
                            // A series with the overlay shown and more than one frame loses only
                            // the current frame. Otherwise the whole item is handed to the
                            // presenter, and it leaves lists later in deletok.
                            if (lists.get(position).isImageSeries()) {

                                if (getSeriesListIsShow() &&
                                        (((SeriesImageExplorFg) photoPagerAdapter.getCurrFragment())).getCurrentImageSeries().size() > 1) {
                                    // The presenter gets the frame index before the local remove
                                    // below shifts the indices.
                                    mPresenter.deleteSeriesItem(lists.get(position).getmID(), seriesDigPhotoViewPagerUtils.getCurrentItemIndex());

                                    /**
                                     * 删除子序列也要删除
                                    */
                                    StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "photolist_clickseriesbigpicture_delete_sure");
                                    ((MoImageSeries) lists.get(position)).getImageSeries().remove(seriesDigPhotoViewPagerUtils.getCurrentItemIndex());

                                } else {
                                    mPresenter.delete(lists.get(position));
                                    // The cast assumes the current page is a SeriesImageExplorFg,
                                    // which holds because the item is a series.
                                    PhotoPagerAdapter pa = (PhotoPagerAdapter) vp.getAdapter();
                                    ((SeriesImageExplorFg) pa.getCurrFragment()).clearTempGaller();
                                    controlSeriesVisibilityAndGone(View.GONE);

                                }
                            } else {
                                mPresenter.delete(lists.get(position));

                                // Only images whose URI contains "android_asset" have their ID,
                                // followed by a comma, appended through
                                // FileUtils.writeSdcardFileContent.
                                if (lists.get(position) instanceof MoImage) {
                                    MoImage MoImage = (MoImage) lists.get(position);
                                    if (MoImage.getmFileUri().contains("android_asset")) {

                                        FileUtils.writeSdcardFileContent(MoImage.getmID() + ",");
                                    }
                                }
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "photolist_clickbigpicture_delete_cancel");
                            dialog.dismiss();
                        }
                    }
            );
            alertDialog.show();
        }
    }

    /**
     * Sends the current item to DowLoadService as a one-element list and first picks the progress
     * UI. The overlay case or a single item uses onDowning(0, 1), which shows the animation; a
     * whole series uses its frame count, so 6 frames give onDowning(0, 6) and the dialog reads
     * "0/6".
     */
    public void downPos(int position) {
        StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "photolist_clickbigpicture_downloadvideoorpicture");
        ArrayList<MoMedia> moMedia = new ArrayList<>();
        moMedia.add(lists.get(position));
        if (getSeriesListIsShow()) {

            onDowning(0, 1);
            StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "photolist_clickbigpicture_series_download");
        } else {
            boolean imageSeries = lists.get(position).isImageSeries();
            if (imageSeries) {  //序列相册
                onDowning(0, ((MoImageSeries) lists.get(position)).getImageSeries().size());
            } else {     //单张
                onDowning(0, 1);//点击view直接加载正在下载view
            }
        }

        DowLoadService.down(this, moMedia);   //进入下载逻辑

    }

    @Override
    public void initData() {
        shareButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        new PhotoHorAlbumFromRemotePresenter(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_horizental_album;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void inflateEditor() {

        im_cam_delete_layout = (RelativeLayout) findViewById(R.id.im_cam_delete_layout);
        im_cam_delete_layout.setOnClickListener(this);

        rlEditor = (RelativeLayout) findViewById(R.id.rl_editor);

        im_cam_delete_layoutback = (RelativeLayout) findViewById(R.id.im_cam_delete_layoutback);
        im_cam_delete_layoutback.setOnClickListener(this);

        mImClose = (ImageButton) findViewById(R.id.im_close);

        mImClose.setOnClickListener(this);
        mTvCamCurr = (TextView) findViewById(R.id.tv_cam_curr);
        mImCamDelete = (ImageView) findViewById(R.id.im_cam_delete);
        mImCamDelete.setOnClickListener(this);
        mLLHeadEdit = (RelativeLayout) findViewById(R.id.ll_head_edit);
        mTvCamChooseAll = (TextView) findViewById(R.id.tv_cam_choose_all);

        mImCamDown = (ImageButton) findViewById(R.id.im_cam_down);
        mImCamDown.setOnClickListener(this);

        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);

        shareButton = (ImageButton) findViewById(R.id.shareButton);

        doanLoadOnePicture = (RelativeLayout) findViewById(R.id.doanLoadOnePicture);
        startFilter = (LinearLayout) findViewById(R.id.startFilter);
        startFilter.setOnClickListener(this);

        im_cam_edit = (ImageButton) findViewById(R.id.im_cam_edit);
        im_cam_edit.setOnClickListener(this);
        mTvCamCurr.setText("1/" + lists.size());
        filterGroup_Layout = (RelativeLayout) findViewById(R.id.filterGroup_Layout);
        rawButton = (Button) findViewById(R.id.showsrc);
        filterHelpClass = new FilterHelpClass(HorizentalAlbumActivity.this, filterGroup_Layout, from);
        filterHelpClass.setSaveOkInfo(this);
        startDownLoad = (LinearLayout) findViewById(R.id.startDownLoad);
        // While the raw button is pressed, the current image fragment shows its original image and
        // filterHelpClass is told so; releasing hides it again. Returning false lets the button
        // still receive the events.
        rawButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Fragment fragment = photoPagerAdapter.getCurrFragment();
                        if (null != fragment) {
                            if (fragment instanceof ImageExplorFg) {
                                ((ImageExplorFg) fragment).setDataPhotoView(View.VISIBLE);
                                filterHelpClass.setControl_filterlayoutClick(true);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Fragment fragment2 = photoPagerAdapter.getCurrFragment();
                        if (null != fragment2) {
                            if (fragment2 instanceof ImageExplorFg) {
                                ((ImageExplorFg) fragment2).setDataPhotoView(View.GONE);
                                filterHelpClass.setControl_filterlayoutClick(false);
                            }
                        }
                        break;
                }


                return false;
            }
        });
        // When checkScreenProportion() is true, the bottom layouts gain 50 px of bottom padding
        // and the editor gains 20 px of top padding.
        if (ScreenUtils.checkScreenProportion()) {
            startDownLoad.setPadding(0, 0, 0, 50);

            startFilter.setPadding(0, 0, 0, 50);
            rlEditor.setPadding(0, 20, 0, 0);
            shareLayout.setPadding(0, 0, 0, 50);
            filterGroup_Layout.setPadding(0, 0, 0, 50);
        }

        // The right margin is 30 × getScale() / 3 + 0.5, truncated: a scale of 3 gives 30.5, which
        // becomes 30 px.
        if (!AppConfig.isChina() && !"cam".equals(from)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) startFilter.getLayoutParams();
            params.setMargins(0, 0, (int) (30 * ScreenUtils.getScale() / 3.0f + 0.5), 0);
            startFilter.setLayoutParams(params);
        }
        // setSeriesListIsShow(false) re-applies this same region-based choice of icon.
        if (AppConfig.isChina()) {
            mImClose.setImageResource(R.drawable.activity_horizental_backicon);
        } else {
            mImClose.setImageResource(R.drawable.activity_horizental_back);
        }

        initSeriesView();

    }

    public void setFilterButtonVisisbilty(int visisbilty) {
        startFilter.setVisibility(visisbilty);
    }

    //控制底部按钮显示

    public void setStartDownLoadVisisbilty(Fragment fragment, int visisbilty, int position, Class cla) {


        if ("cam".equals(from)) {  //相机过来的走另外一套方法
            if (fragment instanceof ImageExplorFg) {
                startDownLoad.setVisibility(visisbilty);
            } else if (fragment instanceof MovExplorFg) {
                if (videoStatus) {
                    startDownLoad.setVisibility(View.GONE);
                } else {
                    startDownLoad.setVisibility(View.VISIBLE);
                }
            } else if (fragment instanceof SeriesImageExplorFg) {
                startDownLoad.setVisibility(View.VISIBLE);
            }

        } else {
            if (!this.currentFragmentIsImagFragment()) {
                shareLayout.setVisibility(View.GONE);
            } else {

                if (AppConfig.isChina()) {  //图库里分享按钮的现实与隐藏也是，海外版不显示

                    if (position == -1) {
                        shareLayout.setVisibility(im_cam_delete_layout.getVisibility());
                    } else {
                        shareLayout.setVisibility(visisbilty);
                    }
                }
            }
        }
    }

    /**
     * Hides the header and the bottom actions and locks the main pager; setViewVisibilt undoes
     * this.
     */
    public void setViewGong() {
        startFilter.setVisibility(View.GONE);
        mLLHeadEdit.setVisibility(View.GONE);
        vp.setNoScroll(true);
        if ("cam".equals(from)) {
            startDownLoad.setVisibility(View.GONE);
        } else {
            if (AppConfig.isChina()) {
                shareLayout.setVisibility(View.GONE);
            }
        }

    }

    public void setViewVisibilt() {
        startFilter.setVisibility(View.VISIBLE);
        mLLHeadEdit.setVisibility(View.VISIBLE);
        vp.setNoScroll(false);

        if ("cam".equals(from)) {
            startDownLoad.setVisibility(View.VISIBLE);
        } else {
            // The share button comes back only on an image page and only when isChina() is true.
            if (currentFragmentIsImagFragment()) {
                if (AppConfig.isChina()) {
                    shareLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    /**
     * fl_quicktime later hosts the thumbnail strip. The limit of 3 holds only until setSeriesData
     * resets it from the series size.
     */
    private void initSeriesView() {
        seriesViewPager = (NoScrollViewPager) findViewById(R.id.seriesViewPager);
        seriesViewPager.setOffscreenPageLimit(3);
        fl_quicktime = (FrameLayout) findViewById(R.id.fl_quicktime);
        seriesViewPager.setNoScroll(false);
    }


    /**
     * Fills the series overlay. The thumbnail pager, its adapter and the pager utils are created
     * on the first call and reused afterwards, then fed the new data through their notify methods.
     */
    public void setSeriesData(final ArrayList<String> seriesData, final ArrayList<String> imageSeries, boolean isDelete) {

        if (null == thumbnailListViewPager) {
            thumbnailListViewPager = new ClipViewPager(this);
        }

        // Touches anywhere in the frame are forwarded to the thumbnail pager, which is only a
        // small centred square, so the whole strip can be swiped.
        fl_quicktime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return thumbnailListViewPager.dispatchTouchEvent(event);
            }
        });
        this.lockMainVp(0, seriesData.size());
        this.imageSeries = imageSeries;
        this.seriesData = seriesData;
        if (null == horiMinGalleryAdapter) {
            horiMinGalleryAdapter = new HoriMinGalleryViewPagerAdapter(HorizentalAlbumActivity.
                    this, R.layout.item_horz_series_album, seriesData);
        }

        if (seriesDigPhotoViewPagerUtils == null) {
            seriesDigPhotoViewPagerUtils = new SeriesDigPhotoViewPagerUtils(HorizentalAlbumActivity.this,
                    this.seriesViewPager, seriesData, thumbnailListViewPager);
        }

        // Any earlier instance is removed before the pager is added at index 0; adding a view that
        // already has a parent would throw IllegalStateException.
        int childCount = fl_quicktime.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = fl_quicktime.getChildAt(i);
            if (childAt instanceof ClipViewPager) {
                fl_quicktime.removeViewAt(i);
            }
        }
        thumbnailListViewPager.setAdapter(horiMinGalleryAdapter);    //设置Hori
        fl_quicktime.addView(thumbnailListViewPager, 0);

        // 3 dp in pixels; a density of 3.0 gives 9 px.
        thumbnailListViewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 3));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thumbnailListViewPager.getLayoutParams();

        // The thumbnail page is 115 × getScale() / 3 px square; a scale of 3 gives 115 px.
        layoutParams.height = (int) (115 * ScreenUtils.getScale() / 3.0f);
        layoutParams.width = (int) (115 * ScreenUtils.getScale() / 3.0f);
        layoutParams.gravity = Gravity.CENTER;

        thumbnailListViewPager.setClipChildren(false);
        thumbnailListViewPager.setLayoutParams(layoutParams);  //调样式

        // Without removing the old listener, each call would stack another one on the reused
        // pager.
        if (thumbnailPageListener != null) {
            thumbnailListViewPager.removeOnPageChangeListener(thumbnailPageListener);
        }
        thumbnailPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "photolist_clickbigpicture_series_slide");
                Fragment currFragment = photoPagerAdapter.getCurrFragment();
                if (currFragment instanceof SeriesImageExplorFg) {
                    SeriesImageExplorFg.pictureUrl = imageSeries.get(position);
                    seriesDigPhotoViewPagerUtils.setMyViewPagerCurrentItemIndex(position);
                    lockMainVp(position, seriesData.size());
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        thumbnailListViewPager.addOnPageChangeListener(thumbnailPageListener);

        seriesDigPhotoViewPagerUtils.notifyDateChange(seriesData);
        horiMinGalleryAdapter.notifyDataChange(seriesData);

        seriesDigPhotoViewPagerUtils.getSeriesPhotoViewPagerAdapter().notifyDataSetChanged();

        horiMinGalleryAdapter.notifyDataSetChanged();

        // Every thumbnail is kept alive, while the big pager keeps half the series count on each
        // side; 6 frames give 3, and a single frame gives 0, which ViewPager raises to 1.
        thumbnailListViewPager.setOffscreenPageLimit(seriesData.size());

        seriesViewPager.setOffscreenPageLimit(seriesData.size() / 2);  //设置最大预存后


        // Reads the index the utils report before the next line resets it to 0.
        SeriesImageExplorFg.pictureUrl = imageSeries.get(seriesDigPhotoViewPagerUtils.getCurrentItemIndex());//    init

        seriesDigPhotoViewPagerUtils.setMyViewPagerCurrentItemIndex(0);//    init
        thumbnailListViewPager.setCurrentItem(0, false);
        System.gc();
    }

    /**
     * Locks the main pager exactly when the overlay is visible. isShow is left to callers through
     * setSeriesListIsShow.
     */
    public void controlSeriesVisibilityAndGone(int isVisibility) {
        seriesViewPager.setVisibility(isVisibility);
        fl_quicktime.setVisibility(isVisibility);
        if (isVisibility == View.VISIBLE) {//是显示视图
            vp.setNoScroll(true);
        } else {
            vp.setNoScroll(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SeriesImageExplorFg.pictureUrl = null;
        JZVideoPlayer.currentUrl = "";
        filterHelpClass.recycleBitmap();
        if (orientationUtlis != null) {
            orientationUtlis.unregisterListener();
        }
    }

    /**
     * Uses vp.getCurrentItem() rather than position. Videos only get a tip window, and series
     * items trigger nothing further.
     */
    public void
    shareChoosed() {

        int currentItem = vp.getCurrentItem();
        MoMedia media = lists.get(currentItem);

        if (media.isVideo()) {
            ShareTipsWindow.show(getResources().getString(R.string.thisersionNotShareVideo), this, this.rlEditor);
            return;
        }

        if (media.isImageSeries()) {//是序列相册

            SeriesImageExplorFg seriesImageExplorFg = (SeriesImageExplorFg) photoPagerAdapter.getCurrFragment();
        } else {

            // The prefix includes a leading double quote. On such a network, sharing waits for the
            // dialog; if no "oldwifiname" was saved, nothing happens.
            if (MoWifiManager.getInstance().getWifiAdmin().getSSID().startsWith("\"mo_")) {
                String oldSsidKey = PreferenceUtil.getInstance().getString("oldwifiname");
                if (!TextUtils.isEmpty(oldSsidKey)) {
                    showCheckNetDialog(oldSsidKey, media);
                }
            } else {
                ShareActivity.intent(this, (MoMedia) media, 0);
            }

        }


    }

    /**
     * 当用户连接到mo设备的wifi热点时，弹出提示框
     *
     * @param oldSsidKey
     */
    private void showCheckNetDialog(final String oldSsidKey, final MoMedia media) {
        final CheckNetDialog checkNetDialog = new CheckNetDialog(this);
        checkNetDialog.showDialog(new CheckNetDialog.DialogClicklistsener() {
            @Override
            public void cancel() {
                //取消连接
                ShareActivity.intent(HorizentalAlbumActivity.this, (MoMedia) media, 0);
                checkNetDialog.disDialog();
            }

            @Override
            public void sure() {
                //确定连接
                MoWifiManager.getInstance().autoConnectToWifi(oldSsidKey);
                ShareActivity.intent(HorizentalAlbumActivity.this, (MoMedia) media, 0);
                checkNetDialog.disDialog();
            }
        });

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        Fragment currFragment = photoPagerAdapter.getCurrFragment();
        boolean isLoading = false;
        if ((currFragment instanceof ImageExplorFg) && ((ImageExplorFg) currFragment).isLoading()) {
            isLoading = true;

        }
        if (i1 > 0) {
            if (!isLoading) {
                startFilter.setVisibility(View.GONE);
                if ("cam".equals(from)) {
                    startDownLoad.setVisibility(View.GONE);
                } else {
                    if (this.currentFragmentIsImagFragment()) {
                        shareLayout.setVisibility(View.GONE);  //只有当image frag显示时候才显示
                    }

                }
            }


        }

    }

    @Override
    public void onPageSelected(int arg0) {

        StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "photolist_clickbigpicture_slide");
        if (from.equals("cam")
                && arg0 == lists.size() - 1 && this.totalCount > lists.size())  //当lists的长度已经比总数大时候就不需要加载新的数据了
            load(endId);
        mTvCamCurr.setText((arg0 + 1) + "/" + lists.size());//当前位置+许多页
        this.position = arg0;
        // Outside the overlay, no series frame URL should stay active after the page changes.
        if (!this.getSeriesListIsShow()) {
            SeriesImageExplorFg.pictureUrl = null;

        }
        if (null != filterHelpClass) {
            // The previous page's filter bitmaps are released on each page change.
            filterHelpClass.recycleBitmap();//合理回收图片
        }


    }

    @Override
    public void onPageScrollStateChanged(int arg0) {//newState

        Fragment currFragment = photoPagerAdapter.getCurrFragment();

        if (currFragment instanceof ImageExplorFg) {
            if (!((ImageExplorFg) currFragment).isLoading()) {
                startFilter.setVisibility(View.VISIBLE);
                if ("cam".equals(from)) {
                    startDownLoad.setVisibility(View.VISIBLE);
                } else {
                    if (this.currentFragmentIsImagFragment()) {
                        if (AppConfig.isChina()) {
                            shareLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        } else {

            if ("cam".equals(from)) {

                if (!videoStatus) {
                    startDownLoad.setVisibility(View.VISIBLE);
                }
            } else {
                if (this.currentFragmentIsImagFragment()) {
                    if (AppConfig.isChina()) {
                        shareLayout.setVisibility(View.VISIBLE);
                    }

                }
            }
        }


    }

    @Override
    public void setPresenter(IPhotoHorAlbumContract.IPhotoListPresenter pr) {

        mPresenter = pr;
    }

    @Override
    public void onLoadMoreOK(ArrayList<MoMedia> images, int totalCount) {

        lists.addAll(images);
        photoPagerAdapter.notifyDataSetChanged();
        this.totalCount = totalCount;
        endId = Integer.parseInt(lists.get(lists.size() - 1).getmID());//最后一个
    }

    @Override
    public void onGifOK(String msg) {

    }

    @Override
    public void onRefeshErr() {

    }

    @Override
    public void onLoadErr() {

    }

    @Override
    public void onDowning(int done, int max) {
        if (max > 1) {
            downLoadPictireLists(done, max);
        } else {
            downLoadPictireList();
        }
    }

    /**
     * 到达云端需要加载数据的判断条件，这里不需要进行判断
     *
     * @param i
     */
    private void load(int i) {
        mPresenter.loadMore(i);

    }


    /**
     * Creates the animation helper once, on doanLoadOnePicture, with a file chosen by region.
     * onBackPressed, downOK and onDownErro check this same instance.
     */
    private void downLoadPictireList() {
        if (dialogAnimationUtils == null) {
            String animatinoFile;
            if (AppConfig.isChina()) {
                animatinoFile = "dialogAnimation.json";
            } else {
                animatinoFile = "dialogAnimation_en.json";
            }

            dialogAnimationUtils = new DialogAnimationUtils(doanLoadOnePicture, this, animatinoFile);
        }

        dialogAnimationUtils.showRelativeLayoutAnimation();

    }


    /**
     * Shows the dialog and binds its cancel button only when it is not already showing, then
     * updates the text and progress bar on every call. With done 2 and max 6 the text ends "（2/6）"
     * and the bar is at 2 of 6.
     */
    private void downLoadPictireLists(int done, int max) {
        map.put("done", done + "");
        map.put("left", (max - done) + "");

        Log.e("done", done + "max " + max);
        if (!downDialog.isShowing()) {
            downDialog.show();
            mCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cancel button asks for confirmation first. Confirming stops
                    // DowLoadService and closes both dialogs; the other choice only closes the
                    // prompt, and the download continues.
                    DialogHelp.getConfirmDialogCusView(HorizentalAlbumActivity.this, getApplicationContext().getResources().getString(R.string.cancleDownload) + " ?",
                            getApplicationContext().getResources().getString(R.string.dialog_update_confirm), getApplicationContext().getResources().getString(R.string.update_model_is_continue_download),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DowLoadService.cancleDowning();
                                    dialog.dismiss();
                                    downDialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Log.i("DOWNDDDD", "下载出错了");
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
        }
        mTvNotice.setText(getResources().getString(R.string.downloading) + "（" + done + "/" + max + "）");
        mLoadProgress.setMax(max);
        mLoadProgress.setProgress(done);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SeriesImageExplorFg.pictureUrl = null;
        JZVideoPlayer.currentUrl = "";
        if (downDialog.isShowing()) {
            downDialog.dismiss();
        }
    }

    @Override
    public void downOK() {
        if (null != dialogAnimationUtils) {
            if (!downDialog.isShowing() && dialogAnimationUtils.isAnimation()) {
                dialogAnimationUtils.dismissRelativeLayoutAnimation(getString(R.string.downloadok), 1000);
            }
        }


        if (downDialog.isShowing()) {
            downDialog.dismiss();
        }

        // When the "delete after download" preference is on, the source is removed without
        // confirmation, using the same frame-versus-whole-item rule as deletPos.
        boolean isDeletePhoto = SharedPreferencesUtil.getIsDeletePhoto();
        if (isDeletePhoto) {

            if (photoPagerAdapter.getCurrFragment() instanceof SeriesImageExplorFg &&
                    (getSeriesListIsShow()) && ((SeriesImageExplorFg) photoPagerAdapter.getCurrFragment()).getCurrentImageSeries().size() > 1) {

                mPresenter.deleteSeriesItem(lists.get(position).getmID(), seriesDigPhotoViewPagerUtils.getCurrentItemIndex());
                ((MoImageSeries) lists.get(position)).getImageSeries().remove(seriesDigPhotoViewPagerUtils.getCurrentItemIndex());
            } else {
                // Before a whole series is deleted, the overlay is closed, the main pager unlocked
                // and isShow cleared.
                if (lists.get(position).isImageSeries()) {  //是连拍
                    mLLHeadEdit.setVisibility(View.VISIBLE);
                    controlSeriesVisibilityAndGone(View.GONE);
                    unlockMainVp();
                    setSeriesListIsShow(false);
                }
                mPresenter.delete(lists.get(position));
                // Unlike deletPos, the ID of every downloaded MoImage is recorded here, not only
                // those from assets.
                if (lists.get(position) instanceof MoImage) {
                    MoImage MoImage = (MoImage) lists.get(position);
                    FileUtils.writeSdcardFileContent(MoImage.getmID() + ",");
                }


            }
        }


    }

    @Override
    public void onDownErro(String msg) {

        if (getSeriesListIsShow() || !lists.get(position).isImageSeries()) {//  并且不是连拍图片
            dialogAnimationUtils.dismissRelativeLayoutAnimation(getString(R.string.downloaderror), 1000);
        } else {
            if (downDialog.isShowing()) {
                downDialog.dismiss();
            }
        }


    }

    @Override
    public void deletok(MoMedia media) {
        if ("cam".equals(from)) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Fragment fragment = photoPagerAdapter.getCurrFragment();

                    if (fragment instanceof ImageExplorFg) {
                        startDownLoad.setVisibility(View.GONE);
                        startFilter.setVisibility(View.GONE);
                    } else {
                        startFilter.setVisibility(View.GONE);
                        startDownLoad.setVisibility(View.VISIBLE);
                    }
                }
            }, 500);
        }


        // The item is found with equals. The counter reuses the old position against the new size,
        // for example "3/4" after deleting from 5 items.
        if (lists.contains(media)) {
            int indexOfMedia = lists.indexOf(media);
            lists.remove(media);    //在显示界面删掉
            photoPagerAdapter.notifyDataSetChanged();
            mTvCamCurr.setText(position + 1 + "/" + lists.size());
            mImCamDelete.setEnabled(true);
            im_cam_delete_layout.setEnabled(true);
            if ("cam".equals(from)) {

                CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setLists(lists);//更新数据
            }

        }

        // Once the last item is gone, the viewer closes.
        if (lists.size() == 0) {
            vp.setVisibility(View.INVISIBLE);
            mImCamDelete.setImageResource(R.mipmap.icon_delete_light);
            finish();
        }

        unlockMainVp();

        //发送广播通知界面刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                sendBroadcast(new Intent("delete_image_success"));

            }
        }, 1000);


    }

    //隐藏显示actionbar这里


    public void showEditor(View v) {

        boolean isLoading = false;   //是否正在加载
        Fragment currFragment = photoPagerAdapter.getCurrFragment();
        if (null != currFragment) {
            if (filterHelpClass.getControlFilterGroup_LayoutVisibility()) {
            } else {
                if (currFragment instanceof ImageExplorFg) {
                    isLoading = ((ImageExplorFg) currFragment).isLoading();

                }
                if (v == null) {
                    StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "photolist_clickbigpicture_goneactionbar");

                    if (mLLHeadEdit.getVisibility() == View.VISIBLE) {//显示-》》》隐藏
                        mImCamDelete.setVisibility(View.GONE);

                        im_cam_delete_layout.setVisibility(View.GONE);

                        mLLHeadEdit.setVisibility(View.GONE);
                        if (!isLoading) {
                            if (currFragment instanceof ImageExplorFg) {
                                startFilter.setVisibility(View.GONE);
                            }

                            if ("cam".equals(from)) {
                                startDownLoad.setVisibility(View.GONE);
                            } else {
                                if (currentFragmentIsImagFragment()) {
                                    shareLayout.setVisibility(View.GONE);
                                }
                            }
                        }


                    } else {//隐藏-》》》显示
                        mImCamDelete.setVisibility(View.VISIBLE);

                        im_cam_delete_layout.setVisibility(View.VISIBLE);

                        mLLHeadEdit.setVisibility(View.VISIBLE);
                        if (!isLoading) {
                            if (currFragment instanceof ImageExplorFg) {
                                startFilter.setVisibility(View.VISIBLE);
                            }

                            if ("cam".equals(from)) {
                                startDownLoad.setVisibility(View.VISIBLE);
                            } else {
                                if (this.currentFragmentIsImagFragment()) {
                                    if (AppConfig.isChina()) {
                                        shareLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                } else {

                    if (mLLHeadEdit.getVisibility() == View.VISIBLE) {//显示-》》》隐藏
                        mImCamDelete.setVisibility(View.GONE);

                        im_cam_delete_layout.setVisibility(View.GONE);
                        v.setVisibility(View.GONE);
                        mLLHeadEdit.setVisibility(View.GONE);
                        if (!isLoading) {
                            if (currFragment instanceof ImageExplorFg) {
                                startFilter.setVisibility(View.GONE);
                            }

                            if ("cam".equals(from)) {
                                startDownLoad.setVisibility(View.GONE);
                            } else {
                                if (currentFragmentIsImagFragment() && AppConfig.isChina()) {
                                    shareLayout.setVisibility(View.GONE);//  只有当image frag显示时候才显示
                                }
                            }
                        }

                    } else {//隐藏-》》》显示
                        mImCamDelete.setVisibility(View.VISIBLE);

                        im_cam_delete_layout.setVisibility(View.VISIBLE);
                        v.setVisibility(View.VISIBLE);

                        mLLHeadEdit.setVisibility(View.VISIBLE);
                        if (!isLoading) {
                            if (currFragment instanceof ImageExplorFg) {
                                startFilter.setVisibility(View.VISIBLE);
                            }

                            if ("cam".equals(from)) {
                                startDownLoad.setVisibility(View.VISIBLE);
                            } else {
                                if (this.currentFragmentIsImagFragment() && AppConfig.isChina()) {
                                    shareLayout.setVisibility(View.VISIBLE);  //只有当image frag显示时候才显示
                                }
                            }
                        }
                    }


                }

            }
        }


    }


    /**
     * True while a video plays. Together with a MovExplorFg page, it keeps the "cam" download
     * button hidden.
     */
    private boolean videoStatus;

    /**
     * Delete is hidden while playing; the download button is hidden only for "cam" on a video
     * page.
     */
    public void setImgePlaying() {

        videoStatus = true;
        im_cam_delete_layout.setVisibility(View.GONE);
        mImCamDelete.setVisibility(View.GONE);

        if ("cam".equals(from)) {
            Fragment currFragment = photoPagerAdapter.getCurrFragment();
            if (currFragment instanceof MovExplorFg) {
                startDownLoad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reverses setImgePlaying.
     */
    public void setImgePause() {

        videoStatus = false;
        im_cam_delete_layout.setVisibility(View.VISIBLE);
        mImCamDelete.setVisibility(View.VISIBLE);


        if ("cam".equals(from)) {
            Fragment currFragment = photoPagerAdapter.getCurrFragment();
            if (currFragment instanceof MovExplorFg) {
                startDownLoad.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The header follows the flag, while delete stays hidden for as long as playback runs.
     */
    public void playingShowTitleBar(boolean titleisshow) {
        videoStatus = true;
        if (titleisshow) {
            mLLHeadEdit.setVisibility(View.VISIBLE);
        } else {
            mLLHeadEdit.setVisibility(View.GONE);
        }

        im_cam_delete_layout.setVisibility(View.GONE);
        mImCamDelete.setVisibility(View.GONE);

        if ("cam".equals(from)) {
            Fragment currFragment = photoPagerAdapter.getCurrFragment();
            if (currFragment instanceof MovExplorFg) {
                startDownLoad.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The header, delete and the "cam" download button all follow the flag; videoStatus is left
     * unchanged.
     */
    public void pauseShowTitle(boolean titleisshow) {

        if (titleisshow) {
            mLLHeadEdit.setVisibility(View.VISIBLE);
            im_cam_delete_layout.setVisibility(View.VISIBLE);
            mImCamDelete.setVisibility(View.VISIBLE);
            if ("cam".equals(from)) {
                Fragment currFragment = photoPagerAdapter.getCurrFragment();
                if (currFragment instanceof MovExplorFg) {
                    startDownLoad.setVisibility(View.VISIBLE);
                }
            }


        } else {

            mLLHeadEdit.setVisibility(View.GONE);
            im_cam_delete_layout.setVisibility(View.GONE);
            mImCamDelete.setVisibility(View.GONE);
            if ("cam".equals(from)) {
                Fragment currFragment = photoPagerAdapter.getCurrFragment();
                if (currFragment instanceof MovExplorFg) {
                    startDownLoad.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * After playback ends, the flag is reset and every control comes back.
     */
    public void playAutoComplete(boolean b) {


        videoStatus = false;
        mLLHeadEdit.setVisibility(View.VISIBLE);
        im_cam_delete_layout.setVisibility(View.VISIBLE);
        mImCamDelete.setVisibility(View.VISIBLE);
        if ("cam".equals(from)) {
            Fragment currFragment = photoPagerAdapter.getCurrFragment();
            if (currFragment instanceof MovExplorFg) {
                startDownLoad.setVisibility(View.VISIBLE);
            }
        }


    }

    public boolean getSeriesListIsShow() {
        return isShow;
    }

    /**
     * Both branches log the same event. The series mode always uses the back drawable; otherwise
     * the icon follows the region, as in inflateEditor.
     */
    public void setSeriesListIsShow(boolean isShow) {
        if (isShow) {
            StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "bigpicture_lookseriesphoto");

            mImClose.setImageResource(R.drawable.activity_horizental_back);
        } else {
            StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "bigpicture_lookseriesphoto");
            if (AppConfig.isChina()) {
                mImClose.setImageResource(R.drawable.activity_horizental_backicon);
            } else {
                mImClose.setImageResource(R.drawable.activity_horizental_back);
            }
        }
        this.isShow = isShow;
    }

    /**
     * 禁用界面上的控件
     */

    @Override
    public void unClick() {
        // Disables navigation and every action button. fl_quicktime now swallows touches, so the
        // thumbnail strip cannot move until click() re-installs the forwarder.
        Fragment currFragment = photoPagerAdapter.getCurrFragment();

        if (currFragment instanceof MovExplorFg) {
            ((MovExplorFg) photoPagerAdapter.getCurrFragment()).setvideoPlayerStartEnable(false);
        }

        if (this.getSeriesListIsShow()) {
            if (photoPagerAdapter.getCurrFragment() instanceof SeriesImageExplorFg) {
                ((SeriesImageExplorFg) photoPagerAdapter.getCurrFragment()).setNoScrollViewPager(true);
            }
        }
        vp.setNoScroll(true);

        im_cam_delete_layoutback.setEnabled(false);
        mImClose.setEnabled(false);

        im_cam_delete_layout.setEnabled(false);

        mImCamDelete.setEnabled(false);

        startFilter.setEnabled(false);
        im_cam_edit.setEnabled(false);
        mImCamDown.setEnabled(false);

        seriesViewPager.setNoScroll(true);
        fl_quicktime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        if ("cam".equals(from)) {   //相机模块的时候存在这个按钮
            startDownLoad.setEnabled(false);
        } else {
            shareLayout.setEnabled(false);

        }


    }

    /**
     * 恢复界面上的控件
     */
    @Override
    public void click() {
        // Reverses unClick. mDownLoadReciver calls it after a failed download.
        vp.setNoScroll(false);
        Fragment currFragment = photoPagerAdapter.getCurrFragment();

        if (currFragment instanceof MovExplorFg) {  //设置是否可播放
            ((MovExplorFg) photoPagerAdapter.getCurrFragment()).setvideoPlayerStartEnable(true);
        }


        if (this.getSeriesListIsShow()) {
            if (photoPagerAdapter.getCurrFragment() instanceof SeriesImageExplorFg) {
                ((SeriesImageExplorFg) photoPagerAdapter.getCurrFragment()).setNoScrollViewPager(false);
            }
        }


        im_cam_delete_layoutback.setEnabled(true);

        im_cam_delete_layout.setEnabled(true);
        mImClose.setEnabled(true);
        mImCamDelete.setEnabled(true);
        startFilter.setEnabled(true);
        im_cam_edit.setEnabled(true);
        mImCamDown.setEnabled(true);

        seriesViewPager.setNoScroll(false);
        fl_quicktime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return thumbnailListViewPager.dispatchTouchEvent(event);
            }
        });
        if ("cam".equals(from)) {   //相机模块的时候存在这个按钮
            startDownLoad.setEnabled(true);
        } else {
            shareLayout.setEnabled(true);
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Fragment currFragment = photoPagerAdapter.getCurrFragment();
        if (null != currFragment) {
            switch (id) {
                case R.id.im_close:
                case R.id.im_cam_delete_layoutback:

                    if (currFragment instanceof MovExplorFg) {
                    } else {

                        if (currFragment instanceof SeriesImageExplorFg) {
                            SeriesImageExplorFg seriesImageExplorFg = (SeriesImageExplorFg) currFragment;
                            if (seriesImageExplorFg.isLoad()) {
                                return;
                            }
                        }
                    }
                    StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "photolist_clickbigpicture_back");
                    // This follows onBackPressed but without the dialog and animation checks.
                    if (getSeriesListIsShow()) {
                        StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "photolist_clickbigpicture_back_picturepreview");
                        controlSeriesVisibilityAndGone(View.GONE);
                        SeriesImageExplorFg.pictureUrl = null;
                        mLLHeadEdit.setVisibility(View.VISIBLE);
                        ((SeriesImageExplorFg) photoPagerAdapter.getCurrFragment()).seriesListGone();
                    } else {
                        if (filterHelpClass.getControlFilterGroup_LayoutVisibility()) {
                            this.filterHelpClass.isShowDialgo();
                        } else {
                            SeriesImageExplorFg.pictureUrl = null;
                            JZVideoPlayer.currentUrl = "";

                            finish();
                        }
                    }


                    break;

                case R.id.im_cam_down:    //下载按钮
                    // Without storage permission this branch does nothing more here.
                    if (PermissionsUtil.externalStoragePermisson(HorizentalAlbumActivity.this)) {
                        if (currFragment instanceof MovExplorFg) {
                        } else {

                            if (currFragment instanceof SeriesImageExplorFg) {
                                SeriesImageExplorFg seriesImageExplorFg = (SeriesImageExplorFg) currFragment;
                                if (seriesImageExplorFg.isLoad()) {
                                    return;
                                }
                            } else {
                                if (currFragment instanceof ImageExplorFg) {
                                    ImageExplorFg imageExplorFg = (ImageExplorFg) currFragment;
                                    if (imageExplorFg.isLoading()) {
                                        return;
                                    }
                                }

                            }
                        }
                        downPos(vp.getCurrentItem());
                    }
                    break;
                case R.id.im_cam_delete_layout:

                case R.id.im_cam_delete:

                    if (currFragment instanceof MovExplorFg) {
                    } else {
                        if (currFragment instanceof SeriesImageExplorFg) {
                            SeriesImageExplorFg seriesImageExplorFg = (SeriesImageExplorFg) currFragment;
                            if (seriesImageExplorFg.isLoad()) {
                                return;
                            }
                        } else {
                            if (currFragment instanceof ImageExplorFg) {
                                ImageExplorFg imageExplorFg = (ImageExplorFg) currFragment;
                                if (imageExplorFg.isLoading()) {
                                    return;
                                }
                            }

                        }
                    }

                    // Guards against a stale pager index after items were removed.
                    if (vp.getCurrentItem() < lists.size()) {
                        deletPos(vp.getCurrentItem());
                    }
                    break;

                case R.id.startFilter:         //滤镜按钮
                case R.id.im_cam_edit:

                    if ("cam".equals(from)) {
                        StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "bigpicture_camerafilter_click");
                    } else {
                        StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "bigpicture_localfilter_click");

                    }
                    currFragment = photoPagerAdapter.getCurrFragment();
                    if (null != currFragment) {
                        if (currFragment instanceof ImageExplorFg) {
                            // The filter panel opens only when the image fragment can supply its
                            // bitmaps.
                            Bitmap[] photoViewImageBitmap = ((ImageExplorFg) currFragment).getPhotoViewImageBitmap();
                            if (null != photoViewImageBitmap) {
                                filterHelpClass.controlFilterGroup_LayoutVisibility(View.VISIBLE);
                                filterHelpClass.setBitmapPath(photoViewImageBitmap);
                            }
                        }
                    }
                    break;

                case R.id.shareButton:
                case R.id.shareLayout:

                    StatisticsHelper.onEvent(HorizentalAlbumActivity.this, "bigpicture_localshare");
                    shareChoosed();
                    break;
            }
        }
    }

    public void setFilterImageViewBitmap(Bitmap bitmap) {
        // Pages that are not image fragments ignore the filtered preview.
        Fragment currFragment = photoPagerAdapter.getCurrFragment();
        if (currFragment instanceof ImageExplorFg) {
            ((ImageExplorFg) currFragment).FilterImageViewBitmap(bitmap);
        }
    }

    public boolean getFilterIsShow() {
        return filterHelpClass.getControlFilterGroup_LayoutVisibility();
    }

    public void setYuanTuButton(int visibility) {

        rawButton.setVisibility(visibility);
    }

    /**
     * False when there is no current fragment or it is not an ImageExplorFg.
     */
    private boolean currentFragmentIsImagFragment() {
        Fragment cf = photoPagerAdapter.getCurrFragment();

        if (null == cf) {
            return false;
        } else {
            if (cf instanceof ImageExplorFg) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void saveOk() {//保存后延时重新读取本地图片


        if (!"cam".equals(from)) {
            if (MobileHardwareUtils.getHardware() < 5000) {
                scan(1000);
            } else {
                scan(200);
            }

        }
    }

    private void scan(long time) {
        // The Handler is created on the calling thread's looper, so the read starts there once the
        // delay has passed.
        new Handler() {
        }.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReadLocalImageDBUtils.getLocalImags(getApplicationContext(), dbHandler);//读本地图片
            }
        }, time);
    }


    private BroadcastReceiver mDownLoadReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int max = intent.getIntExtra("intent_download_max", 0);
            int progress = intent.getIntExtra("intent_download_progress", 0);
            boolean isError = intent.getBooleanExtra("intent_download_error", false);
            boolean isSuccess = intent.getBooleanExtra("intent_download_success", false);
            if (isError) {
                onDownErro(getResources().getString(R.string.downloaderror));
                click();
            } else if (isSuccess) {
                downOK();
            } else {
                Log.i("DOWLOAD", progress + " 关播 " + max);
                onDowning(progress, max);
            }
        }
    };


    /*
              请求权限结果集返回
       */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request 103, a result with no entries counts as a denial, the same as a refused
        // first permission, and shows the toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 103:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    ToastUtil.showToast(this, getResources().getString(R.string.is_opene_permissions));
                }
                break;
        }
    }
}
