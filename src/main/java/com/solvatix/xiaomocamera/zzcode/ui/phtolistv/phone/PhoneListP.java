/*
 * Presenter for the phone album. refresh asks ReadLocalImageDBUtils to load the local images and
 * send them as a Message to this presenter's handler, which hands the list to the view's
 * onRefreshOK. deleteImages removes media through the shared AlbumModel and calls deleteok once
 * the stream completes. The constructor registers the presenter with the view, and unBindView
 * disposes of the delete subscriptions and drops their list, so it must be the last call made.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv.phone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.zzcode.model.AlbumModel;
import com.solvatix.xiaomocamera.zzcode.utils.ReadLocalImageDBUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PhoneListP implements IPhoneListContract.IPhoneListPresenter {
    private final Context context;
    private IPhoneListContract.IPhoneListView view;
    private List<Disposable> disposables;
    private AlbumModel model;

    /**
     * Keeps the context for refresh; the view learns of this presenter before the model is
     * assigned.
     */
    public PhoneListP(IPhoneListContract.IPhoneListView view, Context context) {
        this.view = view;
        this.context=context;
        view.setPresenter(this);
        disposables = new ArrayList<>();
        model = AlbumModel.getIns();
    }


    @Override
    public void start() {

    }
    private final String pathDir="/storage/emulated/0/DCIM/XiaoMo";
    // Receives the local image list loaded by ReadLocalImageDBUtils
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must hold an ArrayList<MoMedia>, or this unchecked cast fails. The handler
            // runs on the looper of the thread that constructed this presenter.
            ArrayList<MoMedia> images= (ArrayList<MoMedia>) msg.obj;
            view.onRefreshOK(images);

        }
    };

    @Override
    public void refresh() {
            // Returns at once; the list arrives later through the handler.
            ReadLocalImageDBUtils.getLocalImags(context,handler);
    }

    @Override
    public void loadMore(int page) {
    }

    @Override
    public void deleteImages(final ArrayList<MoMedia> media, final boolean isDeleteAll) {
        // Only onComplete reaches the view, passing back the same list and flag it was given;
        // onNext and onError do nothing here.
        model.deleteMediaListLocal(media, new Observer<MoMedia>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so that unBindView can dispose of it.
                disposables.add(d);

            }

            @Override
            public void onNext(MoMedia s) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                view.deleteok(media,isDeleteAll);
            }
        });
    }


    @Override
    public void unBindView() {
        // Disposes of each delete subscription that is still active.
        for (int i = 0; i < disposables.size(); i++) {
            Disposable disposable = disposables.get(i);
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        // After this line the list is null, so unBindView can run only once.
        disposables = null;
    }
}
