/*
 * Connects ActivitiesListActivity's fields to views under a layout root and routes taps on the
 * date text, the jump-to-top button and both calendar arrows to onViewClicked. The constructor
 * does every lookup at once. unbind reverses this: it nulls the activity's fields and removes the
 * click listeners from the four views kept for that purpose.
 */
package com.ellerix.famiguard.parent.activites;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivitiesListActivity_ViewBinding implements Unbinder {
  private ActivitiesListActivity target;

  /**
   * Clickable views held only so unbind can detach their listeners.
   */
  private View dateView;

  private View toTopView;

  private View calendarLeftView;

  private View calendarRightView;

  /**
   * Each lookup fails, citing the quoted field description, if the id is missing from the layout
   * or the view is of the wrong type. Taps go through DebouncingOnClickListener, which drops
   * repeat taps that arrive before the previous one has been handled.
   */
  @UiThread
  public ActivitiesListActivity_ViewBinding(final ActivitiesListActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.m_smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_2top, "field 'tv2top' and method 'onViewClicked'");
    target.tv2top = Utils.castView(view, R.id.tv_2top, "field 'tv2top'", ImageView.class);
    toTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_calendar_left, "field 'ivCalendarLeft' and method 'onViewClicked'");
    target.ivCalendarLeft = Utils.castView(view, R.id.iv_calendar_left, "field 'ivCalendarLeft'", ImageView.class);
    calendarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_calendar_right, "field 'ivCalendarRight' and method 'onViewClicked'");
    target.ivCalendarRight = Utils.castView(view, R.id.iv_calendar_right, "field 'ivCalendarRight'", ImageView.class);
    calendarRightView = view;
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
    ActivitiesListActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvDate = null;
    target.rvList = null;
    target.mSmartRefresh = null;
    target.tv2top = null;
    target.ivCalendarLeft = null;
    target.ivCalendarRight = null;

    dateView.setOnClickListener(null);
    dateView = null;
    toTopView.setOnClickListener(null);
    toTopView = null;
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
  }
}
