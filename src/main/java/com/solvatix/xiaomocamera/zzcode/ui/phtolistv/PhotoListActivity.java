/*
 * Runs a two-page album screen: a ViewPager whose page 0 is CamAlbumFragment and page 1 is
 * PhoneAlbumFragment, kept in step with two radio-button tabs. One flag, isInChoose, switches
 * between browsing and selection mode. selectTextView, onBackPressed and deleteOkCallBack each
 * rewrite the header, tab group, overlay view and the current page's footer to match it. The
 * fragments report back through ChooseCallback (chooseCamSize, choosePhoneSize, click, unClick)
 * and public setters such as setVisivbleChooseTxv, which enable or grey out the select control
 * from item counts. initData relies on views found in initView, and presenters are attached to the
 * fragments in onResume.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.permissions.PermissionsUtil;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.layout.PhotoListEnergyConservationUtils;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.cam.CamAlbumFragment;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.cam.CamListP;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.phone.PhoneAlbumFragment;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.phone.PhoneListP;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.tipsdow.TipsLayoutUtils;
import com.solvatix.xiaomocamera.zzcode.utils.ToastUtil;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseActivity;
import com.solvatix.xiaomocamera.zzcode.widget.AppBarStateChangeListener;

import java.util.ArrayList;

/**
 * 类描述：相册页
 */
public class PhotoListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener
        , ViewPager.OnPageChangeListener, CamAlbumFragment.ChooseCallback, PhoneAlbumFragment.ChooseCallback
        , View.OnClickListener {
    private ImageView imBack;
    private TextView tvChoose;
    private RelativeLayout camFootLayout;
    private RelativeLayout phoneFootLayout;
    private RelativeLayout mCameraEditLayout;
    private ImageButton imCamDelete;
    private TextView tvCamDeleteAll;
    private TextView tvCamChooseSize;
    private ImageButton imCamDown;
    private TextView takePictureString; //相册右上角的文字
    private PageAlbumAdapter pageAlbumAdapter;
    private RelativeLayout backdrop;
    private ViewPager vp;
    /**
     * Order sets the page index: 0 is the camera album and 1 is the phone album. Every
     * getCurrentItem comparison in this class assumes that order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CamAlbumFragment camAlbumFragment;
    private PhoneAlbumFragment phoneAlbumFragment;
    private RadioButton rdCam;
    private RadioButton rdPhone;
    private RelativeLayout backLayout;
    private RelativeLayout relativeLayout;
    private AppBarStateChangeListener.State mCurrentState;
    private AppBarStateChangeListener.State appExpandeState = AppBarStateChangeListener.State.EXPANDED;
    private RadioGroup radiogroup;
    /**
     * True while selection mode is on. The tab touch listeners consume touches while it is set, so
     * the page cannot be switched in the middle of a selection.
     */
    private boolean isInChoose = false;
    private PhoneListP phoneListp;
    private CamListP camListP;
    /**
     * black marks an enabled select control and the active tab, hui a disabled select control, and
     * moHui the inactive tab's text.
     */
    private int black = Color.parseColor("#000000");
    private int hui = Color.parseColor("#EFEFEF");
    private int moHui = Color.parseColor("#9B9B9B");
    /**
     * Read from the "activity" intent extra, and -1 when it is absent. A value of 1 opens on the
     * phone page, labels the corner text with R.string.main, and stops result 1002 from being set
     * on exit.
     */
    private int activityFlag;
    private TextView imPhoDeleteAll;
    private ImageButton imPhoDelete;
    private TipsLayoutUtils tipsLayoutUtils;
    /**
     * Last image count passed to setVisivbleChooseTxv. onCheckedChanged reads it to enable or grey
     * out the select control when the user returns to the camera tab.
     */
    private int camImagesCount;
    /**
     * Shown only while selection mode is on, and hidden again by every path that leaves it.
     */
    private View v_View;
    private RelativeLayout photoListRootView;
    private PhotoListEnergyConservationUtils photoListEnergyConservationUtils;
    private boolean isOutEnergy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_list;
    }

    @Override
    public void initView() {
        imBack = (ImageView) findViewById(R.id.im_back);
        imBack.setOnClickListener(this);
        tvChoose = (TextView) findViewById(R.id.tv_choose);
        tvChoose.setOnClickListener(this);
        camFootLayout = (RelativeLayout) findViewById(R.id.ll_cam_editer);
        tvCamDeleteAll = (TextView) findViewById(R.id.tv_cam_del_all);
        tvCamDeleteAll.setOnClickListener(this);
        imCamDelete = (ImageButton) findViewById(R.id.im_cam_delete);
        imCamDelete.setOnClickListener(this);
        tvCamChooseSize = (TextView) findViewById(R.id.tv_cam_choose_size);
        imCamDown = (ImageButton) findViewById(R.id.im_cam_down);
        imCamDown.setOnClickListener(this);
        takePictureString = (TextView) findViewById(R.id.takePictureString);
        backdrop = (RelativeLayout) findViewById(R.id.backdrop);
        vp = (ViewPager) findViewById(R.id.vp);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.tv_chooseLayout);
        relativeLayout.setOnClickListener(this);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Found by the same id as camFootLayout, so both fields refer to one footer view.
        mCameraEditLayout = (RelativeLayout) findViewById(R.id.ll_cam_editer);
        rdCam = (RadioButton) findViewById(R.id.radio_cam);
        rdPhone = (RadioButton) findViewById(R.id.radio_phone);
        // Must run after rdCam, rdPhone and vp are found, because it registers the page listener
        // and may fire onCheckedChanged, which calls vp.
        setLayoutViewListener();
        v_View = (View) findViewById(R.id.v_View);
        RelativeLayout dowLoadTipsLayout = (RelativeLayout) findViewById(R.id.dowLoadTipsLayout);
        tipsLayoutUtils = new TipsLayoutUtils(this, dowLoadTipsLayout);
        photoListRootView = (RelativeLayout) findViewById(R.id.photoListRootView);
    }

    private void setLayoutViewListener() {
        // Each tab click stores in shared preferences whether the phone album was the last tab
        // chosen: false for camera, true for phone.
        rdCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.setEditPhotoPhone(PhotoListActivity.this, false);
            }
        });
        rdPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.setEditPhotoPhone(PhotoListActivity.this, true);
            }
        });
        // Returning true while isInChoose is set consumes the touch, so the button is never
        // checked. Otherwise performClick records the tab, and returning false lets normal
        // handling check the button. This runs for each touch event delivered, not only on
        // release.
        rdCam.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isInChoose) {
                    return true;
                }
                rdCam.performClick();
                return false;
            }
        });

        rdPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isInChoose) {
                    return true;
                }
                rdPhone.performClick();
                return false;
            }
        });
        rdCam.setOnCheckedChangeListener(this);
        rdPhone.setOnCheckedChangeListener(this);
        vp.addOnPageChangeListener(this);
        // Starts on the camera tab. If this changes the checked state, onCheckedChanged moves the
        // pager to page 0 and colours the tabs.
        rdCam.setChecked(true);
    }

    @Override
    public void initData() {
        // Defaults to -1 when the extra is missing, which takes the non-1 branches below.
        activityFlag = getIntent().getIntExtra("activity", -1);
        isOutEnergy = getIntent().getBooleanExtra("isoutenergy", false);
        camAlbumFragment = new CamAlbumFragment();
        camAlbumFragment.setActivityFlag(activityFlag);
        phoneAlbumFragment = new PhoneAlbumFragment();
        camListP = new CamListP(camAlbumFragment);
        phoneListp = new PhoneListP(phoneAlbumFragment, this);
        fragments.add(camAlbumFragment);
        fragments.add(phoneAlbumFragment);
        pageAlbumAdapter = new PageAlbumAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(pageAlbumAdapter);
        //如果是非中国地区，隐藏右上角的tab文字
        if (AppConfig.isChina()) {
            takePictureString.setVisibility(View.VISIBLE);
        } else {
            takePictureString.setVisibility(View.GONE);
        }
        // Opening with flag 1 moves to page 1. onPageSelected then checks rdPhone, and
        // onCheckedChanged recolours the tabs and sets the select control from the phone media
        // count.
        if (activityFlag == 1) {
            takePictureString.setText(getString(R.string.main));
            vp.setCurrentItem(1);
        } else {
            takePictureString.setText(getString(R.string.takepicture));
        }
        // Created only when still null, so running initData again does not build a second helper
        // on the same root view.
        if (photoListEnergyConservationUtils == null) {
            photoListEnergyConservationUtils = new PhotoListEnergyConservationUtils(this, photoListRootView);
        }
        // Finds the phone footer views. choosePhoneSize, deleteOkCallBack and the back and cancel
        // paths use imPhoDelete and phoneFootLayout, so this has to happen here.
        onPhoneEdit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(getClass().getSimpleName(), 0);
        StatisticsHelper.onEvent(this, "photolist_page");
        StatisticsHelper.UMengTCAgentActivity.onResume(this, getClass().getName());
        // Presenters are reattached on every resume, not only the first.
        camAlbumFragment.setPresenter(camListP);
        phoneAlbumFragment.setPresenter(phoneListp);
        photoListEnergyConservationUtils.setEnergyConservationIconVisibility();
        // Only 101 or 102 starts the energy-saving animation. The extra is then overwritten with 0
        // so later resumes with the same intent skip it. Example: isOutEnergy false with
        // activityFlag 1 shows nothing, while isOutEnergy true animates whatever the flag is.
        int activitytips = getIntent().getIntExtra("activitytips", -1);
        if (activitytips == 101 || activitytips == 102) {
            // 只显示一次节能模式提示
            getIntent().putExtra("activitytips", 0);
            if (!isOutEnergy) {
                if(activityFlag != 1) {
                    photoListEnergyConservationUtils.startViewAnimation(0);
                }
            }else{
                photoListEnergyConservationUtils.startViewAnimation(0);
            }
        }
    }

    @Override
    protected void onPause() {
        StatisticsHelper.onEvent(this, "photolist_page");
        StatisticsHelper.UMengTCAgentActivity.onPause(this, getClass().getName());
        // Statistics and status are recorded before super.onPause, while the activity is still the
        // resumed one.
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(getClass().getSimpleName(), 1);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is created only in initData, hence the null check.
        if (null != photoListEnergyConservationUtils) {
            photoListEnergyConservationUtils.activityDestory();
        }
    }

    public void setTexTvChoose(String chooseText) {
        tvChoose.setText(chooseText);
    }

    /**
     * Picks the mode from the header text, not from the inChoose argument. If the text equals
     * R.string.cancel, selection stays on and the current page's footer is shown with the
     * clear-all label. Otherwise the header returns to browsing. The argument is only stored in
     * isInChoose.
     */
    public void deleteOkCallBack(boolean inChoose) {
        System.out.println("----217--------deleteOkCallBack--------" + inChoose);
        isInChoose = inChoose;
        int currentItem = vp.getCurrentItem();
        // The tab group is hidden exactly when the header still reads R.string.cancel.
        radiogroup.setVisibility(tvChoose.getText().equals(getResources().getString(R.string.cancel)) ? View.GONE : View.VISIBLE);
        v_View.setVisibility(View.GONE);

        if (currentItem == 0) {
            if (tvChoose.getText().equals(getResources().getString(R.string.cancel))) {
                camAlbumFragment.setCh(true);
                camFootLayout.setVisibility(View.VISIBLE);
                tvCamDeleteAll.setVisibility(View.VISIBLE);
                tvCamDeleteAll.setText(getResources().getString(R.string.emptyAlbum));
                tvCamChooseSize.setVisibility(View.GONE);
            } else {
                camAlbumFragment.setCh(false);
                tvCamChooseSize.setVisibility(View.GONE);
                tvCamChooseSize.setText(getResources().getString(R.string.selectedP));
                tvChoose.setText(getResources().getString(R.string.select));
                backLayout.setVisibility(View.VISIBLE);
                imBack.setVisibility(View.VISIBLE);
                if (AppConfig.isChina()) {
                    takePictureString.setVisibility(View.VISIBLE);
                }
                mCameraEditLayout.setVisibility(View.GONE);
                camFootLayout.setVisibility(View.GONE);
            }
            // A delete leaves nothing selected, so the camera action icons go back to their
            // disabled images.
            imCamDelete.setImageResource(R.mipmap.common_icon_delete_dis);
            imCamDown.setImageResource(R.mipmap.common_icon_download_dis);
        } else if (currentItem == 1) {
            if (tvChoose.getText().equals(getResources().getString(R.string.cancel))) {
                phoneAlbumFragment.setCh(true);
                phoneFootLayout.setVisibility(View.VISIBLE);
                tvCamChooseSize.setVisibility(View.GONE);
            } else {
                phoneAlbumFragment.setCh(false);
                tvCamChooseSize.setVisibility(View.GONE);
                tvCamChooseSize.setText(getResources().getString(R.string.selectedP));
                if (AppConfig.isChina()) {
                    takePictureString.setVisibility(View.VISIBLE);
                }
                backLayout.setVisibility(View.VISIBLE);
                imBack.setVisibility(View.VISIBLE);
                tvChoose.setText(getResources().getString(R.string.select));
                phoneFootLayout.setVisibility(View.GONE);
            }
            // Only the delete icon is reset here, because the phone footer has no download button.
            imPhoDelete.setImageResource(R.mipmap.common_icon_delete_dis);
        }
    }

    private void onPhoneEdit() {
        phoneFootLayout = (RelativeLayout) findViewById(R.id.ll_pho_editer);
        imPhoDelete = (ImageButton) findViewById(R.id.im_pho_delete);
        imPhoDeleteAll = (TextView) findViewById(R.id.tv_phone_del_all);
        imPhoDeleteAll.setOnClickListener(this);
        imPhoDelete.setOnClickListener(this);
    }

    /**
     * Writes to the selection label shared with the camera page. Example: choosed 3 shows the
     * R.string.selected text followed by " 3", enables delete and hides delete-all. With 0, delete
     * is greyed and unclickable, delete-all returns, and the label resets to R.string.selectedP.
     */
    @Override
    public void choosePhoneSize(int choosed) {
        if (choosed > 0) {
            tvCamChooseSize.setText(getResources().getString(R.string.selected) + " " + choosed);
            imPhoDelete.setImageResource(R.mipmap.icon_delete);
            imPhoDelete.setClickable(true);
            imPhoDeleteAll.setVisibility(View.GONE);
        } else {
            imPhoDelete.setImageResource(R.mipmap.common_icon_delete_dis);
            imPhoDelete.setClickable(false);
            imPhoDeleteAll.setVisibility(View.VISIBLE);
            tvCamChooseSize.setText(getResources().getString(R.string.selectedP));
        }
    }

    /**
     * Same scheme as choosePhoneSize, but it also toggles the download button and shows the label
     * only when something is selected. Example: choosed 2 enables delete and download and hides
     * the clear-album text. With 0, both are disabled and the clear-album text is shown.
     */
    @Override
    public void chooseCamSize(int choosed) {
        if (choosed > 0) {
            tvCamDeleteAll.setVisibility(View.GONE);
            tvCamChooseSize.setVisibility(View.VISIBLE);
            tvCamChooseSize.setText(getResources().getString(R.string.selected) + " " + choosed);
            imCamDelete.setImageResource(R.mipmap.icon_delete);
            imCamDown.setImageResource(R.mipmap.icon_download);
            imCamDelete.setClickable(true);
            imCamDown.setClickable(true);
        } else {
            imCamDelete.setImageResource(R.mipmap.common_icon_delete_dis);
            imCamDown.setImageResource(R.mipmap.common_icon_download_dis);
            imCamDelete.setClickable(false);
            imCamDown.setClickable(false);
            tvCamDeleteAll.setVisibility(View.VISIBLE);
            tvCamDeleteAll.setText(getResources().getString(R.string.emptyAlbum));
            tvCamChooseSize.setText(getResources().getString(R.string.selectedP));
        }
    }

    /**
     * Stores the count for later tab switches. The edit footer is shown only when the header reads
     * R.string.cancle and the count is nonzero. The select control is changed only while page 0 is
     * current, so a count that arrives on the phone page only updates camImagesCount.
     */
    public void setVisivbleChooseTxv(int visible, int imegeCont) {
        camImagesCount = imegeCont;
        if (tvChoose.getText().equals(getResources().getString(R.string.cancle))) {
            if (imegeCont == 0) {
                mCameraEditLayout.setVisibility(View.GONE);
            } else {
                mCameraEditLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mCameraEditLayout.setVisibility(View.GONE);
        }
        if (vp.getCurrentItem() == 0) {
            if (imegeCont > 0) {
                relativeLayout.setClickable(true);
                tvChoose.setClickable(true);
                tvChoose.setTextColor(black);
            } else {
                relativeLayout.setClickable(false);
                tvChoose.setClickable(false);
                tvChoose.setTextColor(hui);
            }
        }
    }

    /**
     * Acts only on the button becoming checked; the matching uncheck of the other button is
     * ignored. Calling setCurrentItem fires onPageSelected, which checks an already checked
     * button. That causes no new callback, so the two listeners do not loop.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            if (compoundButton == rdCam) {
                if (camImagesCount > 0) {
                    relativeLayout.setClickable(true);
                    tvChoose.setClickable(true);
                    tvChoose.setTextColor(black);
                } else {
                    relativeLayout.setClickable(false);
                    tvChoose.setClickable(false);
                    tvChoose.setTextColor(hui);
                }
                vp.setCurrentItem(0);
                rdCam.setTextColor(black);
                rdPhone.setTextColor(moHui);
            } else if (compoundButton == rdPhone) {
                if (!PermissionsUtil.externalStoragePermisson(this)) {

                }
                // The phone page's state comes from the fragment's current list size, unlike the
                // camera page, which uses the stored camImagesCount.
                ArrayList<MoMedia> mediaList = phoneAlbumFragment.getMediaList();
                if (mediaList.size() > 0) {
                    relativeLayout.setClickable(true);
                    tvChoose.setClickable(true);
                    tvChoose.setTextColor(black);
                } else {
                    relativeLayout.setClickable(false);
                    tvChoose.setClickable(false);
                    tvChoose.setTextColor(hui);
                }
                vp.setCurrentItem(1);
                rdPhone.setTextColor(black);
                rdCam.setTextColor(moHui);
            }
        }
    }

    /**
     * On the camera page the flag is ignored. On the phone page a positive flag enables the select
     * control and zero or less greys it out.
     */
    public void setChooseTextView(int flag) {
        if (vp.getCurrentItem() == 0) {
            //相册页的底边距下载和删除
        } else {
            if (flag > 0) {
                relativeLayout.setClickable(true);
                tvChoose.setClickable(true);
                tvChoose.setTextColor(black);
            } else {
                relativeLayout.setClickable(false);
                tvChoose.setClickable(false);
                tvChoose.setTextColor(hui);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the tabs in step when the user swipes. Checking the tab also runs onCheckedChanged for
     * that page.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            rdCam.setChecked(true);
        } else if (position == 1) {
            rdPhone.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * While selecting, Back leaves selection mode instead of the screen. The camera temp list is
     * cleared whichever page is showing, and only the current page's footer is reset.
     */
    @Override
    public void onBackPressed() {
        int currentItem = vp.getCurrentItem();
        if (isInChoose) {
            camAlbumFragment.clearTempList();
            isInChoose = false;
            backLayout.setVisibility(View.VISIBLE);
            imBack.setVisibility(View.VISIBLE);
            if (AppConfig.isChina()) {
                takePictureString.setVisibility(View.VISIBLE);
            }
            tvChoose.setText(getResources().getString(R.string.select));
            if (currentItem == 0) {
                camAlbumFragment.setCh(false);
                camFootLayout.setVisibility(View.GONE);
                // isInChoose was cleared above, so this always shows the tab group again.
                radiogroup.setVisibility(isInChoose ? View.GONE : View.VISIBLE);
                tvCamChooseSize.setVisibility(View.GONE);
                tvCamChooseSize.setText(getResources().getString(R.string.selectedP));
                imCamDelete.setImageResource(R.mipmap.common_icon_delete_dis);
                imCamDown.setImageResource(R.mipmap.common_icon_download_dis);
            } else if (currentItem == 1) {
                phoneAlbumFragment.setCh(false);
                phoneFootLayout.setVisibility(View.GONE);
                radiogroup.setVisibility(isInChoose ? View.GONE : View.VISIBLE);
                tvCamChooseSize.setVisibility(View.GONE);
                tvCamChooseSize.setText(getResources().getString(R.string.selectedP));
                imPhoDelete.setImageResource(R.mipmap.common_icon_delete_dis);
            }
            v_View.setVisibility(View.GONE);
        } else {
            // Result 1002 is set only when the screen was not opened with flag 1 and the camera
            // fragment's refresh flag is 1. That flag is reset so the result is not set twice.
            if (activityFlag != 1 && camAlbumFragment.getRefreshFlag() == 1) {
                setResult(1002);
                camAlbumFragment.setRefreshFlag(0);
            }
            super.onBackPressed();
        }
    }

    /**
     * Uses setEnabled rather than setClickable, so the select control and download button stay
     * disabled until click() is called, whatever the size callbacks do to clickability.
     */
    @Override
    public void unClick() {
        relativeLayout.setEnabled(false);
        tvChoose.setEnabled(false);
        imCamDown.setEnabled(false);
    }

    @Override
    public void click() {
        relativeLayout.setEnabled(true);
        tvChoose.setEnabled(true);
        imCamDown.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cam_del_all:
                //相机删除全部
                //点击 可清空相机存储的文件
                StatisticsHelper.onEvent(this, "photo_camera_deleteimage");
                // true asks the fragment to delete everything, and false deletes only the chosen
                // items. The phone cases below follow the same rule.
                camAlbumFragment.deleteChoosed(true);
                break;
            case R.id.im_cam_delete:
                camAlbumFragment.deleteChoosed(false);
                //删除相机所选文件，没点击前，此icon为暗色（删除状态选中0张）
                break;
            case R.id.im_cam_down:
                // Downloading goes ahead only if the storage permission check passes, and the
                // orientation status is reset to 0 before it starts.
                if (PermissionsUtil.externalStoragePermisson(this)) {
                    SharedPreferencesUtil.setOrientationStatus(0);
                    camAlbumFragment.downChoosed();
                }
                break;
            case R.id.im_pho_delete:
                phoneAlbumFragment.deleteChoosed(false);
                break;
            case R.id.tv_phone_del_all:
                phoneAlbumFragment.deleteChoosed(true);
                break;
            // The back icon and its layout exit the same way as onBackPressed outside selection
            // mode, then finish without passing through it.
            case R.id.im_back:
            case R.id.backLayout:
                if (activityFlag != 1 && camAlbumFragment.getRefreshFlag() == 1) {
                    setResult(1002);
                    camAlbumFragment.setRefreshFlag(0);
                }
                finish();
                StatisticsHelper.onEvent(this, "photolist_back");
                break;
            case R.id.tv_choose:
            case R.id.tv_chooseLayout:
                selectTextView();
                break;
            default:
                break;
        }
    }

    /**
     * Flips isInChoose and rebuilds the screen from it. Entering hides the back control and tabs,
     * shows the current page's footer, and leaves its action buttons unclickable until a size
     * callback reports a selection. Leaving resets both pages, not just the current one.
     */
    private void selectTextView() {
        int currentItem = vp.getCurrentItem();
        isInChoose = !isInChoose;
        radiogroup.setVisibility(isInChoose ? View.GONE : View.VISIBLE);
        tvCamChooseSize.setVisibility(isInChoose ? View.VISIBLE : View.GONE);
        if (!isInChoose) {
            tvCamChooseSize.setText(getResources().getString(R.string.selectedP));
        }
        if (isInChoose) {
            // The header now holds the R.string.cancle text, which setVisivbleChooseTxv compares
            // against to decide whether the edit footer may show.
            tvChoose.setText(getResources().getString(R.string.cancle));
            imBack.setVisibility(View.GONE);
            backLayout.setVisibility(View.GONE);
            if (AppConfig.isChina()) {
                takePictureString.setVisibility(View.GONE);
            }
            StatisticsHelper.onEvent(this, "photo_clickselect");
            if (currentItem == 0) {
                camAlbumFragment.setCh(true);
                camFootLayout.setVisibility(View.VISIBLE);
                tvCamDeleteAll.setVisibility(View.VISIBLE);
                StatisticsHelper.onEvent(this, "photo_camera_deleteimage");
                imCamDelete.setClickable(false);
                imCamDown.setClickable(false);
            } else if (currentItem == 1) {
                phoneAlbumFragment.setCh(true);
                imPhoDeleteAll.setVisibility(View.VISIBLE);
                phoneFootLayout.setVisibility(View.VISIBLE);
                imPhoDelete.setClickable(false);
            }
            v_View.setVisibility(View.VISIBLE);
        } else {
            // The camera selection is cleared even when the phone page is showing.
            camAlbumFragment.clearTempList();
            tvChoose.setText(getResources().getString(R.string.select));
            backLayout.setVisibility(View.VISIBLE);
            imBack.setVisibility(View.VISIBLE);
            if (AppConfig.isChina()) {
                takePictureString.setVisibility(View.VISIBLE);
            }
            StatisticsHelper.onEvent(this, "photo_clickcancel_back_photolist");
            mCameraEditLayout.setVisibility(View.GONE);
            camAlbumFragment.setCh(false);
            camFootLayout.setVisibility(View.GONE);
            imCamDelete.setImageResource(R.mipmap.common_icon_delete_dis);
            imCamDown.setImageResource(R.mipmap.common_icon_download_dis);
            phoneAlbumFragment.setCh(false);
            phoneFootLayout.setVisibility(View.GONE);
            imPhoDelete.setImageResource(R.mipmap.common_icon_delete_dis);
            v_View.setVisibility(View.GONE);
        }
    }

    /**
     * For request 103, a toast is shown when the first permission was denied or the result arrays
     * are empty, as they are when the request is interrupted. A grant needs no action here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 103:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.is_opene_permissions));
                }
                break;
            default:
                break;
        }
    }
}
