package com.ellerix.famiguard.parent.activites;

import com.ellerix.famiguard.base.basemvp.MvpView;
import com.ellerix.famiguard.base.basemvp.Presenter;
import com.ellerix.famiguard.data.bean.ActivitiesBean;

import java.util.ArrayList;

/**
 * Groups the view interfaces for the activities screen.
 */
public class ActivitiesContract {

    public interface ActivitiesPageView extends Presenter {
    }

    public interface ActivitiesView extends MvpView{

        /**
         * Called when more pages may exist, so the list accepts pull-up loading again.
         */
        void setLoadMoreEnabled();

        void showActivities(ArrayList<ActivitiesBean> localActivities);
    }
}
