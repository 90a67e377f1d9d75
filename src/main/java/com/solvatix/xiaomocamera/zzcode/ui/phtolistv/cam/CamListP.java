/*
 * Presenter for the camera-side photo list. It passes refresh, paging, delete and download
 * requests from the view to the shared AlbumModel and MoSocketManager singletons, and reports each
 * result back through the ICamListView callbacks. The constructor calls setPresenter on the view,
 * so creating the presenter links the two. Download subscriptions are stored in downLoadDispose,
 * and cancleLoad disposes of them. unBindView disposes of whatever is in disposables and then
 * drops that list, so it can be called only once.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv.cam;

import android.os.Handler;
import android.os.Looper;

import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.managers.MoDatabaseManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.zzcode.model.AlbumModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CamListP implements ICamListContract.ICamListPresenter {
    private ICamListContract.ICamListView view;
    private AlbumModel model;
    /**
     * Subscriptions that unBindView disposes of before it sets the list to null.
     */
    private List<Disposable> disposables;
    /**
     * Handles for download streams, added in onSubscribe and disposed by cancleLoad; disposed
     * entries stay in the list and are skipped later.
     */
    private List<Disposable> downLoadDispose;

    /**
     * The view gets this presenter before the lists and the model are assigned, so the view must
     * not call back into the presenter from inside setPresenter.
     */
    public CamListP(ICamListContract.ICamListView view) {
        this.view = view;
        view.setPresenter(this);
        disposables = new ArrayList<>();
        downLoadDispose = new ArrayList<>();
        model = AlbumModel.getIns();
    }

    @Override
    public void start() {
    }

    @Override
    public void refresh() {
        // Index 0 requests the list from the start; the page and the total count go straight to
        // onRefreshOK.
        model.getPhotosFromCam(0, new AlbumModel.GalleryListCallback() {
            @Override
            public void onSuccess(ArrayList<MoMedia> images, int count) {
                view.onRefreshOK(images, count);
            }
        });
    }

    @Override
    public void loadMore(int starNum) {
        // Same request as refresh, but it starts at starNum instead of 0, and the result goes to
        // onLoadMoreOK.
        model.getPhotosFromCam(starNum, new AlbumModel.GalleryListCallback() {
            @Override
            public void onSuccess(ArrayList<MoMedia> images, int count) {
                view.onLoadMoreOK(images, count);
            }
        });
    }

    @Override
    public void deleteChoose(final ArrayList<MoMedia> listDown, final boolean isAll) {
        // When isAll is true, the overload of requestRemovePhotos without a list is used, so
        // listDown is not sent and is only echoed back to the view in onDeleteOK.
        if (isAll) {
            MoSocketManager.getInstance().requestRemovePhotos(new MoDatabaseManager.AddImageCallback() {
                public void callback() {
                    // The view is updated only on the main thread, because the callback is posted
                    // through a Handler bound to the main looper, whatever thread runs it.
                    Handler mhandler = new Handler(Looper.getMainLooper());
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.onDeleteOK(listDown, isAll);
                        }
                    });
                }
            });
        } else {
            // Only the selected items are sent; the same hop to the main looper follows.
            MoSocketManager.getInstance().requestRemovePhotos(listDown, new MoDatabaseManager.AddImageCallback() {
                @Override
                public void callback() {
                    Handler mhandler = new Handler(Looper.getMainLooper());
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.onDeleteOK(listDown, isAll);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void downPics(List<MoMedia> listDwon) {
        model.downPicList(listDwon, new Observer<Integer>() {
            // Counts onNext events for this one download; each downPics call gets its own counter
            // starting at 0.
            int done = 0;

            @Override
            public void onSubscribe(Disposable d) {
                // Stored so that cancleLoad can stop this download.
                downLoadDispose.add(d);
            }

            @Override
            public void onNext(Integer integer) {
                done++;
                // Reports the running count together with the emitted value; for example, a third
                // emission of 40 gives onDowning(3, 40).
                view.onDowning(done, integer);
            }

            @Override
            public void onError(Throwable e) {
                // Only the message text reaches the view, and Throwable.getMessage can return
                // null.
                view.onDownErro(e.getMessage());
            }

            @Override
            public void onComplete() {
                view.onDownOK();
            }
        });

    }

    @Override
    public void cancleLoad() {
        // Disposes of each stored download that is not yet disposed.
        for (int i = 0; i < downLoadDispose.size(); i++) {
            Disposable disposable = downLoadDispose.get(i);
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public void unBindView() {
        for (int i = 0; i < disposables.size(); i++) {
            Disposable disposable = disposables.get(i);
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        // After this line the list is gone, so a second call would fail on disposables.size().
        disposables = null;
    }
}
