/*
 * Binds the dashboard fragment's child-switch label and six feature items from an inflated layout
 * into the fragment's fields, and routes their clicks to its onViewClicked methods. The
 * constructor does every lookup and sets every listener in one pass. unbind reverses this by
 * clearing the fragment's fields and detaching every listener, and it may run only once per
 * binding. Each clickable view is also kept in a private field here, so unbind can remove its
 * listener after the fragment's own field is nulled.
 */
package com.ellerix.famiguard.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

/**
 * Holds the target and the seven clickable views between construction and unbind, and unbind sets
 * all eight fields to null.
 */
public class DashBoardFragment_ViewBinding implements Unbinder {
  private DashBoardFragment target;

  private View childSwitchView;

  private View webActivityView;

  private View activitySummaryView;

  private View realtimeLocationView;

  private View locationHistoryView;

  private View geofenceView;

  private View appActivityView;

  /**
   * Runs on the main thread because it attaches listeners to views. Each lookup throws
   * IllegalStateException, with the quoted field and method in its message, if an id is absent
   * from source or the view is not a TextView, so the layout must contain all seven ids.
   */
  @UiThread
  public DashBoardFragment_ViewBinding(final DashBoardFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_child_switch, "field 'tvChildSwitch' and method 'onViewClicked'");
    target.tvChildSwitch = Utils.castView(view, R.id.tv_child_switch, "field 'tvChildSwitch'", TextView.class);
    // Kept separately so unbind can clear this listener without relying on target.tvChildSwitch.
    childSwitchView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a burst of taps reaches the
    // fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The child switch alone calls the no-argument onViewClicked. The six feature items pass
        // the clicked view, so one handler can branch on its id.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_web_activity, "field 'tvItemWebActivity' and method 'onViewClicked'");
    target.tvItemWebActivity = Utils.castView(view, R.id.tv_item_web_activity, "field 'tvItemWebActivity'", TextView.class);
    webActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_activity_summary, "field 'tvItemActivitySummary' and method 'onViewClicked'");
    target.tvItemActivitySummary = Utils.castView(view, R.id.tv_item_activity_summary, "field 'tvItemActivitySummary'", TextView.class);
    activitySummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_realtime_location, "field 'tvItemRealtimeLocation' and method 'onViewClicked'");
    target.tvItemRealtimeLocation = Utils.castView(view, R.id.tv_item_realtime_location, "field 'tvItemRealtimeLocation'", TextView.class);
    realtimeLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_location_history, "field 'tvItemLocationHistory' and method 'onViewClicked'");
    target.tvItemLocationHistory = Utils.castView(view, R.id.tv_item_location_history, "field 'tvItemLocationHistory'", TextView.class);
    locationHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_geofence, "field 'tvItemGeofence' and method 'onViewClicked'");
    target.tvItemGeofence = Utils.castView(view, R.id.tv_item_geofence, "field 'tvItemGeofence'", TextView.class);
    geofenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_app_activity, "field 'tvItemAppActivity' and method 'onViewClicked'");
    target.tvItemAppActivity = Utils.castView(view, R.id.tv_item_app_activity, "field 'tvItemAppActivity'", TextView.class);
    appActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before nulling the field, so the fields below can still be cleared.
    // A second call finds null and throws.
    DashBoardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChildSwitch = null;
    target.tvItemWebActivity = null;
    target.tvItemActivitySummary = null;
    target.tvItemRealtimeLocation = null;
    target.tvItemLocationHistory = null;
    target.tvItemGeofence = null;
    target.tvItemAppActivity = null;

    // Detaching the listeners drops the anonymous listeners' references to the fragment, which
    // would otherwise stay reachable through the views.
    childSwitchView.setOnClickListener(null);
    childSwitchView = null;
    webActivityView.setOnClickListener(null);
    webActivityView = null;
    activitySummaryView.setOnClickListener(null);
    activitySummaryView = null;
    realtimeLocationView.setOnClickListener(null);
    realtimeLocationView = null;
    locationHistoryView.setOnClickListener(null);
    locationHistoryView = null;
    geofenceView.setOnClickListener(null);
    geofenceView = null;
    appActivityView.setOnClickListener(null);
    appActivityView = null;
  }
}
