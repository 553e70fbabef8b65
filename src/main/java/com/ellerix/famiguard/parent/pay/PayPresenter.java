/*
 * Connects PayActivity to PayModel. loadProducts surrounds the model fetch with the view's loading
 * indicator and passes the product list to showProducts. reportDevice posts a device id to the
 * renew endpoint on its own. detach releases the model and nulls view; each callback checks view
 * for null, so replies that arrive afterwards are dropped.
 */
package com.ellerix.famiguard.parent.pay;

import com.google.gson.Gson;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.BaseBean;
import com.ellerix.famiguard.data.bean.PayProductBean;

import java.util.HashMap;

public class PayPresenter implements PayContract.PayContractPresenter {
    PayContract.PayContractView view;
    PayContract.PayContractModel model;

    public PayPresenter(PayContract.PayContractView view) {
        this.view = view;
        // Each presenter owns its own model, which detach releases.
        model = new PayModel();
    }

    public void loadProducts(String suffix) {
        model.loadProducts( suffix,new Callback<PayProductBean.DataBean>() {
            @Override
            public void onComplete() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess( PayProductBean.DataBean dataBean) {
                if (view != null) {
                    // The spinner is hidden on success or error.
                    view.showProducts(dataBean.getProductData());
                    view.hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    // The message is the server's msg, "Invalid reply", or the HTTP client's error
                    // text, whichever PayModel wrapped.
                    view.toast(e.getMessage());
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * The request runs without the view. Neither the parsed reply code nor an error changes any
     * state or shows anything.
     */
    public void reportDevice(String deviceId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);

        HttpClient.getInstance(BaseApplication.getAppContext()).postJsonRaw(false, ApiEndpoints.setDeviceRenew, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String o, int requestType) {
                BaseBean deviceBean = new Gson().fromJson(o, BaseBean.class);
                if (deviceBean != null) {
                    deviceBean.getCode();
                }

            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    @Override
    public void detach() {
        // The model is released before view is cleared. Because PayModel.release cannot run twice,
        // detach must also run only once.
        model.release();
        view=null;
        System.gc();
    }
}
