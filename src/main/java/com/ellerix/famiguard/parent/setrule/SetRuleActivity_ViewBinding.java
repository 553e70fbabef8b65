/*
 * Binds the rule activity's title bar, pager and tab strip fields to their views by id, and clears
 * them again on unbind. findRequiredViewAsType looks up each id in the source view and casts it to
 * the field's type, failing if the view is absent or of another type.
 */
package com.ellerix.famiguard.parent.setrule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.TitleBar;

public class SetRuleActivity_ViewBinding implements Unbinder {
  private SetRuleActivity target;

  @UiThread
  public SetRuleActivity_ViewBinding(SetRuleActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetRuleActivity target = this.target;
    // unbind clears target before the fields, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.viewpager = null;
    target.tabs = null;
  }
}
