/*
 * Posts one geofence's settings to the save endpoint and reports the outcome to a presenter
 * callback on the Android main thread. saveGeofence() builds the parameter map inside an
 * Observable's subscribe step, which runs on the io scheduler. It parses the reply with Gson and
 * emits it only when the server's code is 200. Each subscription handle goes into the final
 * container, and release() cancels whatever is still pending.
 */
package com.ellerix.famiguard.parent.location.geofence;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.BaseBean;

import java.util.HashMap;

/**
 * Save a geofence on the API server
 */
public class GeofenceSaveRemoteModel implements GeofenceSaveContract.Model {

    /**
     * Final and never replaced; release() only empties it, so the model keeps working after a
     * release.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables;

    public GeofenceSaveRemoteModel() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void release() {
        // clear() disposes the tracked requests but leaves the container open, unlike dispose(),
        // which would reject later additions.
        disposables.clear();
    }

    @Override
    public void saveGeofence(final String id, final String deviceId, final String name, final String address, final LatLng point, final String isEmail, final int radius, final String weeks, final String start, final String end, final Callback<BaseBean> callback) {
        Observable.create(new ObservableOnSubscribe<BaseBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseBean> emitter) throws Exception {
                String url = ApiEndpoints.setGeofence;
                HashMap<String, String> params = new HashMap<>();
                // A null, empty or literal "null" id leaves the id key out of the request; any
                // other value is sent as given.
                if (id != null && !TextUtils.isEmpty(id) && !"null".equals(id))
                    params.put("id", id);
                params.put("device_id", deviceId);
                params.put("name", name);
                params.put("address", address);
                // A null point throws here inside subscribe; Observable.create routes that throw
                // to onError, so the callback reports an error instead of the io thread crashing.
                params.put("longitude", String.valueOf(point.longitude));
                params.put("latitude", String.valueOf(point.latitude));
                // String.valueOf gives decimal text, e.g. a radius of 150 is sent as "150".
                params.put("radius", String.valueOf(radius));
                params.put("is_email", isEmail);
                params.put("weeks", weeks);
                params.put("start_time", start);
                params.put("end_time", end);

                HttpClient.getInstance(BaseApplication.getAppContext()).postJsonRaw(false, url, params, 0, new JsonCallback() {
                    @Override
                    public void onSuccess(String response, int id) {
                        BaseBean data = new Gson().fromJson(response, BaseBean.class);
                        // Only code 200 is a save; a refusal goes to the error branch with its message.
                        if (data != null && data.getCode() == 200) emitter.onNext(data);
                        else emitter.onError(new Exception(data == null ? response : data.getMsg()));
                    }

                    @Override
                    public void onError(String error) {
                        // Transport failures reach the callback as an Exception carrying the
                        // client's error text, which the presenter shows as a toast.
                        emitter.onError(new Exception(error));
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
                        // Called during subscribe(), before the request runs; the presenter shows
                        // loading here.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        deliver((BaseBean) o);

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void deliver(BaseBean o) {
                        // This assumes the handle was always set first. Handles are set in onSubscribe(Disposable)
                        // before any value is emitted.
                        if (disposable.isDisposed()) return;
                        callback.onSuccess(o);
                    }
                });

    }
}
