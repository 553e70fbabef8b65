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
 * Binds the fragment's child switch and four rule entries and routes their clicks to
 * onViewClicked(View).
 */
public class SetRulesFragment_ViewBinding implements Unbinder {
  private SetRulesFragment target;

  /**
   * These are separate references to the clickable views, used only to remove their listeners in
   * unbind().
   */
  private View childSwitchView;

  private View quickrulesView;

  private View screentimeView;

  private View appblockerView;

  private View webfilterView;

  @UiThread
  public SetRulesFragment_ViewBinding(final SetRulesFragment target, View source) {
    this.target = target;

    View view;
    // Each of the five views is both a field and a click source. It is found once, cast to
    // TextView (a view of another type throws), then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_child_switch, "field 'tvChildSwitch' and method 'onViewClicked'");
    target.tvChildSwitch = Utils.castView(view, R.id.tv_child_switch, "field 'tvChildSwitch'", TextView.class);
    childSwitchView = view;
    // Debouncing ignores repeat taps until the main thread has handled the first. All five views
    // share onViewClicked(View), with the tapped view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_quickrules, "field 'tvItemQuickrules' and method 'onViewClicked'");
    target.tvItemQuickrules = Utils.castView(view, R.id.tv_item_quickrules, "field 'tvItemQuickrules'", TextView.class);
    quickrulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_screentime, "field 'tvItemScreentime' and method 'onViewClicked'");
    target.tvItemScreentime = Utils.castView(view, R.id.tv_item_screentime, "field 'tvItemScreentime'", TextView.class);
    screentimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_appblocker, "field 'tvItemAppblocker' and method 'onViewClicked'");
    target.tvItemAppblocker = Utils.castView(view, R.id.tv_item_appblocker, "field 'tvItemAppblocker'", TextView.class);
    appblockerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_webfilter, "field 'tvItemWebfilter' and method 'onViewClicked'");
    target.tvItemWebfilter = Utils.castView(view, R.id.tv_item_webfilter, "field 'tvItemWebfilter'", TextView.class);
    webfilterView = view;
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
    SetRulesFragment target = this.target;
    // Calling unbind() twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first and the listeners removed after. Afterwards the fragment holds
    // no views and the views no longer reference the fragment.
    target.tvChildSwitch = null;
    target.tvItemQuickrules = null;
    target.tvItemScreentime = null;
    target.tvItemAppblocker = null;
    target.tvItemWebfilter = null;

    childSwitchView.setOnClickListener(null);
    childSwitchView = null;
    quickrulesView.setOnClickListener(null);
    quickrulesView = null;
    screentimeView.setOnClickListener(null);
    screentimeView = null;
    appblockerView.setOnClickListener(null);
    appblockerView = null;
    webfilterView.setOnClickListener(null);
    webfilterView = null;
  }
}
