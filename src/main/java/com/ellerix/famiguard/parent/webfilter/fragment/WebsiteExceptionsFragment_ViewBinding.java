/*
 * Binds the fragment's view fields by id from the inflated layout and routes add-button clicks to
 * onViewClicked, while unbind nulls those fields and detaches the click listener. A view that is
 * missing or has the wrong type makes binding fail with an exception that names the field.
 */
package com.ellerix.famiguard.parent.webfilter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

public class WebsiteExceptionsFragment_ViewBinding implements Unbinder {
  private WebsiteExceptionsFragment target;

  /**
   * Kept so unbind can remove the click listener even after the fragment's btnAdd field has been
   * set to null.
   */
  private View btnAddView;

  @UiThread
  public WebsiteExceptionsFragment_ViewBinding(final WebsiteExceptionsFragment target,
      View source) {
    this.target = target;

    View view;
    target.noDateShow = Utils.findRequiredViewAsType(source, R.id.no_date_show, "field 'noDateShow'", LinearLayout.class);
    target.etPurchase = Utils.findRequiredViewAsType(source, R.id.et_purchase, "field 'etPurchase'", EditText.class);
    target.rbAllow = Utils.findRequiredViewAsType(source, R.id.rb_allow, "field 'rbAllow'", RadioButton.class);
    target.rbBlock = Utils.findRequiredViewAsType(source, R.id.rb_block, "field 'rbBlock'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // The button is looked up as a plain View first because it needs both a typed field and a
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.webExceptionsRecyvlerview = Utils.findRequiredViewAsType(source, R.id.web_exceptions_recyvlerview, "field 'webExceptionsRecyvlerview'", RecyclerView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", LinearLayout.class);
    target.tv_Allow = Utils.findRequiredViewAsType(source, R.id.tv_allow, "field 'tv_Allow'", TextView.class);
    target.tv_Block = Utils.findRequiredViewAsType(source, R.id.tv_block, "field 'tv_Block'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebsiteExceptionsFragment target = this.target;
    // The target is cleared first, so a second call to unbind throws here instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDateShow = null;
    target.etPurchase = null;
    target.rbAllow = null;
    target.rbBlock = null;
    target.radioGroup = null;
    target.btnAdd = null;
    target.webExceptionsRecyvlerview = null;
    target.addLayout = null;
    target.tv_Allow = null;
    target.tv_Block = null;

    // Detaching the listener stops a click from reaching the fragment after its fields have been
    // nulled.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
