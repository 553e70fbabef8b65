/*
 * Drives the geofence save screen: saveGeofence() forwards the form values and a callback to the
 * remote model, and the callback maps the model's events onto the view. onComplete fires as the
 * request is subscribed and shows loading. Success hides it and calls onSaved(), and an error
 * toasts the message and hides it. detach() releases the model and clears both references, so it
 * must be the last call made on this presenter.
 */
package com.ellerix.famiguard.parent.location.geofence;

import com.google.android.gms.maps.model.LatLng;
import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.BaseBean;

/**
 * The Presenter, the bridge between View and Model, retrieve data from Model and present them to the View (User interface)
 */
public class GeofenceSavePresenter implements GeofenceSaveContract.Presenter {

    GeofenceSaveContract.GeofenceSaveView view;
    GeofenceSaveContract.Model model;

    public GeofenceSavePresenter(GeofenceSaveContract.GeofenceSaveView view) {
        if (model == null) model = new GeofenceSaveRemoteModel();
        this.view = view;
    }

    @Override
    public void detach() {
        model.release();
        model = null;
        view = null;
        System.gc();
    }

    public void saveGeofence(String id, String deviceId, String name, String address, LatLng point, String isEmail, int radius, String weeks, String start, String end) {
        model.saveGeofence(id, deviceId, name, address, point, isEmail, radius, weeks, start, end, new Callback<BaseBean>() {
            @Override
            public void onComplete() {
                // Every callback tests view for null because detach() can clear it while the
                // request is still pending.
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(BaseBean data) {
                if (view != null) {
                    view.hideLoading();
                    view.onSaved();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null) {
                    view.showToast(error.getMessage());
                    view.hideLoading();
                }
            }
        });
    }
}
