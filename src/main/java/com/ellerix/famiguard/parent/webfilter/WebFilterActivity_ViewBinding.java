/*
 * Looks up the activity's views by resource id in the given root, casts each to its expected type
 * and stores it in the activity's fields. Clicks on six of those views are all routed through
 * debouncing listeners to the activity's single onClick. The constructor must run after the layout
 * is inflated into source. unbind then nulls every field it set and detaches the six listeners,
 * and a second call throws because the target reference is cleared on the first.
 */
package com.ellerix.famiguard.parent.webfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.CheckedRadioButton;

public class WebFilterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  private WebFilterActivity target;

  /**
   * Each of these six fields keeps a view that was given a click listener, so unbind can remove
   * the listener after the activity's own fields are nulled.
   */
  private View viewTvBlocker;

  private View viewTvExceptions;

  private View viewIgBack;

  private View viewIgRight;

  private View viewTvDeleteAll;

  private View viewBtnDelete;

  @UiThread
  public WebFilterActivity_ViewBinding(final WebFilterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, naming the field and method from
    // the description string, so a layout that drops one of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_blocker, "field 'tv_blocker' and method 'onClick'");
    target.tv_blocker = Utils.castView(view, R.id.tv_blocker, "field 'tv_blocker'", TextView.class);
    viewTvBlocker = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // runs its reset, so a quick double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Exceptions, "field 'tv_Exceptions' and method 'onClick'");
    target.tv_Exceptions = Utils.castView(view, R.id.tv_Exceptions, "field 'tv_Exceptions'", TextView.class);
    viewTvExceptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ig_Back, "field 'igBack' and method 'onClick'");
    target.igBack = Utils.castView(view, R.id.ig_Back, "field 'igBack'", ImageView.class);
    viewIgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvBack gets no listener, so it is bound by type alone and not kept for unbind.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ig_Right, "field 'igRight' and method 'onClick'");
    target.igRight = Utils.castView(view, R.id.ig_Right, "field 'igRight'", ImageView.class);
    viewIgRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_all, "field 'tvDeleteAll' and method 'onClick'");
    // The view at tv_delete_all must be the app's CheckedRadioButton or a subclass; castView
    // throws otherwise.
    target.tvDeleteAll = Utils.castView(view, R.id.tv_delete_all, "field 'tvDeleteAll'", CheckedRadioButton.class);
    viewTvDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are only stored on the activity; none of them gets a listener here.
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
    target.rl_bl_view = Utils.findRequiredViewAsType(source, R.id.rl_bl_view, "field 'rl_bl_view'", RelativeLayout.class);
    target.rl_ex_view = Utils.findRequiredViewAsType(source, R.id.rl_ex_view, "field 'rl_ex_view'", RelativeLayout.class);
    target.llTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'llTopLayout'", LinearLayout.class);
    target.linTop = Utils.findRequiredViewAsType(source, R.id.lin_top, "field 'linTop'", LinearLayout.class);
    target.mainFragmentLayout = Utils.findRequiredViewAsType(source, R.id.main_fragment_layout, "field 'mainFragmentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFilterActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views of a layout that is being
    // discarded.
    target.tv_blocker = null;
    target.tv_Exceptions = null;
    target.igBack = null;
    target.tvBack = null;
    target.igRight = null;
    target.tvDeleteAll = null;
    target.btnDelete = null;
    target.rlDelete = null;
    target.rl_bl_view = null;
    target.rl_ex_view = null;
    target.llTopLayout = null;
    target.linTop = null;
    target.mainFragmentLayout = null;

    // Each listener refers to the activity through target, so removing them keeps the views from
    // holding the activity.
    viewTvBlocker.setOnClickListener(null);
    viewTvBlocker = null;
    viewTvExceptions.setOnClickListener(null);
    viewTvExceptions = null;
    viewIgBack.setOnClickListener(null);
    viewIgBack = null;
    viewIgRight.setOnClickListener(null);
    viewIgRight = null;
    viewTvDeleteAll.setOnClickListener(null);
    viewTvDeleteAll = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
