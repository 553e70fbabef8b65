/*
 * Declares the MVP roles for picking a rule mode: a presenter with no methods of its own, a view
 * that receives the mode list and a notice that a mode was applied, and a model that fetches and
 * sets modes for a device through callbacks.
 */
package com.ellerix.famiguard.parent.setrule;

import com.ellerix.famiguard.base.basemvp.BasePresenter;
import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.base.basemvp.MvpView;
import com.ellerix.famiguard.base.basemvp.Releasable;
import com.ellerix.famiguard.data.bean.BaseBean;
import com.ellerix.famiguard.data.bean.SetRuleBean;

import java.util.List;

public class SetRuleContract {

    public interface Presenter  extends BasePresenter {

    }

    public interface SetRuleView extends MvpView {

        void showModes(List<SetRuleBean.DataBean> dataBeans);

        void onModeUpdated();
    }

    public interface Model extends Releasable {

        void loadModes(String device_id, Callback<List<SetRuleBean.DataBean>> callback);

        void setMode(String device_id, String mode_id, Callback<BaseBean> callback);

    }

}
