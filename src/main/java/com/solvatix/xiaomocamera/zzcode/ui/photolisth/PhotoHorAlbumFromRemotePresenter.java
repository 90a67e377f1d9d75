/*
 * Drives the album view from camera-side media by handing each request to the shared album model
 * or the socket manager, with results returning to the view through anonymous callbacks.
 * Subscriptions that model observers receive go into one list, so unBindView can dispose any that
 * are still active. Deletion picks its path by the thumbnail address: http thumbnails are removed
 * over the socket and the view is told on the main thread, while others are deleted through the
 * model.
 */
package com.solvatix.xiaomocamera.zzcode.ui.photolisth;

import com.solvatix.xiaomocamera.AppContext;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.managers.MoDatabaseManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.zzcode.model.AlbumModel;
import com.solvatix.xiaomocamera.zzcode.utils.gifmaker.GifMaker;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PhotoHorAlbumFromRemotePresenter implements IPhotoHorAlbumContract.IPhotoListPresenter {
    private List<Disposable> disposables;
    private IPhotoHorAlbumContract.IPhotoListView view;
    private AlbumModel model;


    public PhotoHorAlbumFromRemotePresenter(IPhotoHorAlbumContract.IPhotoListView iPhotoListView) {
        this.view = iPhotoListView;
        // The presenter registers itself on the view in the constructor, so the view holds its
        // presenter before any request is made.
        view.setPresenter(this);
        disposables = new ArrayList<Disposable>();
        model = AlbumModel.getIns();
    }

    @Override
    public void start() {

    }

    @Override
    public void unBindView() {
        // Disposes every stored subscription that is not already disposed; the list is not
        // cleared, so disposed entries stay in it.
        for (int i = 0; i < disposables.size(); i++) {
            Disposable disposable = disposables.get(i);
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }


    @Override
    public void loadMore(int startIndex) {
        model.getPhotosFromCam(startIndex, new AlbumModel.GalleryListCallback() {
            @Override
            public void onSuccess(ArrayList<MoMedia> images, int totalCount) {
                view.onLoadMoreOK(images, totalCount);
            }

        });
    }

    @Override
    public void delete(MoMedia media) {
        ArrayList<MoMedia> moMedia = new ArrayList<>();
        moMedia.add(media);
        // A thumbnail URI starting with http sends removal through the socket request; any other
        // thumbnail is deleted through the model.
        if (media.getmThumbnailFileUri().startsWith("http")) {
            MoSocketManager.getInstance().requestRemovePhotos(moMedia, new MoDatabaseManager.AddImageCallback() {
                @Override
                public void callback() {
                    // Posts the view update to the main looper, so it runs on the UI thread
                    // whichever thread delivers the socket callback.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.deletok(media);
                        }
                    });

                }
            });
        } else {
            model.deleteMediaLocal(media, new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onNext(Object o) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    view.deletok(media);

                }
            });
        }

    }

    @Override
    public void down(MoMedia media) {
        model.downMedia(media, new Observer<Integer>() {
            // Counts onNext events for this download: the first event reports 1, the second 2, and
            // so on, each alongside the emitted value.
            int done = 0;

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Integer integer) {
                done = done + 1;
                view.onDowning(done, integer);
            }

            @Override
            public void onError(Throwable e) {
                // Every error reports the same localized message, and the Throwable's details are
                // not passed on.
                view.onDownErro(AppContext.getInstance().getString(R.string.downloaderror));
            }

            @Override
            public void onComplete() {
                view.downOK();

            }
        });
    }

    @Override
    public void gifGen(ArrayList<String> imagestoGif) {
        model.generateGif(imagestoGif, new GifMaker.OnGifMakerListener() {
            @Override
            public void onMakeGifSucceed(String outPath) {
                view.onGifOK(outPath);
            }
        });
    }

    @Override
    public void deleteSeriesItem(String seriesStringID, int currPos) {
        Log.i("STRINGID", seriesStringID + "....." + currPos);
        // Series item removal goes straight to the socket with the series id and the pager
        // position, and nothing is reported back to the view.
        MoSocketManager.getInstance().requestRemoveImageSeriesItem(seriesStringID, currPos);
    }
}
