/*
 * Binds the activity's annotated view fields and later releases them. The constructor looks up
 * each id in the given root view and assigns it, cast to the field's type. unbind works once: it
 * drops the activity reference, then nulls every bound field, and a second call throws.
 */
package com.ellerix.famiguard.parent.location.geofence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.ScreenTimeWheelView;
import com.ellerix.famiguard.views.TitleBar;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SetGeofencePage2Activity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value here marks the bindings as already cleared.
   */
  private SetGeofencePage2Activity target;

  @UiThread
  public SetGeofencePage2Activity_ViewBinding(SetGeofencePage2Activity target, View source) {
    this.target = target;

    // A required lookup fails with an error if the id is missing or the view has a different type.
    // The quoted field name goes into that error message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etGeofenceName = Utils.findRequiredViewAsType(source, R.id.et_geofence_name, "field 'etGeofenceName'", EditText.class);
    target.cbSun = Utils.findRequiredViewAsType(source, R.id.cb_sun, "field 'cbSun'", CheckBox.class);
    target.cbMon = Utils.findRequiredViewAsType(source, R.id.cb_mon, "field 'cbMon'", CheckBox.class);
    target.cbTue = Utils.findRequiredViewAsType(source, R.id.cb_tue, "field 'cbTue'", CheckBox.class);
    target.cbWed = Utils.findRequiredViewAsType(source, R.id.cb_wed, "field 'cbWed'", CheckBox.class);
    target.cbThu = Utils.findRequiredViewAsType(source, R.id.cb_thu, "field 'cbThu'", CheckBox.class);
    target.cbFri = Utils.findRequiredViewAsType(source, R.id.cb_fri, "field 'cbFri'", CheckBox.class);
    target.cbSat = Utils.findRequiredViewAsType(source, R.id.cb_sat, "field 'cbSat'", CheckBox.class);
    target.swEmail = Utils.findRequiredViewAsType(source, R.id.sw_email, "field 'swEmail'", Switch.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.rlStart = Utils.findRequiredViewAsType(source, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
    target.mStartWheelView = Utils.findRequiredViewAsType(source, R.id.wheelview_start, "field 'mStartWheelView'", ScreenTimeWheelView.class);
    target.mStartExpandable = Utils.findRequiredViewAsType(source, R.id.expandable_layout_start, "field 'mStartExpandable'", ExpandableLayout.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.rlEnd = Utils.findRequiredViewAsType(source, R.id.rl_end, "field 'rlEnd'", RelativeLayout.class);
    target.mEndWheelView = Utils.findRequiredViewAsType(source, R.id.wheelview_end, "field 'mEndWheelView'", ScreenTimeWheelView.class);
    target.mEndExpandable = Utils.findRequiredViewAsType(source, R.id.expandable_layout_end, "field 'mEndExpandable'", ExpandableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetGeofencePage2Activity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeat call is rejected even though the
    // local copy still points at the activity.
    this.target = null;

    // Nulling each field stops the activity from keeping view references after unbinding, so later
    // code must not use these fields.
    target.titlebar = null;
    target.etGeofenceName = null;
    target.cbSun = null;
    target.cbMon = null;
    target.cbTue = null;
    target.cbWed = null;
    target.cbThu = null;
    target.cbFri = null;
    target.cbSat = null;
    target.swEmail = null;
    target.btnSave = null;
    target.tvStartTime = null;
    target.rlStart = null;
    target.mStartWheelView = null;
    target.mStartExpandable = null;
    target.tvEndTime = null;
    target.rlEnd = null;
    target.mEndWheelView = null;
    target.mEndExpandable = null;
  }
}
