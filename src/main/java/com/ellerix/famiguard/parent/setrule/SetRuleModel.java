/*
 * Sends the rule-mode requests to the server: loadModes posts a device id to device/mode, and
 * setMode posts a device id, mode id and language code to device/set_mode. Each wraps an
 * HttpClient JSON callback in an Observable, parses the reply with Gson, and turns code 200 into
 * onNext and anything else into onError. Each subscription joins one CompositeDisposable that
 * release disposes. The Callback sees onComplete as soon as the subscription starts, then
 * onSuccess or onError once the reply arrives.
 */
package com.ellerix.famiguard.parent.setrule;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import com.google.gson.Gson;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.util.LanguageUtils;
import com.ellerix.famiguard.data.bean.BaseBean;
import com.ellerix.famiguard.data.bean.SetRuleBean;

import java.util.HashMap;
import java.util.List;

/**
 * Runs both requests on a background scheduler and delivers results on the one chosen by
 * AndroidSchedulers.mainThread().
 */
public class SetRuleModel implements SetRuleContract.Model {

    /**
     * Holds every subscription started by this model; created in the constructor and set to null
     * by release.
     */
    io.reactivex.disposables.CompositeDisposable compositeDisposable;

    public SetRuleModel() {
        if(compositeDisposable == null){
            compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
    }

    @Override
    public void setMode(final String device_id, final String mode_id, final Callback<BaseBean> callback) {

        Observable.create(new ObservableOnSubscribe<BaseBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseBean> emitter) throws Exception {
                HashMap<String, String> params = new HashMap<>();
                params.put("device_id", device_id);
                params.put("mode_id", mode_id);
                // Only setMode adds the language code; loadModes sends the device id alone.
                LanguageUtils.putLanguageCode(params);

                HttpClient.getInstance(BaseApplication.getAppContext()).postJsonRaw(false, "device/set_mode", params, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String json, int id) {
                        Gson gson = new Gson();
                        // Gson gives null for an empty body, which is reported as Invalid reply
                        // rather than a server message.
                        BaseBean bean = gson.fromJson(json, BaseBean.class);
                        // Code 200 is a success; any other code is a refusal carrying the
                        // server's message.
                        if(bean != null && bean.getCode() == 200){
                            emitter.onNext(bean);
                        } else {
                            // The Error's message is the server's msg, which the presenter shows
                            // as a toast; a reply with code 500 and msg X ends as a toast reading
                            // X.
                            emitter.onError(new Error(bean == null ? "Invalid reply" : bean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Transport failures take the same error path, carrying HttpClient's
                        // message.
                        emitter.onError(new Error(message));
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {

            // Stored in onSubscribe so handleResult can skip the callback once release has
            // disposed it.
            io.reactivex.disposables.Disposable disposable;

            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposable = d;
                compositeDisposable.add(d);
                // Called when the subscription starts, before the request returns; the presenter
                // uses it to show loading.
                callback.onComplete();
            }

            public void handleResult(BaseBean baseBean){
                if(disposable != null && !disposable.isDisposed()){
                    callback.onSuccess(baseBean);
                }
            }

            // Errors reach the callback without the disposed check that handleResult makes.
            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            // Nothing to do: the emitter above signals only onNext or onError, never completion.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow as setMode, with its own subscription in the shared CompositeDisposable.
     */
    @Override
    public void loadModes(final String device_id, final Callback<List<SetRuleBean.DataBean>> callback) {

        Observable.create(new ObservableOnSubscribe<List<SetRuleBean.DataBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<SetRuleBean.DataBean>> emitter) throws Exception {
                HashMap<String, String> params = new HashMap<>();
                params.put("device_id", device_id);

                HttpClient.getInstance(BaseApplication.getAppContext()).postJsonRaw(false, "device/mode", params, 2, new JsonCallback() {
                    @Override
                    public void onSuccess(String json, int id) {
                        Gson gson = new Gson();
                        SetRuleBean modeBean;
                        modeBean = gson.fromJson(json, SetRuleBean.class);
                        // As in setMode, a code other than 200 is a refusal.
                        if(modeBean != null && modeBean.getCode() == 200){
                            List<SetRuleBean.DataBean> dataBeans = modeBean.getData();
                            // RxJava 2 emitters refuse null, so a code 200 reply without a data
                            // list reaches the callback through onError with a
                            // NullPointerException, not through onSuccess.
                            emitter.onNext(dataBeans);
                        } else {
                            emitter.onError(new Error(modeBean == null ? "Invalid reply" : modeBean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        emitter.onError(new Error(message));
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<SetRuleBean.DataBean>>() {

            io.reactivex.disposables.Disposable disposable;

            @Override
            public void onNext(List<SetRuleBean.DataBean> dataBeans) {
                handleResult(dataBeans);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposable = d;
                compositeDisposable.add(d);
                callback.onComplete();
            }

            public void handleResult(List<SetRuleBean.DataBean> dataBeans){
                if(disposable != null && !disposable.isDisposed()){
                    callback.onSuccess(dataBeans);
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Disposes all pending subscriptions, so their results no longer reach the callbacks; the
     * field is then nulled and a second call does nothing.
     */
    @Override
    public void release() {
        if(compositeDisposable != null){
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }
}
