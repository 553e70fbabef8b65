package com.ellerix.famiguard.parent.location.geofence;

import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.base.basemvp.MvpView;
import com.ellerix.famiguard.base.basemvp.Releasable;
import com.ellerix.famiguard.data.bean.BaseBean;
import com.ellerix.famiguard.data.bean.GeofenceBean;

import java.util.ArrayList;

/**
 * Contract for the geofence list screen. The model loads and deletes geofences by device serial,
 * and the view shows them.
 */
public class GeofenceListContract {
    interface Model extends Releasable{
        void getGeofences(String deviceSn, Callback<ArrayList<GeofenceBean.DataBean>> callback);

        void deleteGeofence(String deviceSn, String geofenceId, Callback<BaseBean> callback);
    }
    interface GeofenceListView extends MvpView {
        void showGeofences(ArrayList<GeofenceBean.DataBean> geofences);

        void onDeleteFinished();
    }
    interface Presenter extends com.ellerix.famiguard.base.basemvp.Presenter {
    }
}
