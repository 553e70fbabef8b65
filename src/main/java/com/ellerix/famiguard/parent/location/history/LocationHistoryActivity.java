/*
 * Shows a device's location history for one day as map markers alongside a paged list, and keeps
 * the two in step. initView wires the date dialog, pull-to-refresh, load-more, list clicks and the
 * back-to-top button, then asks for the map. The first load waits for onMapReady, because the
 * first page's markers are drawn on the map. showActivities, setNoMoreData and onMarkerSelected
 * are the presenter's way back into the screen, while list clicks go the other way through
 * selectMarkerAt.
 */
package com.ellerix.famiguard.parent.location.history;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.ActivitiesAdapter;
import com.ellerix.famiguard.base.basemvp.BaseMvpActivity;
import com.ellerix.famiguard.base.basemvp.Presenter;
import com.ellerix.famiguard.data.bean.ActivitiesBean;
import com.ellerix.famiguard.views.DateSelectDialog;
import com.ellerix.famiguard.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The UI: View and Controller for displaying History activities segmented by date
 */
public class LocationHistoryActivity extends BaseMvpActivity implements OnMapReadyCallback, LocationHistoryContract.LocationHistoryView {


    @BindView(R.id.map_container)
    RelativeLayout mapContainer;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.m_smart_refresh)
    SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.iv_2top)
    ImageView iv2top;
    @BindView(R.id.iv_calendar_left)
    ImageView ivCalendarLeft;
    @BindView(R.id.iv_calendar_right)
    ImageView ivCalendarRight;
    @BindView(R.id.iv_zoom)
    ImageView ivZoom;


    private SupportMapFragment mapFragment;
    private LocationHistoryPresenter presenter;
    private String selectedDate, todayDate, deviceId;
    private ActivitiesAdapter adapter;
    /**
     * Index of the highlighted row; a list click on this same index is ignored, and
     * onMarkerSelected keeps it in step with the map.
     */
    int selectedPosition;
    private DateSelectDialog dateDialog;
    GoogleMap map;

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_history;
    }

    @Override
    public void initView() {
        // Initializes the Maps SDK up front so Maps classes can be used before the map itself is
        // ready.
        MapsInitializer.initialize(getApplicationContext());

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        deviceId = getIntent().getStringExtra("CURRENT_DEVICE_ID");

        dateDialog = new DateSelectDialog(this);
        dateDialog.setOnDateSelectedListener(new DateSelectDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                if (map != null) {
                    map.clear();
                    presenter.clearMarkers();
                }
                tvDate.setText(date);
                // The right arrow is hidden on today's date, so the user cannot step forward past
                // today.
                ivCalendarRight.setVisibility(todayDate.equals(date) ? View.GONE : View.VISIBLE);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                // A blank empty view replaces the empty-state layout while the new day loads;
                // showActivities sets that layout back if the day has no entries.
                adapter.setEmptyView(new View(LocationHistoryActivity.this));
                presenter.setDateAndLoad(date, true);
                // Stored after the load starts; pull-to-refresh reloads whatever date is held
                // here.
                selectedDate = date;
            }
        });
        // Dates are yyyy-MM-dd text in the device's default time zone; todayDate is captured once,
        // here, and every arrow check compares against it.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        todayDate = selectedDate;
        tvDate.setText(selectedDate);
        ivCalendarRight.setVisibility(View.GONE);

        // The first data load is not started here; onMapReady starts it once the map exists.
        mapFragment.getMapAsync(this);

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is emptied first so that showActivities treats the reply as a first
                // page, with markers shown for it and row 0 selected.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                presenter.setDateAndLoad(selectedDate, false);
            }
        });

        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Schedules the load-more indicator to close after 2000 ms, whether or not the
                // next page has come back.
                mSmartRefresh.finishLoadMore(2000);
                presenter.nextPage();

            }
        });

        adapter = new ActivitiesAdapter(true);
        adapter.bindToRecyclerView(rvList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // A repeat click on the row that is already highlighted does nothing.
                if (selectedPosition != position) {
                    adapter.setSelectedPosition(position);
                    try {
                        // selectMarkerAt is given the map, which can still be null here; if this
                        // call throws, the row highlight and selectedPosition still move.
                        presenter.selectMarkerAt(position, (ActivitiesBean) baseAdapter.getData().get(position), map);
                    } catch (Exception e) {
                    }
                    selectedPosition = position;
                }
            }
        });

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (rvList != null && rvList.getChildCount() > 0)

                        try {
                            // Reads the adapter position of the first attached child, which is the
                            // topmost row on screen.
                            int top = ((RecyclerView.LayoutParams) rvList.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                            // The back-to-top button shows once the top row is past index 7:
                            // position 8 shows it and position 7 hides it.
                            if (top > 7) {
                                iv2top.setVisibility(View.VISIBLE);
                            } else {
                                iv2top.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // The zoom button appears only now, because its handler passes the map to the presenter.
        ivZoom.setVisibility(View.VISIBLE);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);

        map.setInfoWindowAdapter(new LocationInfoWindowAdapter());
        // A tap anywhere on an open info window closes it.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                marker.hideInfoWindow();
            }
        });
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                try {
                    presenter.focusMarker(marker, map);
                } catch (Exception e) {
                }
                // Returning true consumes the tap, so the map's default of centering on the marker
                // and opening its info window does not run; the presenter handles the focus
                // instead.
                return true;
            }
        });

        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Once the map has loaded, the detail panel is toggled through the same call the
                // zoom button makes.
                presenter.toggleDetailPanel(mapContainer, map);
            }
        });

        presenter.loadMarkerIcons();

        presenter.setDateAndLoad(selectedDate, false);
    }

    @Override
    public void showActivities(ArrayList<ActivitiesBean> datas) {
        // Three cases by list state. An empty list with an empty page shows the empty layout and
        // stops paging. An empty list with a non-empty page is a first page, so markers are shown
        // and row 0 is highlighted. Anything else is appended: 20 rows plus a 20-row page gives 40
        // rows, with markers from the first 20 only.
        if (adapter.getData().size() == 0 && datas.size() == 0) {
            adapter.setEmptyView(R.layout.layout_activities_empty);
            mSmartRefresh.setEnableLoadMore(false);
        } else if (adapter.getData().size() == 0 && datas.size() > 0) {
            presenter.showMarkers(datas, map);
            adapter.addData(datas);
            adapter.setSelectedPosition(0);
            selectedPosition = 0;
            mSmartRefresh.setEnableLoadMore(true);
        } else {
            adapter.addData(datas);
            mSmartRefresh.setEnableLoadMore(true);
        }
        // Both the refresh and load-more indicators are finished. When a page comes back short, the
        // presenter calls setNoMoreData.
        mSmartRefresh.finishRefresh();
        // Clears any earlier no-more-data state, so paging resumes after a new day or a refresh.
        mSmartRefresh.setNoMoreData(false);
    }

    @Override
    public void setNoMoreData() {
        mSmartRefresh.setNoMoreData(true);
    }

    @Override
    public Presenter createPresenter() {
        // Built here, before initView, so the base class holds it and detaches it on close. The
        // presenter needs the device id when it is created.
        presenter = new LocationHistoryPresenter(this, getIntent().getStringExtra("CURRENT_DEVICE_ID"));
        return presenter;
    }

    @OnClick({R.id.iv_2top, R.id.iv_calendar_left, R.id.iv_calendar_right, R.id.tv_date, R.id.iv_zoom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_2top:
                rvList.smoothScrollToPosition(0);
                break;
            case R.id.iv_calendar_left:
                // The arrows hand the shown date to the dialog to step it by one day, then set the
                // dialog to the text now in tvDate.
                dateDialog.selectPreviousDay(tvDate.getText().toString());
                dateDialog.setDate(tvDate.getText().toString());
                // The right arrow reappears once the shown date is no longer today.
                if (!todayDate.equals(tvDate.getText().toString())) {
                    ivCalendarRight.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_calendar_right:
                dateDialog.selectNextDay(tvDate.getText().toString());
                dateDialog.setDate(tvDate.getText().toString());
                if (todayDate.equals(tvDate.getText().toString())) {
                    ivCalendarRight.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_zoom:
                presenter.toggleDetailPanel(mapContainer, map);
                break;
            case R.id.tv_date:
                dateDialog.show();
                dateDialog.setDate(tvDate.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onMarkerSelected(int position) {
        // Moves the list to match a marker picked on the map and records the position, so a later
        // click on that row is ignored.
        rvList.smoothScrollToPosition(position);
        adapter.setSelectedPosition(position);
        selectedPosition = position;
    }

    class LocationInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(final Marker marker) {
            // Builds the whole window from a fresh layout each time the map asks, filled with the
            // marker's title and snippet.
            View infoView = View.inflate(LocationHistoryActivity.this, R.layout.infowindow_real_time, null);

            TextView tvName = infoView.findViewById(R.id.tv_text1);
            TextView tvTime = infoView.findViewById(R.id.tv_text2);
            ImageView ivClose = infoView.findViewById(R.id.iv_close);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    marker.hideInfoWindow();
                }
            });

            tvName.setText(marker.getTitle());
            tvTime.setText(marker.getSnippet());
            return infoView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Not consulted, because getInfoWindow always returns a view.
            return null;
        }
    }
}
