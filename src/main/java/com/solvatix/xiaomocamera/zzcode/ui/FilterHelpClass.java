/*
 * Drives a horizontal filter picker inside a HorizentalAlbumActivity; every show and hide step
 * casts the activity to that type. The panel has one item per entry of three parallel arrays
 * (codes, names, thumbnails), and the item's view id is its array index. Tapping an item
 * highlights it and runs FilterManager on a worker thread over mBitmap, then posts the result to
 * the activity's preview on the main thread. Saving runs the current code over saveBitmap on
 * another worker, logs a statistics event and passes the result to FilterDown.saveToSystemDcim,
 * which reports back through handlerImage. setBitmapPath must run before any item tap or save,
 * because both read the bitmaps it sets.
 */
package com.solvatix.xiaomocamera.zzcode.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.AnimationUtils;
import com.solvatix.xiaomocamera.zzcode.model.FilterDown;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.HorizentalAlbumActivity;
import com.solvatix.xiaomocamera.zzcode.utils.DialogUtils;

import java.io.File;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

/**
 * 滤镜处理
 */
public class FilterHelpClass implements View.OnClickListener, DialogUtils.DialogButtonLinstener {

    private final Activity activity;
    private RelativeLayout filterGroup_Layout;
    private ImageView closeFilter;
    private HorizontalScrollView filterHorizontalScrollView;
    private LinearLayout filterLinearLayout;
    private ImageView saveFilter;
    /**
     * Index i here matches filterNames[i], ids[i] and the item view id i; all three arrays hold 25
     * entries, so currentId stays in 0..24 when it comes from a tap.
     */
    private String[] filterCode = new String[]{"", "mo_image_no_skin_chunjing", "Blusher", "Story", "Martin", "SkinSugar", "Rum", "SkinJelly", "Warm", "Elad", "Soft", "Manni", "Noir", "mo_image_no_skin_guowang", "s1930", "s1940", "s1980", "Brilliant", "Leica", "Coffee", "Gold", "Morning", "SilentEra", "Mamiya", "Olympus"};
    /**
     * Resolved once, when the object is built, from application resources; the order must stay in
     * step with filterCode and ids.
     */
    private String[] filterNames = new String[]{AppContext.getInstance().getResources().getString(R.string.yuantu), AppContext.getInstance().getResources().getString(R.string.kongqi), AppContext.getInstance().getResources().getString(R.string.naiyou), AppContext.getInstance().getResources().getString(R.string.jiari), AppContext.getInstance().getResources().getString(R.string.jiaopian), AppContext.getInstance().getResources().getString(R.string.shaonv), AppContext.getInstance().getResources().getString(R.string.nongyu), AppContext.getInstance().getResources().getString(R.string.baixi), AppContext.getInstance().getResources().getString(R.string.wennuan), AppContext.getInstance().getResources().getString(R.string.huaijiu), AppContext.getInstance().getResources().getString(R.string.tuise), AppContext.getInstance().getResources().getString(R.string.rixi), AppContext.getInstance().getResources().getString(R.string.heibai), AppContext.getInstance().getResources().getString(R.string.shiguang), AppContext.getInstance().getResources().getString(R.string.fugu), AppContext.getInstance().getResources().getString(R.string.fanghua), AppContext.getInstance().getResources().getString(R.string.xiju), AppContext.getInstance().getResources().getString(R.string.wangjiao), AppContext.getInstance().getResources().getString(R.string.nianhua), AppContext.getInstance().getResources().getString(R.string.shenlin), AppContext.getInstance().getResources().getString(R.string.fancha), AppContext.getInstance().getResources().getString(R.string.weiguang), AppContext.getInstance().getResources().getString(R.string.shidai), AppContext.getInstance().getResources().getString(R.string.muguang), AppContext.getInstance().getResources().getString(R.string.modeng)};
    private final String from;
    private Drawable drawable1;
    private Drawable drawable2;
    private Bitmap saveBitmap;
    private DialogUtils dialogUtils;
    private Bitmap saveBitmaps;
    private SaveOk saveOkInfo;

    /**
     * Passing true disables both the close and save buttons, and passing false enables them again;
     * filter items are not affected.
     */
    public void setControl_filterlayoutClick(boolean c) {
        closeFilter.setEnabled(!c);
        saveFilter.setEnabled(!c);

    }

    /**
     * Runs last in the constructor, after filterGroup_Layout is assigned, because every lookup is
     * made inside that layout.
     */
    private void intView() {
        closeFilter = (ImageView) filterGroup_Layout.findViewById(R.id.closeFilter);
        filterHorizontalScrollView = (HorizontalScrollView) filterGroup_Layout.findViewById(R.id.filterHorizontalScrollView);
        closeFilter.setOnClickListener(this);
        filterLinearLayout = (LinearLayout) filterGroup_Layout.findViewById(R.id.filterLinearLayout);
        saveFilter = (ImageView) filterGroup_Layout.findViewById(R.id.saveFilter);
        saveFilter.setOnClickListener(this);
        initFilterList();
    }

    /**
     * The view must be a RelativeLayout that holds closeFilter, saveFilter,
     * filterHorizontalScrollView and filterLinearLayout. Field initializers such as ids and
     * handlerImage run before this body whatever their place in the file, so ids is ready when
     * intView builds the list.
     */
    public FilterHelpClass(final Activity activity, View view, String from) {
        this.activity = activity;
        this.from = from;
        this.filterGroup_Layout = (RelativeLayout) view;
        this.drawable1 = AppContext.getInstance().getResources().getDrawable(R.mipmap.edit_bg_filter);
        dialogUtils = DialogUtils.getDialogUtilsInfo(activity);
        this.dialogUtils.setDialogButtonLinstener(this);
        animationUtils = new AnimationUtils();
        intView();
    }

    /**
     * 添加选项
     */
    private void initFilterList() {
        for (int i = 0; i < filterCode.length; i++) {
            // Each item is inflated with no parent, so it has no layout params until addView gives
            // it defaults.
            View view = View.inflate(AppContext.getInstance(), R.layout.filterlist_itemlayout, null);
            TextView filterName = (TextView) view.findViewById(R.id.filterName);
            ImageView filterBg = (ImageView) view.findViewById(R.id.filterBg);

            filterName.setText(filterNames[i]);
            filterBg.setBackgroundResource(ids[i]);
            // addView must come before getLayoutParams, which would otherwise return null and make
            // setMargins throw.
            filterLinearLayout.addView(view);
            //取到id
            view.setId(i);
            //默认选中一个
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Item 0 starts highlighted with drawable1 and gets a 48 px left margin; the others
            // get 30 px. These are raw pixels, not dp.
            if (i == 0) {
                view.setBackground(drawable1);
                layoutParams.setMargins(48, 0, 0, 0);
            } else {
                layoutParams.setMargins(30, 0, 0, 0);
            }
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(this);
        }
    }

    private int[] ids = new int[]{R.mipmap.preview_filter_bg_yuantu, R.mipmap.preview_filter_bg_23, R.mipmap.preview_filter_bg_01, R.mipmap.preview_filter_bg_02, R.mipmap.preview_filter_bg_03, R.mipmap.preview_filter_bg_04, R.mipmap.preview_filter_bg_05, R.mipmap.preview_filter_bg_06, R.mipmap.preview_filter_bg_07, R.mipmap.preview_filter_bg_08, R.mipmap.preview_filter_bg_09, R.mipmap.preview_filter_bg_10, R.mipmap.preview_filter_bg_24, R.mipmap.preview_filter_bg_11, R.mipmap.preview_filter_bg_12, R.mipmap.preview_filter_bg_13, R.mipmap.preview_filter_bg_14, R.mipmap.preview_filter_bg_15, R.mipmap.preview_filter_bg_16, R.mipmap.preview_filter_bg_17, R.mipmap.preview_filter_bg_18, R.mipmap.preview_filter_bg_19, R.mipmap.preview_filter_bg_20, R.mipmap.preview_filter_bg_21, R.mipmap.preview_filter_bg_22};
    private AnimationUtils animationUtils;

    /**
     * Only View.GONE and View.VISIBLE do anything; any other value is ignored.
     */
    public void controlFilterGroup_LayoutVisibility(int i) {
        if (i == View.GONE) {
            ((HorizentalAlbumActivity) activity).setYuanTuButton(View.GONE);
            // Hiding resets the scroll position, the highlight, isEdit and currentId, so the next
            // opening starts on item 0.
            filterHorizontalScrollView.scrollTo(0, 0);
            setFilterBac(0);
            ((HorizentalAlbumActivity) activity).setViewVisibilt();
            isEdit = false;
            currentId = 0;
            animationUtils.startDownpAnimation(filterGroup_Layout, 300, new AnimationUtils.AnimationEndLisnter() {
                @Override
                public void endAnimation() {
                    // Visibility becomes GONE only when the 300 ms animation ends, so
                    // getControlFilterGroup_LayoutVisibility still returns true while the panel
                    // slides down.
                    filterGroup_Layout.setVisibility(View.GONE);

                }
            });


        } else if (i == View.VISIBLE) {
            // The panel is made visible before it animates up; otherwise the animation would run
            // on a hidden view.
            filterGroup_Layout.setVisibility(View.VISIBLE);
            animationUtils.startUpAnimation(filterGroup_Layout, 300, new AnimationUtils.AnimationStartLisnter() {
                @Override
                public void startAnimation() {

                }
            });
            ((HorizentalAlbumActivity) activity).setViewGong();

        }
    }

    public boolean getControlFilterGroup_LayoutVisibility() {
        // Returns true for both VISIBLE and INVISIBLE.
        return filterGroup_Layout.getVisibility() == View.GONE ? false : true;
    }

    /**
     * Called from handlerImage after a save message with what == 0.
     */
    public interface SaveOk {
        public void saveOk();
    }

    /**
     * Holds the latest preview result, or mBitmap after a save tap on an unfiltered preview.
     */
    private Bitmap filterBitmap = null;

    /**
     * saveBitmap can be the same object as mBitmap or saveBitmaps, and filterBitmap can be
     * mBitmap, so one bitmap may get recycle() more than once. Each call has its own try block, so
     * one failure does not skip the rest. Call this only when no filter or save thread is running,
     * because those threads read these fields.
     */
    public void recycleBitmap() {
        if (filterBitmap != null) {
            try {
                filterBitmap.recycle();
                System.out.println("---> maxMemory= " + "处理一下");
                filterBitmap = null;
            } catch (Exception e) {
            }
        }
        if (mBitmap != null) {
            try {
                mBitmap.recycle();
                System.out.println("---> maxMemory= " + "处理一下");
                mBitmap = null;
            } catch (Exception e) {
            }
        }
        if (saveBitmap != null) {
            try {
                saveBitmap.recycle();
                System.out.println("---> maxMemory= " + "处理一下");
                saveBitmap = null;
            } catch (Exception e) {

            }
        }

        if (saveBitmaps != null) {
            try {
                saveBitmaps.recycle();
                System.out.println("---> maxMemory= " + "处理一下");
                saveBitmaps = null;
            } catch (Exception e) {

            }
        }
        System.gc();
    }

    /**
     * Set by checkedSaveImagStatus: true when a filter other than item 0 is chosen. It starts as
     * true.
     */
    private boolean isEdit = true;

    /**
     * With isEdit set, the dialog's cancel() later resets the preview and hides the panel; without
     * it, the panel hides at once.
     */
    public void isShowDialgo() {
        if (isEdit) {
            dialogUtils.showDialog();
        } else {
            controlFilterGroup_LayoutVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeFilter) {
            // Closing asks for confirmation only if an item other than item 0 is selected.
            if (currentId != 0) {
                isShowDialgo();
            } else {
                controlFilterGroup_LayoutVisibility(View.GONE);
            }
        } else if (id == R.id.saveFilter) {
            // Saving is refused below 100 MB of free internal storage, as measured by
            // getRomAvailableSize.
            if (getRomAvailableSize() < 100) {
                dialogUtils.showBlockDialog();
            } else {
                if (filterBitmap == null) {
                    // Gives filterBitmap a value when no filter has been previewed, so the later
                    // handlerImage reset and recycleBitmap both see a bitmap.
                    filterBitmap = mBitmap;
                }
                dialogUtils.showSaveSystemImageDialog();
                new Thread() {
                    @Override
                    public void run() {
                        // This runs on a worker thread and reads currentId when it runs.
                        // saveBitmap is assigned in setBitmapPath.
                        Bitmap saveFilterBitmap;
                        try {
                            // The full save source is rendered again here; the preview result in
                            // filterBitmap is not reused.
                            saveFilterBitmap = FilterManager.shared().process(saveBitmap, filterCode[currentId]);
                        } catch (OutOfMemoryError e) {
                            // On OutOfMemoryError only the save dialog is dismissed, on the main
                            // thread; handlerImage gets no message and the panel stays open.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialogUtils.dismissSystemSaveImageDialog();
                                }
                            });
                            return;
                        }
                        // from equal to "cam" picks the camera event name; every other value, null
                        // included, picks the local one.
                        if ("cam".equals(from)) {
                            StatisticsHelper.onEvent(activity, "bigpicture_camerafilter_save");
                        } else {
                            StatisticsHelper.onEvent(activity, "bigpicture_localfilter_save");
                        }
                        FilterDown.saveToSystemDcim(handlerImage, saveFilterBitmap, null, from);
                    }
                }.start();
            }

        } else if (id != currentId) {
            currentId = id;
            setFilterBac(id);
            handleFilterItemClick(id, null);
            checkedSaveImagStatus(id);
        }
    }

    /**
     * 获取内部存储可用容量
     *
     * @return 单位 MB
     */
    private long getRomAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both values are held as long, so the product is computed in long. Example: 4096-byte
        // blocks × 51200 free blocks = 209715200 bytes, and 209715200 / 1024 / 1024 = 200 MB;
        // integer division drops any fraction.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks / 1024 / 1024;
    }

    /**
     * Both the index into filterCode and the view id of the highlighted item.
     */
    private int currentId = 0;

    private void checkedSaveImagStatus(int id) {
        // Item 0 hides the activity's yuantu button and marks the panel as unedited; any other
        // item shows it and marks it edited.
        if (id == 0) {
            ((HorizentalAlbumActivity) activity).setYuanTuButton(View.GONE);
            isEdit = false;
        } else {
            ((HorizentalAlbumActivity) activity).setYuanTuButton(View.VISIBLE);
            isEdit = true;
        }
    }

    private AlertDialog alertDialog;
    private Bitmap mBitmap;

    /**
     * The animation file depends on AppConfig.isChina(). alertDialog is overwritten on each call,
     * and the posted runnable dismisses whatever dialog the field holds when it runs.
     */
    public void handleFilterItemClick(final int filterFlag, final String sr) {
        if (AppConfig.isChina()) {
            alertDialog = dialogUtils.showFilteranimation("take_single_anim.json");

        }else{
            alertDialog = dialogUtils.showFilteranimation("seriesanimation_en.json");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                asyncProcessingFilter(filterFlag, sr);
            }
        }).start();
    }

    /**
     * A static main-looper handler shared by every instance. Worker threads use it to reach the
     * UI.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replaces filterBitmap with the processed copy of mBitmap, then posts the preview update and
     * dialog dismissal to the main thread. On OutOfMemoryError, only the dialog dismissal is posted.
     */
    private void asyncProcessingFilter(final int postion, String sr) {
        try {
            if (filterBitmap != null) {
                filterBitmap = null;
            }
            // A null sr selects by index. A non-null sr is passed as the filter code itself, so
            // calls with (-1, "") never index the array with -1.
            if (sr == null) {
                filterBitmap = FilterManager.shared().process(mBitmap, filterCode[postion]);
            } else {
                filterBitmap = FilterManager.shared().process(mBitmap, sr);
            }
            if (mBitmap.isRecycled()) {
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (filterBitmap != null) {
                        ((HorizentalAlbumActivity) activity).setFilterImageViewBitmap(filterBitmap);
                    }
                    alertDialog.dismiss();
                }
            });
            System.gc();
        } catch (OutOfMemoryError e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Moves the highlight to the child whose id equals the given index and clears the others.
     * Children whose root is not a FrameLayout are left untouched.
     */
    private void setFilterBac(int id) {
        int childCount = filterLinearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (filterLinearLayout.getChildAt(i) instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) filterLinearLayout.getChildAt(i);
                if (id == frameLayout.getId()) {
                    if (drawable2 == null) {
                        // Loaded lazily, from the same resource as drawable1 but as a separate
                        // instance.
                        drawable2 = AppContext.getInstance().getResources().getDrawable(R.mipmap.edit_bg_filter);
                    }
                    frameLayout.setBackground(drawable2);
                } else {
                    frameLayout.setBackground(null);
                }
            }
        }
    }


    /**
     * Handler() binds to the looper of the thread creating this object, so the class must be
     * constructed on a looper thread. what == 0 is a finished save; any other value only closes
     * the save dialog.
     */
    private Handler handlerImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            switch (flag) {
                case 0:
                    // On success the preview is processed again with sr "", the save dialog
                    // closes, and the panel hides (which resets currentId and the highlight). The
                    // callback runs last.
                    handleFilterItemClick(-1, "");
                    dialogUtils.dismissSystemSaveImageDialog();
                    controlFilterGroup_LayoutVisibility(View.GONE);
                    if (saveOkInfo != null) {
                        saveOkInfo.saveOk();
                    }
                    break;
                default:
                    // A failed save only closes the dialog.
                    dialogUtils.dismissSystemSaveImageDialog();
                    break;
            }
        }
    };

    /**
     * The array needs at least two elements. Element 0 is the preview source and element 1 may be
     * null. saveBitmap is element 1 when it is taller than 3000 px, otherwise the preview source.
     * currentId is reset but the item highlight is not.
     */
    public void setBitmapPath(Bitmap[] bitmap) {
        currentId = 0;
        if (this.mBitmap != null) {
            this.mBitmap = null;
        }
        // The previous mBitmap is only dropped from this field, not recycled; recycleBitmap does
        // the recycling.
        this.mBitmap = bitmap[0];
        saveBitmaps = bitmap[1];
        if (saveBitmaps != null) {
            if (saveBitmaps.getHeight() > 3000) {
                // Example: a 4000 px tall second bitmap is saved itself, while a 2000 px one falls
                // back to mBitmap.
                saveBitmap = saveBitmaps;
            } else {
                saveBitmap = mBitmap;
            }
        } else {
            saveBitmap = mBitmap;
        }
        System.gc();
    }


    /**
     * ********
     * 弹框选项
     * **********
     */
    @Override
    public void sure() {
    }

    /**
     * Cancelling the confirmation processes the preview again with sr "" and hides the panel.
     */
    @Override
    public void cancel() {
        handleFilterItemClick(-1, "");
        controlFilterGroup_LayoutVisibility(View.GONE);
    }


    /**
     * Optional; while it is null, a finished save only closes the dialog and the panel.
     */
    public void setSaveOkInfo(SaveOk saveOkInfo) {
        this.saveOkInfo = saveOkInfo;
    }
}
