/*
 * Fetches product data from the product endpoint and hands it to a Callback, wrapping the
 * HttpClient callback in an RxJava Observable. A reply with code 200 emits its data, and any other
 * reply or a transport failure emits an error. Both subscription and observation run on the
 * Android main thread. The emitter never completes, so each request ends in exactly one onNext or
 * onError.
 */
package com.ellerix.famiguard.parent.pay;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.google.gson.Gson;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.PayProductBean;

public class PayModel implements PayContract.PayContractModel {
    CompositeDisposable disposables;

    public PayModel() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void release() {
        // After this call disposables is null, so release must not be called a second time.
        disposables.dispose();
        disposables = null;
    }

    @Override
    public void loadProducts(final String suffix, final Callback<PayProductBean.DataBean> callback) {
        Observable.create(new ObservableOnSubscribe<PayProductBean.DataBean>() {
            @Override
            public void subscribe(ObservableEmitter<PayProductBean.DataBean> e) throws Exception {
                // The presenter's query suffix, such as "?action=basic", is passed as the suffix
                // argument for the product path.
                HttpClient.getInstance(BaseApplication.getAppContext()).getWithSuffix(1, "product/getproductdata", suffix, new JsonCallback() {
                    @Override
                    public void onSuccess(String s, int requestType) {
                        PayProductBean payProductBean = new Gson().fromJson(s, PayProductBean.class);
                        // A non-200 code or an empty body is signalled as an error with the
                        // server's message.
                        if (payProductBean != null && payProductBean.getCode() == 200) {
                            PayProductBean.DataBean dataBean = payProductBean.getData();
                            e.onNext(dataBean);
                        } else {
                            // Errors carry the server's msg, or the fixed text when parsing
                            // returned null.
                            e.onError(new Error(payProductBean != null ? payProductBean.getMsg() : "Invalid reply"));
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        e.onError(new Error(errMsg));
                    }
                });

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                this.disposable = d;
                // onSubscribe runs before subscribe() starts the request, so callback.onComplete
                // is the first callback. The presenter uses it to show the loading indicator.
                callback.onComplete();
            }

            @Override
            public void onNext(Object o) {
                handleResult((PayProductBean.DataBean) o);
            }

            // The result is delivered only while the subscription taken in onSubscribe is still
            // live.
            public void handleResult(PayProductBean.DataBean dataBeans) {
                if (disposable != null && !disposable.isDisposed()) {
                    callback.onSuccess(dataBeans);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are forwarded whether or not the subscription was disposed.
                callback.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
