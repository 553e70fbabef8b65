/*
 * Runs the screen-time requests for the presenter. Each method wraps one HTTP POST in an
 * Observable, parses the JSON reply with Gson, and emits the bean when its code is 200 or an error
 * otherwise. The request runs on an io thread, and results reach the Observer on the main thread.
 * Every Observer adds its subscription to the shared container. Request methods must be called
 * before release, because release sets that container to null.
 */
package com.ellerix.famiguard.parent.screentime;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.BaseBean;
import com.ellerix.famiguard.data.bean.LockScreenTime;
import com.ellerix.famiguard.data.bean.ScreenTimeBean;

import java.util.HashMap;

public class ScreenTimeRepositoryImpl implements ScreenTimeContract.ScreenTimeModel {

    /**
     * Holds every subscription started by this repository. None is removed individually, so they
     * accumulate until release disposes them all.
     */
    CompositeDisposable disposables;

    public ScreenTimeRepositoryImpl() {
        if (disposables == null)
            disposables = new CompositeDisposable();
    }

    /**
     * Disposes the shared container and clears it, so release() can only be called once; a second
     * call finds a null field.
     */
    @Override
    public void release() {
        disposables.dispose();
        disposables = null;
    }

    /**
     * 获取锁屏计划列表
     * @param deviceId 设备id
     * @param callback 锁屏计划列表数据接口
     */
    @Override
    public void getScreenTimes(final String deviceId, final Callback<ScreenTimeBean.DataBean> callback) {

        Observable<ScreenTimeBean.DataBean> observable = Observable.create(new ObservableOnSubscribe<ScreenTimeBean.DataBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ScreenTimeBean.DataBean> emitter) throws Exception {

                HashMap<String, String> map = new HashMap<>();
                // Only device_id is sent. This is the one request made through postJsonRaw; the
                // other three use postJson.
                map.put("device_id", deviceId);

                HttpClient.getInstance(BaseApplication.getAppContext()).postJsonRaw(false, "device/screen_time", map, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String result, int requestCount) {

                        ScreenTimeBean screenTimeBean = (new Gson()).fromJson(result, ScreenTimeBean.class);

                        // Any other code is a refusal; an empty body is an invalid reply.
                        if (screenTimeBean != null && screenTimeBean.getCode() == 200) {
                            ScreenTimeBean.DataBean dataBean = screenTimeBean.getData();
                            // RxJava does not allow a null item, so a null data field would reach
                            // onError as a NullPointerException instead of reaching onNext.
                            emitter.onNext(dataBean);
                        } else {
                            emitter.onError(new Error(screenTimeBean == null ? "Invalid reply" : screenTimeBean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Transport failures arrive as text and are wrapped in an Error, so the
                        // presenter reads them through getMessage.
                        emitter.onError(new Error(error));
                    }
                });
            }
        });
        // subscribeOn runs the subscribe body, and therefore the HTTP call, on an io thread.
        // observeOn moves the Observer's later callbacks to the main thread.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ScreenTimeBean.DataBean>() {
                    private io.reactivex.disposables.Disposable disposable;

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposable = d;
                        disposables.add(d);
                        // onSubscribe runs on the thread that calls subscribe, before the request
                        // starts, so the callback's onComplete signals the beginning of the
                        // request.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(ScreenTimeBean.DataBean dataBean) {
                        handleData(dataBean);
                    }

                    private void handleData(ScreenTimeBean.DataBean dataBean) {
                        // Once release has disposed the container, this subscription reports
                        // disposed, and the data is dropped without reaching the callback.
                        if (disposable == null || disposable.isDisposed()) {
                            return;
                        }
                        callback.onSuccess(dataBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    // Left empty because the emitter above only ever calls onNext or onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除计划
     * @param deviceId 设备id
     * @param id 计划id
     * @param callback 删除结果数据接口
     */
    @Override
    public void deleteScreenTimes(final String deviceId, final String id, final Callback<BaseBean> callback) {
        // A non-200 response here is reported as an Exception rather than an Error.
        Observable observable = Observable.create(new ObservableOnSubscribe<BaseBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseBean> emitter) throws Exception {

                HashMap<String, String> map = new HashMap<>();
                map.put("device_id", deviceId);
                // The request carries the device id and the rule id and nothing else.
                map.put("id", id);

                HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, "device/delete_screen_time", map, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String result, int requestCount) {

                        BaseBean bean = (new Gson()).fromJson(result, BaseBean.class);

                        if (bean != null && bean.getCode() == 200) {
                            emitter.onNext(bean);
                        } else {
                            // A body that parses to null produces an Exception with a null
                            // message.
                            emitter.onError(new Exception(bean == null ? null : bean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        emitter.onError(new Error(error));
                    }
                });
            }
        });

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    private io.reactivex.disposables.Disposable disposable;

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposable = d;
                        disposables.add(d);
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        handleResult(baseBean);
                    }

                    private void handleResult(BaseBean baseBean) {
                        callback.onSuccess(baseBean);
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

    @Override
    public void saveScreenTime(final String id, final String deviceId, final String enable, final String startTime, final String endTime, final String weeks, final Callback<BaseBean> callback) {

        Observable observable = Observable.create(new ObservableOnSubscribe<BaseBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseBean> emitter) throws Exception {
                HashMap<String, String> map = new HashMap<>();
                map.put("device_id", deviceId);
                map.put("enable", enable);
                // The id key is sent only when id is non-empty; a null or empty id leaves the key
                // out of the request.
                if (id != null && !TextUtils.isEmpty(id)) {
                    map.put("id", id);
                }
                // The start, end and weeks strings are passed through unchanged, so their format
                // is whatever the caller supplies.
                map.put("start_time", startTime);
                map.put("end_time", endTime);
                map.put("weeks", weeks);
                HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, ApiEndpoints.setScreenTime, map, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String result, int requestCount) {
                        BaseBean bean = (new Gson()).fromJson(result, BaseBean.class);
                        // A non-200 code is a refusal carrying the server's message.
                        if (bean != null && bean.getCode() == 200) {
                            emitter.onNext(bean);
                        } else {
                            emitter.onError(new Error(bean == null ? null : bean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        emitter.onError(new Error(error));
                    }
                });
            }
        });


        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {

                    private io.reactivex.disposables.Disposable disposable;

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposable = d;
                        disposables.add(d);
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        handleResult(baseBean);
                    }

                    private void handleResult(BaseBean baseBean) {
                        // As in getScreenTimes, a reply that arrives after release is dropped
                        // here.
                        if (disposable == null || disposable.isDisposed()) {
                            return;
                        }
                        callback.onSuccess(baseBean);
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


    @Override
    public void lockScreen(final String deviceId, final String enable, final Callback<LockScreenTime> callback) {

        Observable<LockScreenTime> observable = Observable.create(new ObservableOnSubscribe<LockScreenTime>() {
            @Override
            public void subscribe(final ObservableEmitter<LockScreenTime> emitter) throws Exception {
                HashMap<String, String> map = new HashMap<>();
                map.put("device_id", deviceId);
                map.put("enable", enable);
                // The action key is fixed to lockscreen; only device_id and enable change between
                // calls.
                map.put("action", "lockscreen");
                HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, ApiEndpoints.setPause, map, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String result, int requestCount) {
                        LockScreenTime bean = new Gson().fromJson(result, LockScreenTime.class);
                        if (bean != null && bean.getCode() == 200) {
                            emitter.onNext(bean);
                        } else {
                            // In this reply the msg field is itself an object, so the text is read
                            // one level down. A missing body or a missing msg gives a null
                            // message.
                            emitter.onError(new Error(bean == null || bean.getMsg() == null ? null : bean.getMsg().getMsg()));
                        }
                    }

                    @Override
                    public void onError(String throwable) {
                        emitter.onError(new Error(throwable));
                    }
                });
            }
        });


        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LockScreenTime>() {

                    private io.reactivex.disposables.Disposable disposable;

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposable = d;
                        disposables.add(d);
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(LockScreenTime baseBean) {
                        handleResult(baseBean);
                    }

                    private void handleResult(LockScreenTime baseBean) {
                        // Same disposal check as the other observers: a reply that arrives after
                        // release never reaches the callback.
                        if (disposable == null || disposable.isDisposed()) {
                            return;
                        }
                        callback.onSuccess(baseBean);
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

}
