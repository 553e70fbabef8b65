/*
 * Loads one day of a device's activity history one page at a time and passes the rows to a view.
 * The tabType given to the constructor picks which of four HistoryRepository queries
 * fetchActivities runs. The query and its mapping into ActivitiesBean rows run on an io thread,
 * and results and errors reach the view on the Android main thread. loadFromDate and loadNextPage
 * move the page counter and the date that every query reads, and a failed fetch steps page back.
 * Every callback that touches the screen first checks view for null, so responses that arrive
 * after detach change nothing on screen.
 */
package com.ellerix.famiguard.parent.activites;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.util.Log;

import com.ellerix.common.data.api.HistoryRepository;
import com.ellerix.common.data.http.OptionalResult;
import com.ellerix.common.data.bean.parent.AppHistoryModel;
import com.ellerix.common.data.bean.parent.GeofenceReportModel;
import com.ellerix.common.data.bean.parent.SummaryHistoryModel;
import com.ellerix.common.data.bean.parent.WebHistoryModel;
import com.ellerix.famiguard.data.bean.ActivitiesBean;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesPresenter implements ActivitiesContract.ActivitiesPagePresenter {

    /**
     * Only the GeofenceReports branch reads geofenceId; the other tabs ignore it.
     */
    String geofenceId = "";
    /**
     * Must match one of the four case labels exactly. With any other value, fetchActivities sends
     * no request, although the caller has already changed page.
     */
    String tabType = "";
    String deviceCode = "";
    ActivitiesContract.ActivitiesView  view;
    /**
     * date and page are shared by all four queries, and every request sends their current values.
     * date keeps this initial value until loadFromDate replaces it.
     */
    String date = "2020-02-02";
    int page = 1;
    /**
     * Serves both as the page length sent to the server and as the threshold handleResult uses to
     * decide whether more data exists.
     */
    int pageSize = 10;

     public ActivitiesPresenter(ActivitiesContract.ActivitiesView view, String tabType, String deviceCode, String geofenceId) {
        this.deviceCode = deviceCode;
        this.tabType = tabType;
        this.view = view;
        this.geofenceId = geofenceId;

    }

    /**
     * Resets page to 1 so that a new date starts from its first page. withloading is passed
     * through, so onSubscribe shows the spinner only when it is true.
     */
    public void loadFromDate(String date, boolean withloading) {
        page = 1;
        this.date = date;
        fetchActivities(withloading);
    }

    /**
     * Increments page before fetching and always passes false, so a load-more never shows the
     * spinner. Example: after loadFromDate, page is 1, and two calls here request pages 2 and 3.
     * If page 3 fails, onError sets page back to 2, so the next call asks for 3 again.
     */
    public void loadNextPage() {
        page ++;
        fetchActivities(false);
    }

    @Override
    public void detach() {
        this.view = null;
        System.gc();
    }

    /**
     * All four branches run the same steps: the repository call and the map run on an io thread,
     * onNext and onError are delivered on the main thread, and handleResult hides the spinner,
     * shows the rows and flags the end of data. Only the query method, its model type and the list
     * getter differ from tab to tab.
     */
    private void fetchActivities(final boolean withLoading) {
        switch (tabType) {
            case "WebActivity":
                HistoryRepository.fetchWebHistory(deviceCode, page, pageSize, date)
                        .subscribeOn(Schedulers.io()).map(new Function<OptionalResult<WebHistoryModel.Data>, ArrayList<ActivitiesBean>>() {
                    @Override
                    public ArrayList<ActivitiesBean> apply(OptionalResult<WebHistoryModel.Data> dataOptionalResult) throws Exception {
                        // An empty OptionalResult maps to an empty list, so the view shows the
                        // empty day and stops load-more.
                        if (!dataOptionalResult.isEmpty()){
                            // Each web history item becomes one ActivitiesBean through its
                            // matching constructor, and the server's order is kept.
                            List<WebHistoryModel.Data.WebActivityBean> data = dataOptionalResult.getValue().getWebActivity();
                            ArrayList<ActivitiesBean> res = new ArrayList<>();
                            for (WebHistoryModel.Data.WebActivityBean item: data) {
                                res.add(new ActivitiesBean(item));
                            }
                            return res;
                        }
                        return new ArrayList<>();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<ActivitiesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // withLoading is captured from the fetchActivities argument, so only a
                        // call such as loadFromDate(date, true) can show the spinner here.
                        if (withLoading && view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(ArrayList<ActivitiesBean> o) {
                        handleResult(o);
                    }

                    // Errors hide the spinner, tell the user and step page back, so a failed page
                    // is fetched again by the next load-more.
                    @Override
                    public void onError(Throwable e) {
                        page--;
                        if(view != null) {
                            view.hideLoading();
                            view.toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Called only from onNext. showActivities receives only the rows of the
                    // current page, never the pages loaded before it.
                    public void handleResult(ArrayList<ActivitiesBean> data) {
                        if(view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.showActivities(data);

                        // A page shorter than pageSize means no more data; with pageSize 10, a
                        // page of 7 items triggers setNoMoreData.
                        if (data.size() < pageSize) {
                            view.setNoMoreData();
                        }
                    }
                });
                break;
            case "AppActivity":
                // Same steps as the web branch, using fetchAppHistory, AppHistoryModel and
                // getAppActivity.
                HistoryRepository.fetchAppHistory(deviceCode, page, pageSize, date)
                        .subscribeOn(Schedulers.io()).map(new Function<OptionalResult<AppHistoryModel.Data>, ArrayList<ActivitiesBean>>() {
                    @Override
                    public ArrayList<ActivitiesBean> apply(OptionalResult<AppHistoryModel.Data> dataOptionalResult) throws Exception {
                        if (!dataOptionalResult.isEmpty()){
                            List<AppHistoryModel.Data.AppActivityBean> data = dataOptionalResult.getValue().getAppActivity();
                            ArrayList<ActivitiesBean> res = new ArrayList<>();
                            for (AppHistoryModel.Data.AppActivityBean item: data) {
                                res.add(new ActivitiesBean(item));
                            }
                            return res;
                        }
                        return new ArrayList<>();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<ActivitiesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (withLoading && view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(ArrayList<ActivitiesBean> o) {
                        handleResult(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same rollback as the web tab: the decrement happens before the view
                        // check, so it takes effect even after detach.
                        page--;
                        if(view != null) {
                            view.hideLoading();
                            view.toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(ArrayList<ActivitiesBean> data) {
                        if(view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.showActivities(data);

                        if (data.size() < pageSize) {
                            view.setNoMoreData();
                        }
                    }
                });
                break;
            case "TAG_ACTIVITIES_PAGE_ALL":
                // The summary tab uses fetchSummary and getActivitySummary. It is the only branch
                // whose onError also logs the message.
                HistoryRepository.fetchSummary(deviceCode, page, pageSize, date)
                        .subscribeOn(Schedulers.io()).map(new Function<OptionalResult<SummaryHistoryModel.Data>, ArrayList<ActivitiesBean>>() {
                    @Override
                    public ArrayList<ActivitiesBean> apply(OptionalResult<SummaryHistoryModel.Data> dataOptionalResult) throws Exception {
                        if (!dataOptionalResult.isEmpty()){
                            List<SummaryHistoryModel.Data.ActivitySummaryBean> data = dataOptionalResult.getValue().getActivitySummary();
                            ArrayList<ActivitiesBean> res = new ArrayList<>();
                            for (SummaryHistoryModel.Data.ActivitySummaryBean item: data) {
                                res.add(new ActivitiesBean(item));
                            }
                            return res;
                        }
                        return new ArrayList<>();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<ActivitiesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (withLoading && view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(ArrayList<ActivitiesBean> data) {
                        // Unlike the other tabs, this observer declares handleResult before
                        // onError, but the flow is the same.
                        handleResult(data);
                    }

                    public void handleResult(ArrayList<ActivitiesBean> data) {
                        if(view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.showActivities(data);

                        if (data.size() < pageSize) {
                            view.setNoMoreData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        page--;
                        if(view != null) {
                            view.hideLoading();
                            view.toast(e.getMessage());
                        }
                        // Written after the view check, so the message is logged whether or not a
                        // view is still attached.
                        Log.i("error", "onError: "+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                break;
            case "GeofenceReports":
                // The only query that takes geofenceId, passed between deviceCode and page.
                HistoryRepository.fetchGeofenceReports(deviceCode, geofenceId, page, pageSize, date)
                        .subscribeOn(Schedulers.io()).map(new Function<OptionalResult<GeofenceReportModel.Data>, ArrayList<ActivitiesBean>>() {
                    @Override
                    public ArrayList<ActivitiesBean> apply(OptionalResult<GeofenceReportModel.Data> dataOptionalResult) throws Exception {
                        if (!dataOptionalResult.isEmpty()){
                            List<GeofenceReportModel.Data.GeofenceReportsBean> data = dataOptionalResult.getValue().getGeofenceReports();
                            ArrayList<ActivitiesBean> res = new ArrayList<>();
                            for (GeofenceReportModel.Data.GeofenceReportsBean item: data) {
                                res.add(new ActivitiesBean(item));
                            }
                            return res;
                        }
                        return new ArrayList<>();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<ActivitiesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (withLoading && view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(ArrayList<ActivitiesBean> o) {
                        handleResult(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stepped back before the null check, so the page counter stays consistent
                        // for a later loadNextPage even when no view is attached.
                        page--;
                        if(view != null) {
                            view.hideLoading();
                            view.toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(ArrayList<ActivitiesBean> data) {
                        if(view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.showActivities(data);

                        if (data.size() < pageSize) {
                            view.setNoMoreData();
                        }
                    }
                });
                break;
        }
    }
}
