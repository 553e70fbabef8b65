package com.ellerix.common.data.api;

import com.ellerix.common.data.bean.BaseModel;
import com.ellerix.common.data.bean.parent.AppHistoryModel;
import com.ellerix.common.data.bean.parent.GeofenceReportModel;
import com.ellerix.common.data.bean.parent.SummaryHistoryModel;
import com.ellerix.common.data.bean.parent.WebHistoryModel;
import com.ellerix.common.data.http.OptionalResult;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * A child device's history of one day ("yyyy-MM-dd"), a page (from 1) at a time. Each Observable
 * sends its request when subscribed and emits once: empty when the server gave no data.
 */
public class HistoryRepository {

    public static Observable<OptionalResult<WebHistoryModel.Data>> fetchWebHistory(String deviceCode, int page, int pageSize, String date) {
        return fetch(ApiEndpoints.webHistory, deviceCode, page, pageSize, date, WebHistoryModel.class);
    }

    public static Observable<OptionalResult<AppHistoryModel.Data>> fetchAppHistory(String deviceCode, int page, int pageSize, String date) {
        return fetch(ApiEndpoints.appHistory, deviceCode, page, pageSize, date, AppHistoryModel.class);
    }

    public static Observable<OptionalResult<SummaryHistoryModel.Data>> fetchSummary(String deviceCode, int page, int pageSize, String date) {
        return fetch(ApiEndpoints.activitySummary, deviceCode, page, pageSize, date, SummaryHistoryModel.class);
    }

    /**
     * The events of one geofence of the device; all of its geofences when geofenceId is null.
     */
    public static Observable<OptionalResult<GeofenceReportModel.Data>> fetchGeofenceReports(String deviceCode, String geofenceId, int page, int pageSize, String date) {
        return fetch(ApiEndpoints.geofenceReports, deviceCode, geofenceId, page, pageSize, date, GeofenceReportModel.class);
    }

    /**
     * Sends no geofence_id key, so the server is not asked to filter by one.
     */
    private static <T, M extends BaseModel<T>> Observable<OptionalResult<T>> fetch(final String path, final String deviceCode,
            final int page, final int pageSize, final String date, final Class<M> type) {
        return fetch(path, deviceCode, null, page, pageSize, date, type);
    }

    private static <T, M extends BaseModel<T>> Observable<OptionalResult<T>> fetch(final String path, final String deviceCode,
            final String geofenceId, final int page, final int pageSize, final String date, final Class<M> type) {
        // Nothing is sent until subscription, and each subscriber sends its own request, so
        // subscribing twice fetches the page twice.
        return Observable.create(emitter -> {
            Map<String, String> params = new HashMap<>();
            params.put("device_id", deviceCode);
            if (geofenceId != null) {
                params.put("geofence_id", geofenceId);
            }
            // All values go out as strings; page 2 is sent as "2".
            params.put("page", String.valueOf(page));
            params.put("page_size", String.valueOf(pageSize));
            params.put("date", date);
            // false sends the session token. postJsonRaw hands replies of every code to onSuccess,
            // so the code is checked below.
            HttpClient.getInstance(BaseApplication.getAppContext()).postJsonRaw(false, path, params, 1, new JsonCallback() {
                @Override
                public void onSuccess(String response, int requestId) {
                    // A JsonParseException thrown here is caught by HttpClient, which calls
                    // onError with "Invalid reply".
                    M model = new Gson().fromJson(response, type);
                    // A code other than 200, a missing data field or an empty body emits an empty
                    // result, not an error.
                    emitter.onNext(new OptionalResult<>(model != null && model.getCode() == 200 ? model.getData() : null));
                    emitter.onComplete();
                }

                @Override
                public void onError(String message) {
                    // No item is emitted; the stream ends with this error.
                    emitter.onError(new Exception(message));
                }
            });
        });
    }
}
