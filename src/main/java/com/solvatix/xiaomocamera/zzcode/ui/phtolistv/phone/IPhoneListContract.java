/*
 * Contract between the phone album view and its presenter: refresh is answered through
 * onRefreshOK, and deleteImages through deleteok, which echoes back the deleted items and the
 * delete-all flag.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv.phone;

import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BasePresenter;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseView;

import java.util.ArrayList;

public interface IPhoneListContract {

    interface IPhoneListPresenter extends BasePresenter {
        void refresh();
        void loadMore(int page);
        void deleteImages(ArrayList<MoMedia> media, boolean isDeleteAll);
    }

    interface IPhoneListView extends BaseView<IPhoneListPresenter> {

        void onRefreshOK(ArrayList<MoMedia> mediaList);
        void onLoadMoreOK(ArrayList<MoMedia> mediaList);
        void onRefeshErr();
        void onLoadErr();
        void deleteok(ArrayList<MoMedia> media, boolean isDeleteAll);
    }

}
