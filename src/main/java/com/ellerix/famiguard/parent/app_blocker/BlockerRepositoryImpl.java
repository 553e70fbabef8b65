/*
 * Wraps four app blocker endpoints as asynchronous calls that report to a Callback. Each method
 * builds a request map and posts it with HttpClient inside an RxJava Observable that is subscribed
 * on the io scheduler. The reply is parsed with Gson and emitted only when its code is 200. Any
 * other code, a null parse or a transport error becomes a Throwable carrying the server msg or the
 * error text. Results and errors are observed on the Android main thread. Callback.onComplete
 * fires as soon as the subscription starts, before the request returns, so it marks the start of a
 * call.
 */
package com.ellerix.famiguard.parent.app_blocker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.AppBlockerBean;
import com.ellerix.famiguard.data.bean.BaseBean;
import com.ellerix.famiguard.util.LanguageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BlockerRepositoryImpl implements AppBlockerContract.Model {

    public BlockerRepositoryImpl() {
    }

    @Override
    public void loadCategory(String deviceId, final Callback<AppBlockerBean.DataBean> callback) {
        Observable.create(new ObservableOnSubscribe<AppBlockerBean.DataBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AppBlockerBean.DataBean> observableEmitter) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("device_id", deviceId);
                LanguageUtils.putLanguageCode(map);
                // The post is made inside subscribe, so it starts on an io thread once the chain
                // below subscribes. The reply reaches onSuccess as a raw JSON string.
                HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, ApiEndpoints.appBlocker, map, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String jsonObject, int retryTimes) throws JSONException {
                        Gson g = new Gson();
                        AppBlockerBean appBlockerBean = g.fromJson(jsonObject, AppBlockerBean.class);
                        // A null bean or any code other than 200 goes to onError. Gson yields null
                        // for an empty body. The msg may itself be null, which gives a Throwable
                        // with a null message.
                        if (appBlockerBean != null && appBlockerBean.getCode() == 200) {
                            // One item is emitted per request, and the emitter is never completed.
                            observableEmitter.onNext(
                                    appBlockerBean.getData()
                            );
                        } else {
                            observableEmitter.onError(new Throwable(appBlockerBean != null ? appBlockerBean.getMsg() : null));
                        }

                    }

                    @Override
                    public void onError(String error) {
                        // Transport failures keep the client's error text as the Throwable
                        // message, which the presenter reads in its error handlers.
                        observableEmitter.onError(new Throwable(error));
                    }
                });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppBlockerBean.DataBean>() {
                    // Stored on subscription and checked by deliver; once the stream is disposed,
                    // results are dropped.
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        this.disposable = disposable;
                        // Runs right away on the subscribing thread, before any network result
                        // exists.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(AppBlockerBean.DataBean dataBean) {
                        deliver(dataBean);
                    }

                    public void deliver(AppBlockerBean.DataBean blockerListBean) {
                        // A result that arrives after disposal is not passed to the callback.
                        if (disposable != null && !disposable.isDisposed()) {
                            callback.onSuccess(blockerListBean);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are forwarded without the disposal check that results get.
                        callback.onError(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteCategories(String deviceId, String ids, final Callback<BaseBean> callback) {
        Observable.create(new ObservableOnSubscribe<BaseBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseBean> observableEmitter) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("device_id", deviceId);
                map.put("id", ids);
                HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, ApiEndpoints.deleteAppBlockerCategory, map, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String jsonObject, int retryTimes) throws JSONException {
                        Gson g = new Gson();
                        BaseBean appBlockerBean = g.fromJson(jsonObject, BaseBean.class);
                        // Code 200 is the only success. Any other reply turns its msg into the
                        // error text that the presenter checks before showing its category prompt.
                        if (appBlockerBean != null && appBlockerBean.getCode() == 200) {
                            observableEmitter.onNext(
                                    appBlockerBean);
                        } else {
                            observableEmitter.onError(new Throwable(appBlockerBean != null ? appBlockerBean.getMsg() : null));
                        }

                    }

                    @Override
                    public void onError(String error) {
                        observableEmitter.onError(new Throwable(error));
                    }
                });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        this.disposable = disposable;
                        // Fires at subscription time, as in loadCategory, not when the delete
                        // finishes.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(BaseBean dataBean) {
                        deliver(dataBean);
                    }

                    public void deliver(BaseBean blockerListBean) {
                        // A result after disposal is dropped, as in loadCategory.
                        if (disposable != null && !disposable.isDisposed()) {
                            callback.onSuccess(blockerListBean);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures reach the callback on the main thread, where the presenter also
                        // leaves delete mode.
                        callback.onError(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void updateCategoryStatus(String deviceId, int id, String status, final Callback<BaseBean> callback) {
        Observable.create(new ObservableOnSubscribe<BaseBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseBean> observableEmitter) throws Exception {
                Map map = new HashMap();
                map.put("device_id", deviceId);
                // Appending "" turns the int into its decimal text; for example, 7 becomes "7".
                map.put("id", id + "");
                map.put("category_status", status);
                HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, ApiEndpoints.updateAppBlockerStatus, map, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String jsonObject, int retryTimes) throws JSONException {
                        Gson g = new Gson();
                        BaseBean appBlockerBean = g.fromJson(jsonObject, BaseBean.class);
                        if (appBlockerBean != null && appBlockerBean.getCode() == 200) {
                            observableEmitter.onNext(
                                    appBlockerBean);
                        } else {
                            // A non-200 reply reports the server msg, and the presenter then shows
                            // its generic failure.
                            observableEmitter.onError(new Throwable(appBlockerBean != null ? appBlockerBean.getMsg() : null));
                        }

                    }

                    @Override
                    public void onError(String error) {
                        observableEmitter.onError(new Throwable(error));
                    }
                });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        this.disposable = disposable;
                        // Fires when the subscription starts, as in the other methods.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(BaseBean dataBean) {
                        deliver(dataBean);
                    }

                    public void deliver(BaseBean blockerListBean) {
                        // Only a stream that is still live passes the result on.
                        if (disposable != null && !disposable.isDisposed()) {
                            callback.onSuccess(blockerListBean);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.onError(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void submitSettings(Map<String, String> settings, final Callback<BaseBean> callback) {
        Observable.create(new ObservableOnSubscribe<BaseBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseBean> observableEmitter) throws Exception {
                HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, ApiEndpoints.updateBlockerApp, settings, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String jsonObject, int retryTimes) throws JSONException {
                        Gson g = new Gson();
                        BaseBean appBlockerBean = g.fromJson(jsonObject, BaseBean.class);
                        // Same 200 rule as the other endpoints; the whole bean is emitted.
                        if (appBlockerBean != null && appBlockerBean.getCode() == 200) {
                            observableEmitter.onNext(
                                    appBlockerBean);
                        } else {
                            observableEmitter.onError(new Throwable(appBlockerBean != null ? appBlockerBean.getMsg() : null));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        observableEmitter.onError(new Throwable(error));
                    }
                });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        this.disposable = disposable;
                        // Fires at subscription time, before the settings are sent.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(BaseBean dataBean) {
                        deliver(dataBean);
                    }

                    public void deliver(BaseBean blockerListBean) {
                        // Results after disposal are dropped, as in the other methods.
                        if (disposable != null && !disposable.isDisposed()) {
                            callback.onSuccess(blockerListBean);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors pass straight to the callback, where the presenter reports the
                        // failed request.
                        callback.onError(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
