/*
 * Contract between the camera-list presenter and its view. The view calls refresh, loadMore,
 * deleteChoose, downPics and cancleLoad. The presenter answers through the matching callbacks, and
 * onDowning reports progress before onDownOK or onDownErro ends a download.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv.cam;

import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BasePresenter;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface ICamListContract {
    interface ICamListPresenter extends BasePresenter {
        void refresh();

        void loadMore(int start);

        /**
         * When isdeleteall is true, the whole camera list is removed and listDown is only echoed
         * back in onDeleteOK.
         */
        void deleteChoose(ArrayList<MoMedia> listDown, boolean isdeleteall);

        void downPics(List<MoMedia> listDwon);

        void cancleLoad();
    }

    interface ICamListView extends BaseView<ICamListPresenter> {
        void onRefreshOK(ArrayList<MoMedia> mediaList, int count);

        void onLoadMoreOK(ArrayList<MoMedia> mediaList, int count);

        void onRefeshErr();

        void onLoadErr();

        void onDeleteOK(ArrayList<MoMedia> listDel, boolean isDeleteAll);

        void onDownErro(String erro);

        void onDowning(int done, int progress);

        void onDownOK();

    }
}
