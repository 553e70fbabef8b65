package com.ellerix.famiguard.parent.app_blocker;

import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.AppBlockerBean;
import com.ellerix.famiguard.data.bean.BaseBean;

import java.util.List;
import java.util.Map;

/**
 * Contract of the app blocker screen: AppBlockerView is implemented by the activity and
 * AppBlockerPresenter by the presenter.
 */
public class AppBlockerContract {

    /**
     * Called by the presenter to show results and to move the screen between states.
     */
    public interface AppBlockerView {
        String getDeviceCode();

        void onRequestFailed();

        void showNoCategoryApps(List<AppBlockerBean.DataBean.NoCategoryBean> apps);

        void showCategoryApps(List<AppBlockerBean.DataBean.CategoryBean> categories, List<AppBlockerBean.DataBean.CategoryBean> userCategories);

        void showSelectCategoryPrompt();

        void notifyChildDevice();

        void showAppAllowed();

        void showAppBanned();

        void exitDeleteMode();
    }

    /**
     * start() begins the first load for the screen.
     */
    public interface AppBlockerPresenter extends com.ellerix.famiguard.base.basemvp.Presenter {
        void start();
    }

    /**
     * Network side of the screen; every answer comes back through the given Callback.
     */
    public interface Model {
        void loadCategory(String deviceId, Callback<AppBlockerBean.DataBean> callback);

        /**
         * All ids go in a single string whose format the caller builds.
         */
        void deleteCategories(String deviceId, String ids, Callback<BaseBean> callback);

        void updateCategoryStatus(String deviceId, int id, String status, Callback<BaseBean> callback);

        void submitSettings(Map<String, String> settings, Callback<BaseBean> callback);
    }
}
