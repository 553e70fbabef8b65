package com.ellerix.famiguard.parent.activites;

import com.ellerix.famiguard.base.basemvp.MvpView;
import com.ellerix.famiguard.base.basemvp.Presenter;
import com.ellerix.famiguard.data.bean.ActivitiesBean;

import java.util.ArrayList;

/**
 * Groups the view interfaces for the activities screen.
 */
public class ActivitiesContract {

    public interface ActivitiesPagePresenter extends Presenter {
    }

    public interface ActivitiesView extends MvpView{

        /**
         * Called when a page comes back shorter than a full page: the list shows that there is no
         * more data.
         */
        void setNoMoreData();

        void showActivities(ArrayList<ActivitiesBean> localActivities);
    }
}
