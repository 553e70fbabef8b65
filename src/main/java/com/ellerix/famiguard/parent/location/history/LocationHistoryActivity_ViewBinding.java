/*
 * Binds the history screen's views into the activity's fields and routes five of them to its
 * onViewClicked handler. The constructor looks up nine views in the given source view and casts
 * each to its field type. It gives the five clickable ones a debouncing click listener that
 * forwards the clicked view. unbind() may run only once: it drops the target, nulls every bound
 * field and removes the listeners, and a second call throws.
 */
package com.ellerix.famiguard.parent.location.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LocationHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(), which uses the null value to detect a repeated
   * call.
   */
  private LocationHistoryActivity target;

  /**
   * Clickable views are also kept here, so unbind() can detach their listeners after the
   * activity's fields are cleared.
   */
  private View viewTvDate;

  private View viewIvCalendarLeft;

  private View viewIv2top;

  private View viewIvZoom;

  private View viewIvCalendarRight;

  @UiThread
  public LocationHistoryActivity_ViewBinding(final LocationHistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field from the description string
    // if the id is missing from source or the view has another type.
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.m_smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    // Views that are both fields and click targets are found once and then cast, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    viewTvDate = view;
    // The debouncing listener ignores further clicks until a task posted to the main thread
    // re-enables it, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.iv_2top, "field 'iv2top' and method 'onViewClicked'");
    target.iv2top = Utils.castView(view, R.id.iv_2top, "field 'iv2top'", ImageView.class);
    viewIv2top = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_calendar_left, "field 'ivCalendarLeft' and method 'onViewClicked'");
    target.ivCalendarLeft = Utils.castView(view, R.id.iv_calendar_left, "field 'ivCalendarLeft'", ImageView.class);
    viewIvCalendarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_calendar_right, "field 'ivCalendarRight' and method 'onViewClicked'");
    target.ivCalendarRight = Utils.castView(view, R.id.iv_calendar_right, "field 'ivCalendarRight'", ImageView.class);
    viewIvCalendarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom, "field 'ivZoom' and method 'onViewClicked'");
    target.ivZoom = Utils.castView(view, R.id.iv_zoom, "field 'ivZoom'", ImageView.class);
    viewIvZoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call hits the check above and throws.
    this.target = null;

    target.mapContainer = null;
    target.rvList = null;
    target.mSmartRefresh = null;
    target.tvDate = null;
    target.titleBar = null;
    target.iv2top = null;
    target.ivCalendarLeft = null;
    target.ivCalendarRight = null;
    target.ivZoom = null;

    // Listeners are removed so the released views no longer hold a reference back to the activity
    // through the captured target.
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewIv2top.setOnClickListener(null);
    viewIv2top = null;
    viewIvCalendarLeft.setOnClickListener(null);
    viewIvCalendarLeft = null;
    viewIvCalendarRight.setOnClickListener(null);
    viewIvCalendarRight = null;
    viewIvZoom.setOnClickListener(null);
    viewIvZoom = null;
  }
}
