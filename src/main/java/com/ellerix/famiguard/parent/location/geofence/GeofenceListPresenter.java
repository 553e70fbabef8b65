/*
 * Drives the geofence list screen: each action passes a callback to the remote model and turns the
 * model's three events into view updates. The model calls onComplete as soon as the request is
 * subscribed, so the loading indicator goes up first. Success hides it and then shows the list or
 * reports the deletion, and an error shows the message as a toast and hides it. detach() releases
 * the model's pending requests and clears the view, after which every callback skips its view
 * work.
 */
package com.ellerix.famiguard.parent.location.geofence;

import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.BaseBean;
import com.ellerix.famiguard.data.bean.GeofenceBean;

import java.util.ArrayList;

/**
 * The Presenter, the bridge between View and Model, retrieve data from Model and present them to the View (User interface)
 */
public class GeofenceListPresenter implements GeofenceListContract.Presenter {

    /**
     * Cleared by detach(); the callbacks test it for null because a response can arrive after the
     * screen is gone.
     */
    GeofenceListContract.GeofenceListView view;
    GeofenceListContract.Model model;

    public GeofenceListPresenter(GeofenceListContract.GeofenceListView view) {
        // Each presenter builds its own model, so releasing it in detach() affects only this
        // screen's requests.
        model = new GeofenceListRemoteModel();
        this.view = view;
    }

    public void deleteGeofence(String deviceId, String id) {
        model.deleteGeofence(deviceId, id, new Callback<BaseBean>() {
            @Override
            public void onComplete() {
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(BaseBean data) {
                if (view != null) {
                    view.hideLoading();
                    view.onDeleteFinished();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null) {
                    view.toast(error.getMessage());
                    view.hideLoading();
                }
            }
        });
    }

    public void loadGeofences(String deviceId) {
        model.getGeofences(deviceId, new Callback<ArrayList<GeofenceBean.DataBean>>() {
            @Override
            public void onComplete() {
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(ArrayList<GeofenceBean.DataBean> data) {
                if (view != null) {
                    view.hideLoading();
                    view.showGeofences(data);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null) {
                    view.toast(error.getMessage());
                    view.hideLoading();
                }
            }
        });
    }


    @Override
    public void detach() {
        if (model != null) model.release();
        view = null;
        System.gc();
    }
}
