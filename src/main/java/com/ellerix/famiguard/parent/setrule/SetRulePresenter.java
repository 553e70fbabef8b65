/*
 * Connects the rule view to SetRuleModel. changeMode and loadModes start requests and show loading
 * when the model reports that the subscription started. They then hide it and pass the result to
 * onModeUpdated or showModes, or toast the error message. detach releases the model and drops the
 * view.
 */
package com.ellerix.famiguard.parent.setrule;

import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.BaseBean;
import com.ellerix.famiguard.data.bean.SetRuleBean;

import java.util.List;

public class SetRulePresenter implements SetRuleContract.Presenter {

    SetRuleContract.SetRuleView view;
    SetRuleContract.Model model;

    public SetRulePresenter(SetRuleContract.SetRuleView view) {
        this.view = view;
        // Each presenter owns its own model, which detach releases.
        this.model = new SetRuleModel();
    }

    public void changeMode(String device_id, String mode_id){
        model.setMode(device_id, mode_id, new Callback<BaseBean>() {
            @Override
            public void onComplete() {
                if(view != null){
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(BaseBean result) {
                if(view != null){
                    view.hideLoading();
                    view.onModeUpdated();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(view != null){
                    view.hideLoading();
                    view.toast(e.getMessage());
                }
            }
        });
    }

    public void loadModes(String device_id){
        model.loadModes(device_id, new Callback<List<SetRuleBean.DataBean>>() {

            @Override
            public void onComplete() {
                if(view != null){
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(List<SetRuleBean.DataBean> result) {
                if(view != null){
                    view.hideLoading();
                    view.showModes(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(view != null){
                    view.hideLoading();
                    view.toast(e.getMessage());
                }
            }
        });
    }

    @Override
    public void detach() {
        model.release();
        // With view null, any callback still arriving is skipped by the view != null checks.
        view = null;
        System.gc();
    }
}
