/*
 * Pairs a view and a presenter for a horizontally paged media album: the presenter takes load,
 * delete, download and GIF requests and reports each outcome back through the view's callbacks.
 */
package com.solvatix.xiaomocamera.zzcode.ui.photolisth;

import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BasePresenter;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseView;

import java.util.ArrayList;

public interface IPhotoHorAlbumContract {
    interface IPhotoListView extends BaseView<IPhotoListPresenter>{

        void onLoadMoreOK(ArrayList<MoMedia> images, int totalCount);

        void onRefeshErr();

        void onLoadErr();

        void deletok(MoMedia moMediaObj);

        void downOK();

        /**
         * In the remote presenter, i is the count of progress events received so far and o is the
         * integer each event carries.
         */
        void onDowning(int i, int o);

        void onDownErro(String erro);

        void onGifOK(String outPath);

    }

    interface IPhotoListPresenter extends BasePresenter{

        void loadMore(int i);

        void delete(MoMedia imageBean);

        void down(MoMedia imageBean);

        void gifGen(ArrayList<String> urls);

        void deleteSeriesItem(String stringId, int currPos);

    }
}
