/*
 * Groups the presenter, model and view interfaces that the screen-time screen works through. The
 * model takes a device id, reports through Callback, and each of its four calls maps to one of the
 * activity's actions. The view receives the results. The presenter adds nothing to the base
 * Presenter.
 */
package com.ellerix.famiguard.parent.screentime;

import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.base.basemvp.MvpView;
import com.ellerix.famiguard.base.basemvp.Presenter;
import com.ellerix.famiguard.base.basemvp.Releasable;
import com.ellerix.famiguard.data.bean.BaseBean;
import com.ellerix.famiguard.data.bean.LockScreenTime;
import com.ellerix.famiguard.data.bean.ScreenTimeBean;

public class ScreenTimeContract {
	public interface ScreenTimePresenter extends Presenter {

    }

	public interface ScreenTimeModel extends Releasable {

		void getScreenTimes(String did, Callback<ScreenTimeBean.DataBean> callback);

		void deleteScreenTimes(String did, String screenTimeIds, Callback<BaseBean> callback);

		/**
		 * The activity passes a null screenId for a new rule, enable as "1" or "2", and weeks as
		 * comma-separated day indexes with Sunday as 0.
		 */
		void saveScreenTime(String screenId, String did, String enable, String startTime, String endTime, String weeks, Callback<BaseBean> callback);

		/**
		 * puse is "1" to lock the screen and "2" to unlock it, as the activity sends it.
		 */
		void lockScreen(String did, String puse, Callback<LockScreenTime> callback);
	}

	public interface ScreenTimeView extends MvpView {

		void showScreenTimeList(ScreenTimeBean.DataBean dataBean);

		void onDeleteFailure(String msg);

		void onLockSuccess(String puse);

		/**
		 * Receives the requested state rather than the current one, so the view can restore its
		 * switch.
		 */
		void onLockFailure(String requestedPuse);

		void onDeleteSuccess();

		void onRefreshScreen();

    }
}
