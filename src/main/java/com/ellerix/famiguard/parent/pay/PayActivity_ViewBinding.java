/*
 * Fills PayActivity's annotated view fields from the inflated layout and routes clicks on both pay
 * buttons to onViewClicked. The constructor must run on the inflated layout before initView reads
 * the fields. unbind clears the fields and listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package com.ellerix.famiguard.parent.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.TitleBar;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * The button views are held here so unbind can still remove their listeners after the target's
   * fields are nulled.
   */
  private View pay1View;
  private View pay2View;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View view) {
    this.target = target;
    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name goes into that error message.
    target.titlebar = Utils.findRequiredViewAsType(view, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.tvPayInfo = Utils.findRequiredViewAsType(view, R.id.tv_pay_info, "field 'tvPayInfo'", TextView.class);
    target.rvProduct = Utils.findRequiredViewAsType(view, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    // The button is found first as a plain View so the same view can get both the cast field and
    // the click listener.
    View view1 = Utils.findRequiredView(view, R.id.btn_pay1, "field 'btnPay1' and method 'onViewClicked'");
    target.btnPay1 = Utils.castView(view1, R.id.btn_pay1, "field 'btnPay1'", TextView.class);
    pay1View = view1;
    // The debouncing listener ignores a repeat click that comes before the earlier one has been
    // handled, so a double tap opens one page.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.btn_pay2, "field 'btnPay2' and method 'onViewClicked'");
    target.btnPay2 = Utils.castView(view2, R.id.btn_pay2, "field 'btnPay2'", TextView.class);
    pay2View = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind fails at the check above.
    this.target = null;

    target.titlebar = null;
    target.tvPayInfo = null;
    target.rvProduct = null;
    target.btnPay1 = null;
    target.btnPay2 = null;

    pay1View.setOnClickListener(null);
    pay1View = null;
    pay2View.setOnClickListener(null);
    pay2View = null;
  }
}
