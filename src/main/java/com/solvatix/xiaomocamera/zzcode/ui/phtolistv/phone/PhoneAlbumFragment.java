/*
 * Shows the photos stored on the phone in a three-column sectioned grid, with pull-to-refresh, a
 * selection mode and confirmed deletion. It creates a PhoneListP if no presenter was set, and asks
 * it to refresh when the view is created, when the page becomes visible and 500 ms after each
 * resume. onRefreshOK copies the result into listList, the adapter's data set, and keeps the list
 * itself in mediaListList. Deletion runs deleteChoosed, then the dialog, then clickOk, then the
 * presenter, then deleteok, with isDeleteAll carrying the mode between these steps. Several paths
 * cast the host to PhotoListActivity, so the host must be one.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv.phone;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.permissions.PermissionsUtil;
import com.solvatix.xiaomocamera.zzcode.bean.MomediaWrraper;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.HorizentalAlbumActivity;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotolisAdapter;
import com.solvatix.xiaomocamera.zzcode.utils.ConstomDialog;
import com.solvatix.xiaomocamera.zzcode.utils.DensityUtils;
import com.solvatix.xiaomocamera.zzcode.utils.ToastUtil;
import com.solvatix.xiaomocamera.zzcode.widget.sectionrec.SectionedSpanSizeLookup;

import java.util.ArrayList;

public class PhoneAlbumFragment extends Fragment implements IPhoneListContract.IPhoneListView,
        ConstomDialog.DialogClickListener {
    private PhotolisAdapter photoListAdapter;
    private SwipeRefreshLayout mSwipeRefreshView;
    private RecyclerView mRecyclerView;
    private ConstomDialog constomDialog;
    /**
     * True while selection mode is on; it is set only through setCh, which also updates the
     * adapter.
     */
    private boolean isCh;
    /**
     * Data set handed to the adapter at construction; every change to it is followed by
     * notifyDataSetChanged.
     */
    private MomediaWrraper listList=new MomediaWrraper();
    /**
     * Latest list from the presenter. clickOk deletes it whole in delete-all mode, and its size
     * decides the empty view and the host's choose text.
     */
    private ArrayList<MoMedia> mediaListList=new ArrayList<>();
    private RelativeLayout relativeLayout;
    /**
     * Set in deleteChoosed, read in clickOk, and reset whenever the page is hidden.
     */
    private boolean isDeleteAll;


    /**
     * Can run before onViewCreated, while mPresenter is still null; in that case the refresh is
     * skipped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page discards a pending delete-all choice.
        if (!isVisibleToUser){
            isDeleteAll = false;
        }
        if (isVisibleToUser && mPresenter != null){
            mPresenter.refresh();
        }
    }

    public boolean isCh() {
        return isCh;
    }

    /**
     * Turning selection off also unchecks every item and empties the adapter's temp list, through
     * clickCancle. photoListAdapter must exist already, so this works only after onViewCreated.
     */
    public void setCh(boolean ch) {
        isCh = ch;
        clickChoose(ch);
        clickCancle(ch);
        photoListAdapter.setInCheckingMode(isCh);
        photoListAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cam_album, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mSwipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.local_error);
        mSwipeRefreshView.setColorSchemeResources(R.color.refreshcolor_id);
        // Request code 2 is handled in onRequestPermissionsResult.
        if(!PermissionsUtil.externalStoragePermisson(getActivity())){
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
        }
        // Adds a 6 dp gap on every side of each cell.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtils.dp2px(getContext(), 6);
                outRect.right = DensityUtils.dp2px(getContext(), 6);
                outRect.bottom = DensityUtils.dp2px(getContext(), 6);
                outRect.top = DensityUtils.dp2px(getContext(), 6);
            }
        });
        // Passes the selected count to the host only when the host implements ChooseCallback.
        photoListAdapter = new PhotolisAdapter(getActivity(), listList, new PhotolisAdapter.ChooseCallback() {
            @Override
            public void chooseSize(int choosed) {
                if (getActivity() instanceof ChooseCallback){
                    ((ChooseCallback) getActivity()).choosePhoneSize(choosed);
                }

            }
        });
        photoListAdapter.setOnItemClickListener(new PhotolisAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ArrayList<MoMedia> list, int position, MoMedia moMedia) {
                // The viewer receives the whole list, the tapped position and the source tag
                // "phone".
                Intent intent = new Intent(getActivity(), HorizentalAlbumActivity.class);
                intent.putExtra("fragmentflag", 1);
                intent.putExtra("list", list);
                intent.putExtra("position", position);
                intent.putExtra("from", "phone");
                startActivity(intent);
            }
        });
        // Span sizes over the base of 3 columns come from a SectionedSpanSizeLookup built from
        // this adapter and this manager.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        SectionedSpanSizeLookup sectionedSpanSizeLookup = new SectionedSpanSizeLookup(photoListAdapter, layoutManager);
        layoutManager.setSpanSizeLookup(sectionedSpanSizeLookup);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(photoListAdapter);
        // A presenter set earlier through setPresenter is kept. Otherwise one is created, and its
        // constructor calls setPresenter on this fragment.
        if (mPresenter == null) {
            mPresenter = new PhoneListP(this, getContext());
        }
        mPresenter.refresh();

        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Outside selection mode, pulling to refresh turns off checking and calls the
                // host's deleteOkCallBack(false).
                if (!isCh){
                    photoListAdapter.setInCheckingMode(false);
                    ((PhotoListActivity)getActivity()).deleteOkCallBack(false);
                }
                mPresenter.refresh();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The no-argument Handler binds to the looper of the current thread, which is the main
        // thread for onResume.
        Handler handler = new Handler() {
        };
        // Shows the spinner and refreshes half a second after resume; onRefreshOK hides the
        // spinner again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshView.setRefreshing(true);
                mPresenter.refresh();
            }
        }, 500);
        // A new dialog is built on each resume, so deleteChoosed depends on onResume having run.
        constomDialog = new ConstomDialog(getContext());
        constomDialog.setOnDialogClickListener(this);
    }

    private IPhoneListContract.IPhoneListPresenter mPresenter;

    @Override
    public void setPresenter(IPhoneListContract.IPhoneListPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Only shows the confirmation; the delete starts in clickOk once the user agrees.
     */
    public void deleteChoosed(boolean isDeleteAll) {
        this.isDeleteAll = isDeleteAll;
        if (isDeleteAll){
            // The delete-all prompt is HTML: the clear prompt with a question mark, then a grey
            // note taken from R.string.cannot.
            constomDialog.showDialog(Html.fromHtml(getActivity().getResources().getString(R.string.clear_photolist)+" ?" +
                    "<font size=\"3\" color=\"#9B9B9B\"><\\br>"+ getActivity().getResources().getString(R.string.cannot) +"</font>"));
        }else {
            constomDialog.showDialog(getActivity().getResources().getString(R.string.makeSureDeleteSelectedPhoto));
        }
    }


    @Override
    public void clickOk() {
        constomDialog.disDialog();
        // In delete-all mode the whole last loaded list is sent. Otherwise only the checked items
        // are sent, and nothing happens when none are checked.
        if (isDeleteAll){
            mPresenter.deleteImages(mediaListList,isDeleteAll);
        }else {
            if (photoListAdapter.getChoosedList().size() > 0)
                mPresenter.deleteImages(photoListAdapter.getChoosedList(), false);
        }
    }

    @Override
    public void clickNo() {
        constomDialog.disDialog();
    }

    @Override
    public void onRefreshOK(ArrayList<MoMedia> mediaList) {
        mSwipeRefreshView.setRefreshing(false);
        // An empty result leaves the grid as it is and only clears mediaListList, which then shows
        // the empty view.
        if (mediaList.size()>0){
            // In selection mode, the checks held in the adapter's temp list are copied onto the
            // new items, and the selected count is restored from the size of that list.
            if (isCh){
                ArrayList<MoMedia>tTempList=photoListAdapter.getTempList();
                photoListAdapter.setSelecetPhotoCount(tTempList.size());
                exchangeData(mediaList,tTempList,true);
            }
            // listList is the object the adapter was built with, so it is refilled in place
            // instead of being replaced.
            listList.clear();
            photoListAdapter.notifyDataSetChanged();
            listList.addAll(mediaList);
            photoListAdapter.notifyDataSetChanged();
            // mediaListList now shares the presenter's list object, so a later clear() empties
            // that same list.
            mediaListList=mediaList;
        }else {mediaListList.clear();}
        // With no data, the local_error layout is shown and the swipe layout hidden; with data,
        // the reverse.
        relativeLayout.setVisibility(mediaListList.size()>0?View.GONE:View.VISIBLE);
        mSwipeRefreshView.setVisibility(mediaListList.size()>0?View.VISIBLE:View.GONE);
        if (getActivity()!=null){
            ((PhotoListActivity)getActivity()).setChooseTextView(mediaListList.size());
        }
    }

    public ArrayList<MoMedia>getMediaList(){
       return mediaListList;
   }

    @Override
    public void onLoadMoreOK(ArrayList<MoMedia> mediaList) {

    }

    @Override
    public void onRefeshErr() {

    }

    @Override
    public void onLoadErr() {

    }

    @Override
    public void deleteok(ArrayList<MoMedia> media, boolean isDeleteAll) {
        // Checked items are removed from the adapter and from listList, and then selection mode
        // ends.
        photoListAdapter.removeChoosed();
        listList.removeAll(media);
        activityRestore();
        // If everything was deleted, or nothing is left, all state is emptied and the empty view
        // is shown. For example, deleting 2 of 2 items leaves listList at 0 and takes this branch
        // even when isDeleteAll is false.
        if (isDeleteAll||listList.size()==0){
            mediaListList.clear();
            listList.clear();
            photoListAdapter.notifyDataSetChanged();
            relativeLayout.setVisibility(mediaListList.size()>0?View.GONE:View.VISIBLE);
            mSwipeRefreshView.setVisibility(mediaListList.size()>0?View.VISIBLE:View.GONE);
            if (getActivity()!=null){
                ((PhotoListActivity)getActivity()).setChooseTextView(mediaListList.size());
            }
        }else {
            photoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after a delete: unchecks all items, ends selection through setCh(false), resets the
     * host's button text to the select string and calls deleteOkCallBack(false).
     */
    private void activityRestore() {
        dataRestore();
        setCh(false);
        ((PhotoListActivity)getActivity()).setTexTvChoose(getActivity().getResources().getString(R.string.select));
        if (isCh&&photoListAdapter!=null){
            photoListAdapter.setIsShowCircle(isCh);
        }
        ((PhotoListActivity)getActivity()).deleteOkCallBack(false);
    }

    /**
     * Passes the flag to the adapter's setIsShowCircle; does nothing before the adapter exists.
     */
    private void clickChoose(boolean isClickChoose) {
        if (photoListAdapter != null) {
            photoListAdapter.setIsShowCircle(isClickChoose);
        }
    }

    /**
     * Acts only when selection is turned off: unchecks every item and empties the adapter's temp
     * list.
     */
    private void clickCancle(boolean iscancleClick) {
        if (!iscancleClick) {
            dataRestore();
            if (photoListAdapter != null) {
                photoListAdapter.clearTempList();
            }
        }
    }

    // Carries the checked state of previously selected items over to the freshly loaded list
    private ArrayList<MoMedia> exchangeData(ArrayList<MoMedia>tagList, ArrayList<MoMedia>tempList,boolean isExchange){
        // Compares every temp item with every new item by thumbnail URI; on a match, the new item
        // takes the temp item's isChecked. For example, a checked temp item with the same URI as a
        // fresh item marks that fresh item checked.
        if (tagList!=null&&tagList.size()>0&&tempList!=null&&tempList.size()>0){
            for (MoMedia tempListMoMedia :tempList){
                for (MoMedia tagListMoMedia:tagList){
                    if (tempListMoMedia.getmThumbnailFileUri().equals(tagListMoMedia.getmThumbnailFileUri())){
                        tagListMoMedia.isChecked=tempListMoMedia.isChecked?tempListMoMedia.isChecked:false;
                    }
                }
            }
        }
        return null;
    }



    /**
     * Clears isChecked on every item in the adapter's data set.
     */
    private void dataRestore() {
        ArrayList<MoMedia> listUIitemBeans = listList.getListUIitemBeans();
        for (MoMedia momniaUiBean : listUIitemBeans) {
            momniaUiBean.isChecked = false;
        }
    }

    /**
     * Implemented by a host activity that wants the selected count; the adapter callback checks
     * for it at runtime.
     */
    public interface ChooseCallback{
        void choosePhoneSize(int size);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 comes from the storage request in onViewCreated; the grant result is not read,
        // and the toast is shown either way.
        switch (requestCode){
            case 2:
                ToastUtil.showToast(getContext(),getResources().getString(R.string.is_opene_permissions));
                break;
            case 103:
                if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                }
                break;
            default:
                break;
        }
    }
}
