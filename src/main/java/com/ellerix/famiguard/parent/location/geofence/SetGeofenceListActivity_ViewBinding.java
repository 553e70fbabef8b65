/*
 * Binds SetGeofenceListActivity's view fields to layout views by id, and sends clicks on the add,
 * delete and select-all views to its onViewClicked through debouncing listeners. The constructor
 * does all the binding, and unbind reverses it. A second call to unbind throws.
 */
package com.ellerix.famiguard.parent.location.geofence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.CheckedRadioButton;
import com.ellerix.famiguard.views.TitleBar;

public class SetGeofenceListActivity_ViewBinding implements Unbinder {
  private SetGeofenceListActivity target;

  /**
   * These three references are kept only so unbind can detach their click listeners.
   */
  private View viewAddLocation;

  private View viewDelete;

  private View viewSelectAll;

  @UiThread
  public SetGeofenceListActivity_ViewBinding(final SetGeofenceListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or has the wrong type; the quoted text names the
    // field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvGeofenceList = Utils.findRequiredViewAsType(source, R.id.rv_geofence_list, "field 'rvGeofenceList'", RecyclerView.class);
    // Looked up and cast as separate steps because the plain View also receives a click listener.
    view = Utils.findRequiredView(source, R.id.iv_add_location, "field 'ivAddLocation' and method 'onViewClicked'");
    target.ivAddLocation = Utils.castView(view, R.id.iv_add_location, "field 'ivAddLocation'", ImageView.class);
    viewAddLocation = view;
    // Each listener forwards to the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_select_all, "field 'rbSelectAll' and method 'onViewClicked'");
    target.rbSelectAll = Utils.castView(view, R.id.rb_select_all, "field 'rbSelectAll'", CheckedRadioButton.class);
    viewSelectAll = view;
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
    SetGeofenceListActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is nulled, so the bindings count as released even if a later step
    // throws.
    this.target = null;

    target.titleBar = null;
    target.rvGeofenceList = null;
    target.ivAddLocation = null;
    target.btnDelete = null;
    target.rlDelete = null;
    target.rbSelectAll = null;

    // Detaching the listeners drops their captured reference to the activity.
    viewAddLocation.setOnClickListener(null);
    viewAddLocation = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
  }
}
