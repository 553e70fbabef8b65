/*
 * Shows a paged, date-filtered list of activity records for one device, with pull-to-refresh,
 * load-more and a jump-to-top button. Callers open it with start(); its tag picks the title and
 * adapter in createPresenter and is passed, with the device id and an optional geofence id, to an
 * ActivitiesPresenter. initView then wires the date controls and list listeners and asks for the
 * first page. The presenter answers through showActivities and setNoMoreData, while the adapter
 * and selected date are shared by every handler. Users for whom isFamiguardUser is true get a
 * fixed date and cannot change it.
 */
package com.ellerix.famiguard.parent.activites;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.ActivitiesAdapter;
import com.ellerix.famiguard.adapter.PlainActivitiesAdapter;
import com.ellerix.famiguard.base.basemvp.BaseMvpActivity;
import com.ellerix.famiguard.base.basemvp.Presenter;
import com.ellerix.famiguard.data.bean.ActivitiesBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.views.DateSelectDialog;
import com.ellerix.famiguard.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivitiesListActivity extends BaseMvpActivity implements ActivitiesContract.ActivitiesView {

    ActivitiesPresenter presenter;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.m_smart_refresh)
    SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.tv_2top)
    ImageView tv2top;

    @BindView(R.id.iv_calendar_left)
    ImageView ivCalendarLeft;
    @BindView(R.id.iv_calendar_right)
    ImageView ivCalendarRight;


    private DateSelectDialog datePicker;



    private String todayDate;
    private com.chad.library.adapter.base.BaseQuickAdapter adapter;
    private String selectedDate;
    /**
     * Opens the list without a geofence id, so getStringExtra gives createPresenter a null
     * placeId.
     */
    public static void start(Context context, String tag, String deviceId){
        Intent intent=new Intent(context,ActivitiesListActivity.class);
        intent.putExtra("TAG_ACTIVITIES_PAGE",tag);
        intent.putExtra("CURRENT_DEVICE_ID",deviceId);
        context.startActivity(intent);
    }
    public static void start(Context context, String tag, String deviceId,String placeId){
        Intent intent=new Intent(context,ActivitiesListActivity.class);
        intent.putExtra("TAG_ACTIVITIES_PAGE",tag);
        intent.putExtra("CURRENT_DEVICE_ID",deviceId);
        intent.putExtra("CURRENT_GEOFENCE_ID",placeId);
        context.startActivity(intent);
    }

    /**
     * Builds the adapter and presenter from the launch extras. It dereferences titlebar and
     * rvList, so views must already be bound when it runs.
     */
    @Override
    public Presenter createPresenter() {
        titlebar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent=getIntent();
        String tag=intent.getStringExtra("TAG_ACTIVITIES_PAGE");
        String deviceId=intent.getStringExtra("CURRENT_DEVICE_ID");
        String placeId=intent.getStringExtra("CURRENT_GEOFENCE_ID");
        // The tag must match one of the four cases below. A null tag makes the switch throw, and
        // any other value leaves the adapter unset for the bind call that follows.
        switch (tag){
            case "TAG_ACTIVITIES_PAGE_ALL":
                titlebar.setTitle(getString(R.string.activity_summary_title));
                adapter = new PlainActivitiesAdapter();
                break;
            case "GeofenceReports":
                titlebar.setTitle(getString(R.string.activity_geofence_reports_title));
                adapter=new ActivitiesAdapter(false);
                break;
            case "AppActivity":
                titlebar.setTitle(getString(R.string.activity_app_title));
                adapter=new ActivitiesAdapter(false);
                break;

            case "WebActivity":
                titlebar.setTitle(getString(R.string.activity_web_title));
                adapter=new ActivitiesAdapter(false);
                break;
        }

        presenter=new ActivitiesPresenter(this,tag,deviceId,placeId);
        adapter.bindToRecyclerView(rvList);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_activitis_list;
    }

    @Override
    public void initView() {
        datePicker = new DateSelectDialog(this);
        datePicker.setOnDateSelectedListener(new DateSelectDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                // Users flagged by isFamiguardUser may not change the date; they only get a
                // dialog.
                if(UserSession.getInstance(ActivitiesListActivity.this).isFamiguardUser()){
                    showDialog(getResources().getString(R.string.cannot_edited));
                }else {
                    tvDate.setText(date);
                    // The old day's rows are cleared first, and a blank empty view hides the
                    // empty-state layout while the new date's first page is loading.
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    adapter.setEmptyView(new View(ActivitiesListActivity.this));
                    presenter.loadFromDate(date, true);
                    tv2top.setVisibility(View.GONE);
                    selectedDate = date;
                    // The right arrow is hidden only when the new text matches today's string
                    // exactly, so forward stepping stops at today.
                    if (todayDate.equals(tvDate.getText().toString())) {
                        ivCalendarRight.setVisibility(View.GONE);
                    } else {
                        ivCalendarRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Today's date in the yyyy-MM-dd pattern; todayDate keeps it for the right-arrow checks.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        todayDate = selectedDate;
        ivCalendarRight.setVisibility(View.GONE);
        tvDate.setText(selectedDate);
        mSmartRefresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts over from an empty list for the current date, or for the fixed
                // date, passing false where the first load and date changes pass true.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                if(UserSession.getInstance(ActivitiesListActivity.this).isFamiguardUser()){
                    presenter.loadFromDate("2019-5-29", false);
                }else {
                    presenter.loadFromDate(selectedDate, false);
                }

            }
        });
        mSmartRefresh.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The load-more spinner closes after a 2000 ms delay whether or not the next page
                // has arrived by then.
                mSmartRefresh.finishLoadMore(2000);
                presenter.loadNextPage();
            }
        });
        tv2top.setVisibility(View.GONE);

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only once scrolling stops.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    if(rvList!=null&&rvList.getChildCount()>0){
                        try {
                            // The jump-to-top button shows once the first visible row is past
                            // adapter position 7: position 8 shows it, while 7 or less hides it.
                            // An exception from the cast or lookup is swallowed and leaves the
                            // button as it was.
                            if(((RecyclerView.LayoutParams)rvList.getChildAt(0).getLayoutParams()).getViewAdapterPosition()>7){
                                tv2top.setVisibility(View.VISIBLE);
                            }else {
                                tv2top.setVisibility(View.GONE);
                            }
                        }catch (Exception e){

                        }

                    }
                }
            }
        });
        // First load, using the same date rule as refresh.
        if(UserSession.getInstance(ActivitiesListActivity.this).isFamiguardUser()){
            presenter.loadFromDate("2019-5-29", true);
        }else {
            presenter.loadFromDate(selectedDate, true);
        }

    }

    @Override
    public void showActivities(ArrayList<ActivitiesBean> localActivities) {
        // The empty-state layout appears only when nothing is shown yet and the new page is empty
        // too, and load-more is then turned off. An empty page that follows earlier pages adds
        // nothing but keeps load-more on.
        if(adapter.getData().size()==0&&localActivities.size()== 0){
            adapter.setEmptyView(R.layout.layout_activities_empty);
            mSmartRefresh.setEnableLoadMore(false);
        }else {
            adapter.addData(localActivities);
            mSmartRefresh.setEnableLoadMore(true);
        }
        mSmartRefresh.finishRefresh();
        // This resets the no-more-data flag, so setNoMoreData only holds if it is called after
        // this method for the same page.
        mSmartRefresh.setNoMoreData(false);
    }

    @Override
    public void setNoMoreData() {
        mSmartRefresh.setNoMoreData(true);
    }

    // A failed load ends a pull-to-refresh too, so the list can be pulled again.
    @Override
    public void hideLoading() {
        super.hideLoading();
        mSmartRefresh.finishRefresh();
    }


    @OnClick({R.id.tv_2top, R.id.iv_calendar_left, R.id.iv_calendar_right, R.id.tv_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_2top:
                rvList.smoothScrollToPosition(0);
                break;
            case R.id.iv_calendar_left:
                if(UserSession.getInstance(ActivitiesListActivity.this).isFamiguardUser()){
                    showDialog(getResources().getString(R.string.cannot_edited));
                }else {
                    // Steps the picker back one day from the shown text. The right arrow reappears
                    // whenever the shown text is not today.
                    datePicker.selectPreviousDay(tvDate.getText().toString());
                    datePicker.setDate(tvDate.getText().toString());
                    if (!todayDate.equals(tvDate.getText().toString())) {
                        ivCalendarRight.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.iv_calendar_right:

                // Steps forward one day; once the text equals today, the right arrow hides again.
                datePicker.selectNextDay(tvDate.getText().toString());
                datePicker.setDate(tvDate.getText().toString());
                if (todayDate.equals(tvDate.getText().toString())) {
                    ivCalendarRight.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_date:
                // Tapping the date toggles the picker, which opens preset to the shown date.
                if (datePicker.isShowing()) {
                    datePicker.dismiss();
                } else {
                    datePicker.show();
                    datePicker.setDate(tvDate.getText().toString());
                }
                break;
        }

    }


}
