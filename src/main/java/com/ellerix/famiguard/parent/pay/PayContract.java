/*
 * Groups the three MVP roles of the payment screen. The model fetches product data for a query
 * suffix and reports through a Callback, the view receives the product list, and the presenter
 * adds nothing beyond Presenter.
 */
package com.ellerix.famiguard.parent.pay;

import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.base.basemvp.MvpView;
import com.ellerix.famiguard.base.basemvp.Presenter;
import com.ellerix.famiguard.base.basemvp.Releasable;
import com.ellerix.famiguard.data.bean.PayProductBean;

import java.util.List;

public class PayContract {
    public interface PayContractModel extends Releasable {
        void loadProducts(String suffix, Callback<PayProductBean.DataBean> callback);

    }

    public interface PayContractView extends MvpView {

        void showProducts(List<PayProductBean.DataBean.ProductDataBean> products);
    }

    public interface PayContractPresenter extends Presenter {

    }
}
