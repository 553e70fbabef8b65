package com.ellerix.famiguard.parent.location.history;

import com.ellerix.famiguard.base.basemvp.MvpView;
import com.ellerix.famiguard.data.bean.ActivitiesBean;

import java.util.ArrayList;

/**
 * The location history screen as its presenter sees it.
 */
public class LocationHistoryContract {

    public interface LocationHistoryView extends MvpView {

        void showActivities(ArrayList<ActivitiesBean> datas);

        /**
         * Called when a page comes back shorter than a full page, i.e. there is no more data.
         */
        void setNoMoreData();

        /**
         * position is the row index, which is also the index of that row's map marker in the
         * presenter.
         */
        void onMarkerSelected(int position);
    }
}
