/*
 * Shows the media stored on the connected camera as a three-column grid with pull-to-refresh,
 * paging, multi-select, download and delete. A presenter does the fetching and calls back into
 * onRefreshOK, onLoadMoreOK, onDeleteOK and the download callbacks. It is CamListP unless
 * setPresenter supplies one first. The adapter is built on the listList wrapper, so each callback
 * edits listList and then notifies the adapter. A Handler loop re-requests the list every 2.5 s
 * while it stays empty, and is stopped when a result arrives, when the empty or disconnected
 * layout is shown, or when the page is hidden or paused. Wi-Fi events and broadcasts switch the
 * view between the grid, a connect prompt and a take-a-picture prompt, and the hosting
 * PhotoListActivity is told about selection state.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv.cam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.WifiListActivity;
import com.solvatix.xiaomocamera.activity.mode.WifiInfo;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.LogUtils;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.SearchWifiDialog;
import com.solvatix.xiaomocamera.wifi.MoWifiManager;
import com.solvatix.xiaomocamera.zzcode.bean.ImagesPropertiesBean;
import com.solvatix.xiaomocamera.zzcode.bean.MomediaWrraper;
import com.solvatix.xiaomocamera.zzcode.service.DowLoadService;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.HorizentalAlbumActivity;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotolisAdapter;
import com.solvatix.xiaomocamera.zzcode.utils.DensityUtils;
import com.solvatix.xiaomocamera.zzcode.utils.DialogAnimationUtils;
import com.solvatix.xiaomocamera.zzcode.utils.DialogHelp;
import com.solvatix.xiaomocamera.zzcode.widget.SwipeRefreshView;
import com.solvatix.xiaomocamera.zzcode.widget.sectionrec.SectionedSpanSizeLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 摄像头相册
 */

public class CamAlbumFragment extends Fragment implements ICamListContract.ICamListView,MoWifiManager.OnWifiEventListener,MoWifiManager.WifiSwitchStatusListener {
    private static final String TAG ="CamAlbumFragment" ;
    private final String PROPERTIESFILENAME = "imagesproperties.json";
    private AlertDialog mDeleteDialog;
    private ICamListContract.ICamListPresenter mPresenter;
    private SwipeRefreshView mSwipeRefreshView;
    private RecyclerView mRecyclerView;
    private PhotolisAdapter photoListAdapter;
    private TextView mTvNotice;
    private TextView mTvDelNotice;
    private ProgressBar mLoadProgress;
    private Button mCancle;
    private Gson gson = new Gson();
    /**
     * ID of the last item received, parsed as an int and passed to the presenter's loadMore as the
     * paging position; it stays 1 until the first result arrives.
     */
    private int endIndex = 1;
    private int totalCount=0;
    private AlertDialog downDialog;
    private boolean isAll;
    private boolean isCh;
    private SearchWifiDialog mSearchWifiDialog;
    private RelativeLayout camErrorLayout;
    private Button camError_Button;
    private MoMedia clickMoMedia;
    private ImageView camError_Image;
    private TextView camError_TextView;
    /**
     * The adapter is constructed on this same wrapper, so clearing or adding here and then calling
     * notifyDataSetChanged is how the grid content changes.
     */
    private MomediaWrraper listList = new MomediaWrraper();
    /**
     * Set to "1" when a progress update had a total of exactly one, otherwise "0"; onDownOK delays
     * closing the counted dialog by 1 s only for "1".
     */
    private String loadType = "0";
    private int mTotal = 0;
    /**
     * Message code of the empty-list retry loop: refreshTrime(0) posts it and removeMessages(0)
     * cancels it.
     */
    private final int CANCLEFAG = 0;
    /**
     * Delay between retry ticks; together with the counter in handleMessage, the load-failed toast
     * appears on every fourth empty tick, about 10 s apart.
     */
    private final long DELAYMILLIS = 2500;
    private RelativeLayout doanLoadOnePicture;
    private int activityFlag ; //1: 去拍照时打开远程预览，其他值: 关闭当前页面
    public void setActivityFlag(int activityFlag) {
        this.activityFlag = activityFlag;
    }

    @Override
    public void onWifiEnabled() {

    }

    @Override
    public void onCameraConnected() {

    }

    @Override
    public void onFailure(int errCode) {

    }

    @Override
    public void onGetScanMoWifiList(ArrayList<WifiInfo> listWifi) {

    }

    @Override
    public void wifiSwtichStatus(int flag) {
        // Only status 106 is acted on, by switching to the disconnected layout; every other code
        // is ignored.
        if(flag== 106){
            disconnectMoCamera();
        }
    }

    @Override
    public void wifiConnectSucceed(String wifiName) {
        LogUtils.i("CamAlbumFragment","相机相册页面,wifi 连接成功 "+wifiName);
        // A null name or one containing "<" does not trigger a reload.
        if(wifiName !=null){
            if(!wifiName.contains("<")){
                refreshCamView();
            }
        }
    }

    /**
     * Counts empty ticks of the retry loop; it is reset to 0 wherever the loop is stopped so the
     * next loop counts afresh.
     */
    private int refreshCount =0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page stops the retry loop and resets its counter, so a hidden tab does not
        // keep polling the camera.
        if(!isVisibleToUser){//如果不是当前页面
           handler.removeMessages(0);
           refreshCount = 0;
        }
    }

    /**
     * Turns checking mode on or off in the adapter. Leaving it unchecks every item in the wrapper,
     * redraws, and re-evaluates the empty layout; the circle markers follow the new mode either
     * way. Any exception raised inside is caught and ignored.
     */
    public void setCh(boolean ch) {
        try {
            isCh = ch;
            if(photoListAdapter ==null){
                mRecyclerView.setAdapter(photoListAdapter);
            }else{
                photoListAdapter.setInCheckingMode(isCh);
                photoListAdapter.notifyDataSetChanged();
            }
            if(!isCh){
                ArrayList<MoMedia> listUIitemBeans = photoListAdapter.getMomediaWrraper().getListUIitemBeans();
                Iterator<MoMedia> iterator = listUIitemBeans.iterator();
                while (iterator.hasNext()) {
                    MoMedia next = iterator.next();
                    next.isChecked = false;
                }
                //清空
                photoListAdapter.notifyDataSetChanged();
                // With an empty wrapper this swaps the grid for the take-a-picture layout.
                showEmptyView(listUIitemBeans);
            }
            if(photoListAdapter !=null){
                photoListAdapter.setIsShowCircle(ch);
            }
        }catch (Exception e){

        }
    }

    //清空临时chooseList
    public void clearTempList(){
        if(photoListAdapter !=null){
            photoListAdapter.clearTempList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cam_album, container, false);

        return  view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       // Builds the search, download-progress and delete-confirm dialogs before any listener that
       // shows them is attached.
       initDialog();
        mRecyclerView = ((RecyclerView) view.findViewById(R.id.recycler));
        doanLoadOnePicture = (RelativeLayout)view.findViewById(R.id.doanLoadOnePicture);
        // Adds 6 dp of spacing on all four sides of every cell.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtils.dp2px(getContext(),6.0F);
                outRect.right = DensityUtils.dp2px(getContext(),6.0F);
                outRect.bottom = DensityUtils.dp2px(getContext(),6.0F);
                outRect.top = DensityUtils.dp2px(getContext(),6.0F);
            }
        });
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);/////设置recyclerview局部刷新不要闪烁
        // The adapter lives in a field, so if the view is recreated the same adapter and its
        // selection state are reused with the new RecyclerView.
        if(photoListAdapter == null){
            photoListAdapter = new PhotolisAdapter(getActivity(), listList, new PhotolisAdapter.ChooseCallback() {
                @Override
                public void chooseSize(int size) {
                    // The selected-item count is forwarded only when the hosting activity
                    // implements ChooseCallback.
                    if(getActivity()instanceof ChooseCallback){
                        ((ChooseCallback) getActivity()).chooseCamSize(size);
                    }
                }
            });
        }
        photoListAdapter.setOnItemClickListener(new PhotolisAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ArrayList<MoMedia> lists, int position,MoMedia moMedia) {
                // Remembers the tapped item and opens the horizontal viewer with the whole list
                // and the tapped position, passing "cam" as from and 0 as fragmentflag.
                clickMoMedia = moMedia;
                Intent intent = new Intent(getActivity(), HorizentalAlbumActivity.class);
                intent.putExtra("fragmentflag",0);
                intent.putExtra("list",lists);
                intent.putExtra("position",position);
                intent.putExtra("from","cam");

                StatisticsHelper.onEvent(getContext(),"photo_camera_deleteimage");
                startActivity(intent);
            }
        });

        // Three columns; SectionedSpanSizeLookup decides, position by position, how many of them a
        // cell spans.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(photoListAdapter,layoutManager);
        layoutManager.setSpanSizeLookup(lookup);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(photoListAdapter);
        mSwipeRefreshView = ((SwipeRefreshView) view.findViewById(R.id.srl));
        mSwipeRefreshView.setColorSchemeResources(R.color.refreshcolor_id);
        // Created here only if setPresenter has not already supplied one.
        if(mPresenter == null){
            mPresenter = new CamListP(this);
        }
        //相机相册刷新
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                 // Outside selection mode, both the adapter and the activity are reset to the
                 // non-checking state before reloading.
                 if(!isCh){
                     photoListAdapter.setInCheckingMode(false);
                     ((PhotoListActivity)getActivity()).deleteOkCallBack(false);
                 }
                // Ends any load-more state, asks the presenter for a fresh list and starts the
                // empty-list retry loop.
                mSwipeRefreshView.setLoading(false);
                mPresenter.refresh();
                refreshTrime(0);
            }
        });
        //相机相册加载更多
        mSwipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                boolean refreshing = mSwipeRefreshView.isRefreshing();
                // Load-more is ignored while a refresh is in progress; otherwise endIndex is
                // passed as the paging position.
                if(!refreshing) {
                    mPresenter.loadMore(endIndex);
                }
            }
        });


         camErrorLayout = (RelativeLayout)view.findViewById(R.id.camErrorLayout);
         camError_Button = (Button)view.findViewById(R.id.camError_Button);
         camError_Button.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // The action depends on the button's current text: showEmptyView sets
                 // go_take_picture and disconnectMoCamera sets connect_robotmo. For
                 // go_take_picture, activityFlag 1 opens the remote preview and any other value
                 // finishes the activity; any other text opens the Wi-Fi list with source "1".
                 String buttontext = camError_Button.getText().toString();
                 if (buttontext.equals(getContext().getString(R.string.go_take_picture))){//去拍照
                     if(activityFlag ==1){
                         Intent intent = new Intent(getContext(), RemotePreviewActivity.class);
                         startActivity(intent);
                     }else{
                         getActivity().finish();
                     }
                 }else{
                     Intent closeIntent = new Intent(getContext(), WifiListActivity.class);
                     closeIntent.putExtra("source", "1");
                     startActivity(closeIntent);
                 }
             }
         });

         camError_Image = (ImageView)view.findViewById(R.id.camError_Image);
         camError_TextView = (TextView)view.findViewById(R.id.camError_TextView);
    }

    /**
     * camReceiver and mDownLoadReciver are registered here and unregistered in onPause. The first
     * reload waits 300 ms after resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and removed only in onDestroy.
        MoWifiManager.getInstance().setWifiSwitchStatusListener(this);
        StatisticsHelper.UMengTCAgentFragment.onResume(getClass().getName());
        IntentFilter filter = new IntentFilter("action_download");//下载进度
        getActivity().registerReceiver(mDownLoadReciver, filter);

        IntentFilter filterphoto = new IntentFilter();//拍照 停止表情
        filterphoto.addAction("take_photo_result");
        filterphoto.addAction("take_image_series_result");
        filterphoto.addAction("take_expression_stop");
        filterphoto.addAction("take_video_result");

        getActivity().registerReceiver(camReceiver,filterphoto);
        // Posted through the fragment's handler, so onPause's removeCallbacksAndMessages cancels
        // this pending reload if the page is paused within the 300 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCamView();
            }
        },300);
    }

    /**
     * Prefers the media list cached in CurrentActivityStatusManager: if it is non-empty and the
     * fragment is attached, it is copied into the wrapper without asking the camera. Otherwise the
     * socket state chooses between loading from the camera and showing the connect prompt.
     */
    private void refreshCamView() {
        ArrayList<MoMedia> lists = CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().getLists();
        //getContext()可能为null
        if (getContext()!=null&&lists !=null&&lists.size() > 0) {
            mSwipeRefreshView.setRefreshing(false);
            // Cleared before addAll so the cached list replaces the grid content instead of being
            // appended to it.
            listList.clear();
            listList.addAll(lists);
            photoListAdapter.notifyDataSetChanged();
        }else{
            MoWifiManager.getInstance().getWifiAdmin().getSSID();
            boolean connected = MoSocketManager.getInstance().isConnected();
            if(connected){
                connectMoCamera();
            }else{
                disconnectMoCamera();
            }

        }
    }


    //相机连接上wifi
    private void connectMoCamera() {
        mSwipeRefreshView.setVisibility(View.VISIBLE);
        camErrorLayout.setVisibility(View.GONE);
        mSwipeRefreshView.setRefreshing(true);
        // Shows the grid with its spinner, then waits 1 s before asking the presenter and starting
        // the retry loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    mPresenter.refresh();
                    refreshTrime(0);
            }
        },1000);
    }


    private void disconnectMoCamera() {
        // Runs only while attached, since it reads strings through getContext.
        if(getContext() !=null){
            // refreshFlag is marked only when activityFlag is not 1.
            if(activityFlag !=1){
                refreshFlag = 1;
            }
            mSwipeRefreshView.setVisibility(View.GONE);
            camErrorLayout.setVisibility(View.VISIBLE);
            // The retry loop is stopped and its counter reset while the connect prompt is shown.
            handler.removeMessages(0);
            refreshCount =0;
            camError_Button.setText(getContext().getString(R.string.connect_robotmo));
            camError_Image.setImageResource(R.mipmap.common_bg_xiaomo_error_bg);
            camError_TextView.setText(getContext().getString(R.string.connect_morobot));
            if(getActivity() !=null){
                ((PhotoListActivity)getActivity()).setVisivbleChooseTxv(View.INVISIBLE,0);
            }
        }

    }

    public int getRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(int refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    private int refreshFlag = 0 ;//1: 相机断开后需要刷新
    //列表为空时定时重新刷新
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           int what = msg.what;
           switch (what){
               case CANCLEFAG:
                   // A filled list ends the loop, because nothing is rescheduled.
                   if(listList.size() >0){
                   }else{
                       if(refreshCount++>2){
                           refreshCount =0;
                           if(getContext() !=null){
                               Toast.makeText(getContext(),getActivity().getResources().getString(R.string.AlbumLoadFailedManualRefresh),Toast.LENGTH_LONG).show();
                           }
                           mPresenter.refresh();
                           refreshTrime(0);
                       }else{
                           // Turning refreshing off and then on again restarts the spinner
                           // indicator.
                           mSwipeRefreshView.setRefreshing(false);
                           mSwipeRefreshView.setRefreshing(true);
                           mPresenter.refresh();
                           refreshTrime(0);
                       }
                   }
                   break;
           }
        }
    };


    /**
     * Handles progress broadcasts sent with action_download. The error flag wins over success, and
     * if neither is set the update is treated as progress, with missing extras read as 0. Example:
     * progress 2 and max 5 become onDowning(2, 5), which shows the counted dialog at (2/5).
     */
    private BroadcastReceiver mDownLoadReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int max = intent.getIntExtra("intent_download_max", 0);
            int progress =  intent.getIntExtra("intent_download_progress", 0);
            boolean errorTrends =  intent.getBooleanExtra("intent_download_error", false);
            boolean isSuccess = intent.getBooleanExtra("intent_download_success", false);
            if (errorTrends) {
                onDownErro(getActivity().getResources().getString(R.string.downloaderror));
            } else if (isSuccess) {
                onDownOK();
            } else {
                onDowning(progress, max);
            }
        }

    };

    /**
     * Each listed camera capture or expression action reloads the list through the presenter
     * without starting the retry loop; only actions in the onResume filter are delivered here.
     */
    private BroadcastReceiver camReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("take_photo_result")|| action.equals("take_photo_result")||
                    action.equals("take_image_series_result")||action.equals("take_expression_start")||
                    action.equals("take_expression_stop")||action.equals("take_video_result")){
                mPresenter.refresh();
            }

        }
    };
    /**
     * Number of selections restored in onRefreshOK; an image series counts as the number of images
     * it contains.
     */
    private int count;
    /**
     * Creates the three dialogs once per view: the Wi-Fi search dialog, the counted download
     * dialog and the delete confirmation. The views they hold are kept in fields for later
     * updates.
     */
    private void initDialog() {
        mSearchWifiDialog = new SearchWifiDialog(getActivity(), R.style.dialog,
                R.layout.search_wifi_dialog_layout,
                SearchWifiDialog.DialogState.SEARCH);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        downDialog = builder.create();
        View view = View.inflate(getContext(), R.layout.dialog_down_loading, null);
        downDialog.setView(view,0,0,0,0);
        // Not cancelable, so the download dialog closes only through its cancel button or the
        // download callbacks.
        downDialog.setCancelable(false);
        mTvNotice = ((TextView) view.findViewById(R.id.tv_notice));
        mLoadProgress = ((ProgressBar) view.findViewById(R.id.load_progress));
        mCancle = (Button)view.findViewById(R.id.cancle);

        builder = new AlertDialog.Builder(getContext());
        mDeleteDialog = builder.create();
        view = View.inflate(getContext(), R.layout.dialog_confirm, null);
        mDeleteDialog.setView(view,0,0,0,0);
        mTvDelNotice = ((TextView) view.findViewById(R.id.tv_notice));
        Button btnPos = (Button) view.findViewById(R.id.btn_pos);
        Button btnNag = (Button) view.findViewById(R.id.btn_nag);
        btnPos.setText(getActivity().getResources().getString(R.string.makeSure));
        btnNag.setText(getActivity().getResources().getString(R.string.cancle));
        mTvDelNotice.setText(getActivity().getResources().getString(R.string.makeSureDeleteSelectedPhoto));
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //删除
                mDeleteDialog.dismiss();
                // Whether this is a delete-all is read back from the notice text, because
                // deleteChoosed puts clear_photolist into it only for delete-all.
                mPresenter.deleteChoose(photoListAdapter.getChoosedList(),mTvDelNotice.getText().toString().contains(getActivity().getResources().getString(R.string.clear_photolist)));
                if(mTvDelNotice.getText().toString().contains(getActivity().getResources().getString(R.string.clear_photolist))){
                    StatisticsHelper.onEvent(getContext(),"photolist_click_deleteall_surebutton");
                }else{
                    StatisticsHelper.onEvent(getContext(),"photolist_deleteselect_surebutton");
                }
                // Cleared on both buttons, so the next deleteChoosed call sets it afresh.
                isAll =false;
            }
        });
        btnNag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                if(mTvDelNotice.getText().toString().contains(getActivity().getResources().getString(R.string.clear_photolist))){
                    StatisticsHelper.onEvent(getContext(),"photolist_click_deleteall_cancelbutton");
                }else{
                    StatisticsHelper.onEvent(getContext(),"photolist_deleteselect_cancelbutton");
                }
                mDeleteDialog.dismiss();
                isAll =false;
            }
        });

    }

    @Override
    public void setPresenter(ICamListContract.ICamListPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Starts a download of the chosen items. The first progress call uses the selected-photo
     * count, so a count above 1 opens the counted dialog and 1 or less opens the animated one.
     * With nothing chosen nothing happens; the two branches differ only in the multi-item
     * statistics event.
     */
    public void downChoosed() {
        if(photoListAdapter.getChoosedList().size() >1){
            StatisticsHelper.onEvent(getContext(),"photolist_selectpictures_download");//多图
            onDowning(0,photoListAdapter.getSelecetPhotoCount());
            DowLoadService.down(getActivity(), photoListAdapter.getChoosedList());
        }else if(photoListAdapter.getChoosedList().size() >0){
            onDowning(0,photoListAdapter.getSelecetPhotoCount());
            DowLoadService.down(getActivity(), photoListAdapter.getChoosedList());
        }
    }

    public ArrayList<MoMedia> getChoosedList(){
        return photoListAdapter.getChoosedList();
    }
    /**
     * Opens the confirm dialog. Delete-all shows it even when nothing is chosen, with the
     * clear_photolist question and a grey second line. A normal delete shows it only when at least
     * one item is chosen.
     */
    public void deleteChoosed(boolean isAll) {
        this.isAll = isAll;
       if(isAll){
           StatisticsHelper.onEvent(getContext(),"photolist_selectpicture_deleteall");
           mTvDelNotice.setText(Html.fromHtml(getActivity().getResources().getString(R.string.clear_photolist)+" ?<font size=\"3\" color=\"#9B9B9B\"><\\br>"+getActivity().getResources().getString(R.string.cannot)+"</font>"));
           mDeleteDialog.show();
       }else{
           StatisticsHelper.onEvent(getContext(),"photolist_selectpicture_delete");
           if(photoListAdapter.getChoosedList().size() >0){
               mTvDelNotice.setText(getActivity().getResources().getString(R.string.makeSureDeleteSelectedPhoto));
               mDeleteDialog.show();
           }
       }
    }

    public void chooseAll() {
       photoListAdapter.chooseAll();
    }


    @Override
    public void onRefreshOK(ArrayList<MoMedia> lists, int totalCount) {
        // endIndex becomes the last item's ID, and Integer.parseInt throws on a non-numeric ID. An
        // empty result leaves endIndex unchanged.
        if (lists.size() > 1) {
            Log.i("endIndex", "endIndex" + Integer.parseInt(lists.get(lists.size() - 1).getmID()));
            endIndex = Integer.parseInt(lists.get(lists.size() - 1).getmID());
        } else if (lists.size() == 1) {
            Log.i("endIndex", "endIndex = 0" + Integer.parseInt(lists.get(0).getmID()));
            endIndex = Integer.parseInt(lists.get(0).getmID());
        }
        if(isCh &&photoListAdapter !=null){
            photoListAdapter.setIsShowCircle(isCh);
        }
        // The retry loop is stopped and count is rebuilt from zero, so the selected total reflects
        // only items present in this result.
        count=0;
        handler.removeMessages(0);
        refreshCount =0;
        mSwipeRefreshView.setRefreshing(false);
        this.totalCount = totalCount;
        // The wrapper is emptied and redrawn before selections are restored and the new items are
        // added.
        listList.clear();
        photoListAdapter.notifyDataSetChanged();
        //选择模式下恢复之前选中的项
        if(isCh){
            ArrayList<MoMedia> choosedListTemps = photoListAdapter.getTempList();
            if(null!=choosedListTemps&&choosedListTemps.size()>0){
                for (MoMedia listUIitemBean : lists) {
                    for (MoMedia moMedia : choosedListTemps) {
                        // An item counts as still selected when its thumbnail URI matches a
                        // remembered choice. Example: a matching series of 4 images plus one
                        // matching photo gives a count of 5.
                        if(moMedia.getmThumbnailFileUri().equals(listUIitemBean.getmThumbnailFileUri())){//同一张图.isChoosed
                            if(moMedia.isImageSeries()){
                                count+=((MoImageSeries)moMedia).getImageSeries().size();
                            }else{
                                count++;
                            }
                            listUIitemBean.isChecked = moMedia.isChecked ;
                        }
                    }
                }
            }
        }

        // Outside checking mode count stays 0, so this resets the selected total.
        photoListAdapter.setSelecetPhotoCount(count);
        listList.addAll(lists);
        photoListAdapter.notifyDataSetChanged();
        showEmptyView(lists);
    }

    private void showEmptyView(List list) {
        // Does nothing for a null list or a detached fragment.
        if(list !=null&&getContext() !=null){
            if(list.size() >0){
                camErrorLayout.setVisibility(View.GONE);
                mSwipeRefreshView.setVisibility(View.VISIBLE);
                if(getActivity() !=null){
                    ((PhotoListActivity)getActivity()).setVisivbleChooseTxv(View.VISIBLE,list.size());
                }
            }else{
                // An empty result stops the retry loop, and the take-a-picture layout replaces the
                // grid instead of polling on.
                handler.removeMessages(0);
                refreshCount =0;
                camErrorLayout.setVisibility(View.VISIBLE);
                camError_Button.setText(getContext().getString(R.string.go_take_picture));
                camError_Image.setImageResource(R.mipmap.common_bg_connection);
                camError_TextView.setText(getContext().getString(R.string.no_picture_takeit));
                mSwipeRefreshView.setVisibility(View.GONE);
                if(getActivity() !=null){
                    ((PhotoListActivity)getActivity()).setVisivbleChooseTxv(View.INVISIBLE,list.size());
                }
            }
        }

    }

    /**
     * Appends a page. A null or empty page only ends the loading indicator and leaves endIndex as
     * it was, so the next load-more sends the same value.
     */
    @Override
    public void onLoadMoreOK(ArrayList<MoMedia> lists, int totalCount) {
        if(isCh &&photoListAdapter !=null){
            photoListAdapter.setIsShowCircle(isCh);
        }
        this.totalCount = totalCount;
        mSwipeRefreshView.setLoading(false);
        if (lists != null&&lists.size() > 0) {
            listList.addAll(lists);
            photoListAdapter.notifyDataSetChanged();
            endIndex = Integer.parseInt(lists.get(lists.size() - 1).getmID());
        }
    }

    @Override
    public void onDowning(int done, int total) {
        // A total above 1 uses the counted progress dialog; 1 or less uses the animated dialog,
        // which ignores done.
        if(total>1){
            downLoadPictureLists(done,total);
        }else{
            downLoadPictureList();
        }
    }

    private DialogAnimationUtils dialogAnimationUtils;
    private void downLoadPictureList() {
        // The animation helper is created once and reused; onDownOK and onDownErro dismiss it only
        // if it exists.
        if(dialogAnimationUtils == null){
            dialogAnimationUtils = new DialogAnimationUtils(getContext());
        }
        dialogAnimationUtils.showDialogAnimation();

    }

    /**
     * Holds the latest done and remaining counts as strings.
     */
    final HashMap<String,String> map = new HashMap<>();

    private void downLoadPictureLists(int done, int total) {
        mTotal = total;
        // Example: done 3 and total 8 set left to "5", show "(3/8)" and put the bar at 3 of 8.
        map.put("done",""+done);
        map.put("left",""+(total-done));
        Log.e("done",done+"max "+total);
        // The cancel listener is attached each time the dialog opens. A download whose total
        // exceeds 20, or one of 20 or fewer whose chosen videos sum above 20 by getmTime, asks for
        // confirmation first; otherwise it cancels at once.
        if(!downDialog.isShowing()){
            downDialog.show();
            mCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mTotal >0&&mTotal >20){
                        showDialogHelp();
                    }else if(mTotal <=20){
                        int videoTotalTime = getVideoTotalTime(photoListAdapter.getChoosedList());
                        if(videoTotalTime >20){
                            showDialogHelp();
                        }else{
                            DowLoadService.cancleDowning();
                            downDialog.dismiss();
                        }
                    }
                }
            });
        }
        mTvNotice.setText(getActivity().getResources().getString(R.string.downloading)+"（"+done+"/"+total+"）");
                if(total ==1){
                    loadType = "1";
                }else{
                    loadType = "0";
                }
                mLoadProgress.setMax(total);
                mLoadProgress.setProgress(done);
    }

    /**
     * Sums getmTime over the MoVideo entries only; other media add nothing, and an empty list
     * gives 0.
     */
    private int getVideoTotalTime(ArrayList<MoMedia> choosedList) {
        int videoTotalTime =0;
        for (int i = 0; i < choosedList.size(); i++) {
            MoMedia moMedia = choosedList.get(i);
            if(moMedia instanceof MoVideo){
                 videoTotalTime = videoTotalTime+((MoVideo)moMedia).getmTime();
            }
        }
        return videoTotalTime;
    }

    /**
     * The confirm button cancels the service and closes both dialogs; the other button closes only
     * this prompt and the download goes on.
     */
    private void showDialogHelp() {
        DialogHelp.getConfirmDialogCusView(getActivity(), getActivity().getResources().getString(R.string.cancleDownload) + " ?",
                getActivity().getResources().getString(R.string.dialog_update_confirm), getActivity().getResources().getString(R.string.update_model_is_continue_download), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DowLoadService.cancleDowning();
                        dialog.dismiss();
                        downDialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onDeleteOK(ArrayList<MoMedia> lists,boolean isAll) {
        // Applies a finished delete locally: the choices are removed from the adapter, the deleted
        // items leave the wrapper, and checking mode ends.
        photoListAdapter.removeChoosed();
        listList.removeAll(lists);

        if(listList.size() ==0){
            ((PhotoListActivity)getActivity()).setVisivbleChooseTxv(View.INVISIBLE,listList.size());
        }
        setCh(false);
        // Delete-all also zeroes the selected count, empties the wrapper and shows the empty
        // layout.
        if(isAll){
            photoListAdapter.setSelecetPhotoCount(0);
            listList.clear();
            photoListAdapter.notifyDataSetChanged();
            showEmptyView(listList.getListUIitemBeans());
        }
        if(getActivity() !=null){
            ((PhotoListActivity)getActivity()).setTexTvChoose(getActivity().getResources().getString(R.string.select));
            ((PhotoListActivity)getActivity()).deleteOkCallBack(false);
        }
        if(isCh &&photoListAdapter !=null){
            photoListAdapter.setIsShowCircle(isCh);
        }
        // When the delete-photo preference is on, the list is also reloaded from the camera.
        boolean isDeletePhoto = SharedPreferencesUtil.getIsDeletePhoto();
        if(isDeletePhoto){
            mPresenter.refresh();
        }
        // Notifies other receivers 1 s later; this is skipped if the fragment has detached by
        // then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity()!=null)
                    getActivity().sendBroadcast(new Intent("delete_image_success"));
            }
        },1000);

    }

    @Override
    public void onPause() {
        super.onPause();
        // These calls pair with the registrations in onResume. Unregistering a receiver that is
        // not registered throws IllegalArgumentException, so the two must stay balanced.
        getActivity().unregisterReceiver(camReceiver);
        getActivity().unregisterReceiver(mDownLoadReciver);
        // Clears every pending message and runnable on the handler: the retry loop, the 300 ms
        // resume reload and connectMoCamera's 1 s request.
        handler.removeCallbacksAndMessages(null);
        refreshCount = 0;
        StatisticsHelper.UMengTCAgentFragment.onPause(getClass().getName());
    }

    @Override
    public void onDownOK() {
        // The animated dialog closes with the success text only when the counted dialog is not
        // open.
        if(dialogAnimationUtils !=null&& !downDialog.isShowing()){
            dialogAnimationUtils.dismissDialogAnimation(2000,getString(R.string.downloadok));
        }
        if (downDialog.isShowing()) {
            // The counted dialog closes after 1 s when loadType is "1", otherwise at once.
            if(loadType.equals("1")){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downDialog.dismiss();
                    }
                },1000);
            }else{
                downDialog.dismiss();
            }
        }
            // Afterwards the temporary choices are cleared and selection ends.
            photoListAdapter.clearTempList();
            selecetStatus();

    }

    /**
     * Resets the activity's choose label, deletes the chosen items through the presenter if the
     * delete-photo preference is on, and leaves checking mode. The chosen list is handed over
     * before setCh(false) unchecks every item.
     */
    private void selecetStatus() {
        if(getActivity() !=null){
            ((PhotoListActivity)getActivity()).setTexTvChoose(getActivity().getResources().getString(R.string.select));
        }
        boolean isDeletePhoto = SharedPreferencesUtil.getIsDeletePhoto();
        if(isDeletePhoto){
            mPresenter.deleteChoose(photoListAdapter.getChoosedList(),false);
        }
        setCh(false);
        if(getActivity() !=null){
            ((PhotoListActivity)getActivity()).deleteOkCallBack(false);
        }
    }

    @Override
    public void onDownErro(String e) {
        // With exactly one chosen item and an existing animation, the animation closes with the
        // error text; any other case just closes the counted dialog if it is open.
        if(photoListAdapter.getChoosedList().size() ==1 && dialogAnimationUtils !=null){
            dialogAnimationUtils.dismissDialogAnimation(2000,getString(R.string.downloaderror));
        }else{
            if (downDialog.isShowing()) {
                downDialog.dismiss();
            }
        }
    }

    @Override
    public void onRefeshErr() {
        mSwipeRefreshView.setRefreshing(false);
        // The spinner always stops, but the toast is shown only while attached.
        if(getActivity() != null){
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.albumDataLoadFailedManualAgainRefresh)+"!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadErr() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MoWifiManager.getInstance().removeWifiSwitchStatusListener(this);
        // Clearing the shared cached list means a later refreshCamView asks the camera instead of
        // reusing it.
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().getLists().clear();
    }

    /**
     * All callers pass 0, which is CANCLEFAG, so each call schedules one retry tick 2500 ms later.
     */
    private void refreshTrime(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessageDelayed(msg,DELAYMILLIS);
    }

    /**
     * Takes comma-separated image IDs, removes entries with a matching imageId from
     * imagesPropertiesBean.images and returns the same object. Each piece goes through
     * Integer.parseInt, so a non-numeric piece throws NumberFormatException.
     */
    private ImagesPropertiesBean analysisData(ImagesPropertiesBean imagesPropertiesBean, String deleteAssetsImageFileGson) {
        String[] deleteId = deleteAssetsImageFileGson.split(",");
        for (int i = 0; i < deleteId.length; i++) {
            for (int j = 0; j < imagesPropertiesBean.images.size(); j++) {
                if(Integer.parseInt(deleteId[i]) == imagesPropertiesBean.images.get(j).imageId){
                    imagesPropertiesBean.images.remove(j);
                }
            }
        }
        return imagesPropertiesBean;
    }

    /**
     * Implemented by a hosting activity that wants the selected-item count reported by the
     * adapter.
     */
    public interface ChooseCallback{
        void chooseCamSize(int size);
    }


    /**
     * Builds a MoImage for each properties entry, walking from the last entry to the first and
     * appending each at the end of images. Entries [A, B, C] are therefore added as C, B, A after
     * the existing items. Each gets type "image", create time 0 and its imageId as a string, and
     * the same list is returned.
     */
    private ArrayList<MoMedia> addImagesHeaderImages(ArrayList<MoMedia> images, ImagesPropertiesBean imagesProperties) {
        for (int i =imagesProperties.images.size()-1; i >=0; i--) {
            MoImage moImage = new MoImage();
            moImage.setmFileUri(imagesProperties.images.get(i).imagePath);
            moImage.setmType("image");
            moImage.setmID(""+imagesProperties.images.get(i).imageId);
            moImage.setmCreateTime(0);
            moImage.setmThumbnailFileUri(imagesProperties.images.get(i).imageThumbnailPath);
            images.add(images.size(),moImage);
        }
        return images;
    }

    private ImagesPropertiesBean imagesPropertiesBean = null;

}
