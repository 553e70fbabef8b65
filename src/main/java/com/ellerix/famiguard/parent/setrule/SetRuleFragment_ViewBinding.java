/*
 * Fills the fragment's five view fields from the inflated layout and clears them again on unbind.
 * Utils.findRequiredViewAsType throws when an id is missing or the view has another type, naming
 * the quoted field in its message.
 */
package com.ellerix.famiguard.parent.setrule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

public class SetRuleFragment_ViewBinding implements Unbinder {
  private SetRuleFragment target;

  @UiThread
  public SetRuleFragment_ViewBinding(SetRuleFragment target, View source) {
    // Kept so unbind can reach the same fragment later.
    this.target = target;

    target.tvScreenTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_screen_time_desc, "field 'tvScreenTimeDesc'", TextView.class);
    target.tvItemAppblockerDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_item_appblocker_desc1, "field 'tvItemAppblockerDesc1'", TextView.class);
    target.tvItemAppblockerDesc2 = Utils.findRequiredViewAsType(source, R.id.tv_item_appblocker_desc2, "field 'tvItemAppblockerDesc2'", TextView.class);
    target.tvItemWebfilterDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_item_webfilter_desc1, "field 'tvItemWebfilterDesc1'", TextView.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnSelect'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetRuleFragment target = this.target;
    // target is nulled before the fields, so a second unbind call fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScreenTimeDesc = null;
    target.tvItemAppblockerDesc1 = null;
    target.tvItemAppblockerDesc2 = null;
    target.tvItemWebfilterDesc1 = null;
    target.btnSelect = null;
  }
}
