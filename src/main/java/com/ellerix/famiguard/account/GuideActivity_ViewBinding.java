/*
 * Binds GuideActivity's pager, dot indicator, skip link, next button and image fields from the
 * inflated view. Taps on both the skip link and the next button go to the single
 * onViewClicked(View), which switches on the id of the view passed in. unbind nulls the fields and
 * removes both listeners, and it works only once.
 */
package com.ellerix.famiguard.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.DotView;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * The skip and next views are kept separately so unbind can remove the listener from each.
   */
  private View viewSkip;

  private View viewNext;

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewDot = Utils.findRequiredViewAsType(source, R.id.view_dot, "field 'viewDot'", DotView.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    viewSkip = view;
    // The clicked view is passed through so onViewClicked can tell skip from next by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The same handler method is bound a second time, here for the next button.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The view is looked up and checked as an ImageView, so giving that id to another view type
    // makes binding throw.
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rl_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // Once unbind has run, target is null, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewDot = null;
    target.tvSkip = null;
    target.btnNext = null;
    target.rl_img = null;

    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
