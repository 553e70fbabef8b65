package com.ellerix.famiguard.parent.location.geofence;

import a.c.j;
import a.c.k;
import a.c.l;
import a.c.n;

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

    private final a.c.b.a_2 disposables;

    public GeofenceSaveRemoteModel() {
        // This container is final, so release() only empties it and the model stays usable.
        disposables = new a.c.b.a_2();
    }

    @Override
    public void release() {
        // Clears every tracked subscription, so responses that are still pending will no longer
        // reach deliver.
        disposables.c();
    }

    @Override
    public void saveGeofence(final String id, final String deviceId, final String name, final String address, final LatLng point, final String isEmail, final int radius, final String weeks, final String start, final String end, final Callback<BaseBean> callback) {
        j.a(new l<BaseBean>() {
            @Override
            public void subscribe(final k<BaseBean> emitter) throws Exception {
                String url = ApiEndpoints.setGeofence;
                HashMap<String, String> params = new HashMap<>();
                // The id is left out entirely for a new geofence. It can arrive as the literal
                // text "null" when a missing value was turned into a string.
                if (id != null && !TextUtils.isEmpty(id) && !"null".equals(id))
                    params.put("id", id);
                params.put("device_id", deviceId);
                params.put("name", name);
                params.put("address", address);
                // The coordinates and the radius are sent as decimal strings. For example, a
                // radius of 200 becomes "200", and a latitude of 22.5 becomes "22.5".
                params.put("longitude", String.valueOf(point.longitude));
                params.put("latitude", String.valueOf(point.latitude));
                params.put("radius", String.valueOf(radius));
                params.put("is_email", isEmail);
                params.put("weeks", weeks);
                params.put("start_time", start);
                params.put("end_time", end);

                HttpClient.getInstance(BaseApplication.getAppContext()).postJsonRaw(false, url, params, 0, new JsonCallback() {
                    @Override
                    public void onSuccess(String response, int id) {
                        BaseBean data = new Gson().fromJson(response, BaseBean.class);
                        // The parsed bean is emitted without any null or code check, so the caller
                        // must handle a failed server code.
                        emitter.a(data);
                    }

                    @Override
                    public void onError(String error) {
                        emitter.a(new Exception(error));
                    }
                });
            }
        }).b(a.c.h.a_2.b())
                .a(a.c.a.b.a_2.a())
                .a(new n() {
                    a.c.b.b_2 disposable;

                    @Override
                    public void a(a.c.b.b_2 d) {
                        disposable = d;
                        // The subscription is registered with the container here, so that
                        // release() can cancel it.
                        disposables.a(d);
                        callback.onComplete();
                    }

                    @Override
                    public void a_(Object o) {
                        deliver((BaseBean) o);

                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void g_() {

                    }

                    public void deliver(BaseBean o) {
                        // This assumes the handle was always set first. Handles are set in a(b_2)
                        // before any value is emitted.
                        if (disposable.b()) return;
                        callback.onSuccess(o);
                    }
                });

    }
}
