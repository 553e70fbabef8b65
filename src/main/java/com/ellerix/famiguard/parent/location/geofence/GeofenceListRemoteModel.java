/*
 * Sends the geofence list and delete requests through the shared HTTP client and hands each parsed
 * reply to a presenter callback on the main thread. Both methods build the same pipeline. An
 * Observable's subscribe step posts a parameter map on the io scheduler, parses the JSON body with
 * Gson and emits either a value or an error, and observeOn moves the result to the Android main
 * thread. Each subscription's handle is kept in one shared container, and release() disposes it,
 * which cancels pending work and stops further deliveries.
 */
package com.ellerix.famiguard.parent.location.geofence;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import com.google.gson.Gson;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.BaseBean;
import com.ellerix.famiguard.data.bean.GeofenceBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetch and delete geofences on the API server
 */
public class GeofenceListRemoteModel implements GeofenceListContract.Model {

    /**
     * Holds the handle of every request made through this model; handles stay here after their
     * request ends, until release() runs.
     */
    io.reactivex.disposables.CompositeDisposable disposables;

    public GeofenceListRemoteModel() {
        if (disposables == null) disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void deleteGeofence(final String device_id, final String id, final Callback<BaseBean> callback) {
        // The request is made inside subscribe, so it runs only when the chain below subscribes,
        // and it runs on the io scheduler because of subscribeOn.
        Observable.create(new ObservableOnSubscribe<BaseBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseBean> emitter) throws Exception {
                HashMap<String, String> value = new HashMap<>();
                value.put("device_id", device_id);
                value.put("id", id);
                HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, ApiEndpoints.deleteGeofence, value, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String response, int id) {
                        // Gson returns null for an empty response body. That goes to the error
                        // branch, so the callback always gets success or error.
                        BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                        if (bean != null) {
                            emitter.onNext(bean);
                        } else {
                            emitter.onError(new Error(response));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        emitter.onError(new Error(error));
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    io.reactivex.disposables.Disposable disposable;

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposable = d;
                        disposables.add(d);
                        // Runs while subscribe() is being called, before the request starts; the
                        // presenter uses this call to show its loading indicator.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        deliver((BaseBean) o);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Carries either the HTTP client's error text or, from the null branch
                        // above, the raw body, wrapped in an Error whose message the presenter
                        // shows.
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void deliver(BaseBean o) {
                        // The result is dropped when no handle was received or the handle reports
                        // true from isDisposed(). This keeps a late response from reaching a caller that
                        // has gone away.
                        if (disposable == null || disposable.isDisposed()) return;
                        callback.onSuccess(o);
                    }
                });
    }

    @Override
    public void getGeofences(final String device_id, final Callback<ArrayList<GeofenceBean.DataBean>> callback) {
        Observable.create(new ObservableOnSubscribe<ArrayList<GeofenceBean.DataBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<GeofenceBean.DataBean>> emitter) throws Exception {
                String url = ApiEndpoints.geofence;
                HashMap<String, String> value = new HashMap<>();
                value.put("device_id", device_id);
                HttpClient.getInstance(BaseApplication.getAppContext()).postJsonRaw(false, url, value, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String response, int id) {
                        // Only a parsed body with code 200 emits its data list. Any other code, or
                        // an empty body, goes to the error branch with its message.
                        GeofenceBean bean = new Gson().fromJson(response, GeofenceBean.class);
                        if (bean != null && bean.getCode() == 200) {
                            ArrayList<GeofenceBean.DataBean> data = bean.getData();
                            // If a code-200 body has no data list, RxJava 2's emitter turns the
                            // null into a NullPointerException error, so the caller gets onError
                            // rather than an empty list.
                            emitter.onNext(data);
                        } else {
                            // For example, a parsed body with code 500 sends its msg field as the
                            // error text, while a body that Gson maps to null sends the raw
                            // response text instead.
                            emitter.onError(new Error(bean == null ? response : bean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(String error) {

                        emitter.onError(new Error(error));
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    io.reactivex.disposables.Disposable disposable;

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposable = d;
                        disposables.add(d);
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Cast back from Object; the emitter above only ever emits this list type.
                        deliver((ArrayList<GeofenceBean.DataBean>) o);

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void deliver(ArrayList<GeofenceBean.DataBean> o) {
                        // Same guard as in deleteGeofence: a reply that lands after release() is
                        // dropped.
                        if (disposable == null || disposable.isDisposed()) return;
                        callback.onSuccess(o);
                    }
                });

    }

    @Override
    public void release() {
        // dispose() cancels every tracked request and also closes the container, so any handle
        // added to it afterwards is disposed at once.
        disposables.dispose();
        disposables = null;
    }
}
