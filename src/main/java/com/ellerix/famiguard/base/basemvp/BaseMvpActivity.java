/*
 * Adds presenter wiring to BasActivity. onCreate sets the subclass layout, binds ButterKnife
 * views, creates the presenter and then calls initView; onDestroy detaches the presenter and drops
 * it.
 */
package com.ellerix.famiguard.base.basemvp;

import android.app.Dialog;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ellerix.famiguard.util.LoadingDialog;

public abstract class BaseMvpActivity<P extends Presenter> extends BasActivity implements MvpView {
    private P presenter;//泛型
    private Dialog loadingDialog;

    public abstract void initView();

    public abstract P createPresenter();

    public abstract int getLayoutId();//抽象方法

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the views must be inflated before binding, and the presenter must
        // exist before initView runs.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());// 设置布局
        ButterKnife.bind(this);
        presenter = createPresenter();
        initView();
    }

    /**
     * Unlike the base versions, these run on the calling thread and use this class's own dialog
     * field.
     */
    @Override
    public void showLoading() {
        if (isDisconnected())return;
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.createLoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
    }

    @Override
    public void hideLoading() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
    }

    @Override
    public void toast(int resid) {
        super.toast(resid);
    }

    @Override
    public void toast(String msg) {
        super.toast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

}
