/*
 * Binds the feedback screen's thirteen views into FeedBackActivity's fields and routes clicks on
 * four of them (the back icon, dropdown arrow, option text and submit button) to its
 * onViewClicked(View). The constructor performs every lookup eagerly. unbind clears all thirteen
 * fields, detaches the four listeners, and may be called only once.
 */
package com.ellerix.famiguard.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

/**
 * Only the four clickable views get their own fields here, because their listeners must be removed
 * in unbind.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View backButtonView;

  private View arrowView;

  private View twoTitleView;

  private View submitButtonView;

  /**
   * Runs on the main thread. Any missing id, or a view of the wrong type, raises
   * IllegalStateException with the quoted field description, so the bound layout must contain
   * every id below.
   */
  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once and reused for both the field cast and the listener.
    // Every listener forwards the clicked view so the activity can switch on its id.
    view = Utils.findRequiredView(source, R.id.ig_Back, "field 'igBack' and method 'onViewClicked'");
    target.igBack = Utils.castView(view, R.id.ig_Back, "field 'igBack'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which combines the lookup and the
    // cast.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.igRight = Utils.findRequiredViewAsType(source, R.id.ig_Right, "field 'igRight'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'llTopLayout'", LinearLayout.class);
    target.etUserEmail = Utils.findRequiredViewAsType(source, R.id.et_userEmail, "field 'etUserEmail'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_arrow, "field 'imArrow' and method 'onViewClicked'");
    target.imArrow = Utils.castView(view, R.id.im_arrow, "field 'imArrow'", RelativeLayout.class);
    arrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_twoTitle, "field 'tvTwoTitle' and method 'onViewClicked'");
    target.tvTwoTitle = Utils.castView(view, R.id.tv_twoTitle, "field 'tvTwoTitle'", TextView.class);
    twoTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linGone = Utils.findRequiredViewAsType(source, R.id.lin_gone, "field 'linGone'", LinearLayout.class);
    target.etPurchase = Utils.findRequiredViewAsType(source, R.id.et_purchase, "field 'etPurchase'", LinearLayout.class);
    target.etUserMessage = Utils.findRequiredViewAsType(source, R.id.et_userMessage, "field 'etUserMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitButtonView = view;
    // Debounced like the others, which limits rapid repeat taps on submit. The activity also
    // disables the button while a request is in flight.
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
    // Nulling target first makes a second unbind throw instead of clearing twice.
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.igBack = null;
    target.tvBack = null;
    target.igRight = null;
    target.toolbar = null;
    target.llTopLayout = null;
    target.etUserEmail = null;
    target.tvTitle = null;
    target.imArrow = null;
    target.tvTwoTitle = null;
    target.linGone = null;
    target.etPurchase = null;
    target.etUserMessage = null;
    target.btnSubmit = null;

    // Removing the listeners releases the anonymous classes that hold the activity, so the views
    // no longer reference it.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    arrowView.setOnClickListener(null);
    arrowView = null;
    twoTitleView.setOnClickListener(null);
    twoTitleView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
