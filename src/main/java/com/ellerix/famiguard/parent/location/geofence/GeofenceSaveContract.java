package com.ellerix.famiguard.parent.location.geofence;

import com.google.android.gms.maps.model.LatLng;
import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.base.basemvp.MvpView;
import com.ellerix.famiguard.base.basemvp.Releasable;
import com.ellerix.famiguard.data.bean.BaseBean;

/**
 * This is the contract for creating or editing a single geofence: the view, presenter and model
 * that take part.
 */
interface GeofenceSaveContract {

    /**
     * The View for viewing result
     */
    interface GeofenceSaveView extends MvpView {

        void showToast(String msg);

        /**
         * Called once the server has accepted the save. The presenter hides loading first.
         */
        void onSaved();
    }

    /**
     * The Presenter, the bridge between View and Model, retrieve data from Model and present them to the View (User interface)
     */
    interface Presenter extends com.ellerix.famiguard.base.basemvp.Presenter {
    }

    /**
     * The Model that sends the geofence save request to the API server
     */
    interface Model extends Releasable {

        /**
         * An id of null, empty or the text "null" means the geofence is new. Any other id updates
         * that geofence. The point must be non-null, because its coordinates are read when the
         * request is built.
         */
        void saveGeofence(String id, String deviceId, String name, String address, LatLng point, String isEmail, int radius, String weeks, String start, String end, Callback<BaseBean> callback);
    }
}
