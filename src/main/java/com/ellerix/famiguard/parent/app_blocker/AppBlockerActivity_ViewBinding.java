/*
 * Looks up the views of the app blocker screen in a given root view, stores them in the fields of
 * an AppBlockerActivity, and sends clicks on five of them to the activity's onViewClicked(View).
 * The constructor does every lookup at once, so each listed id must exist in the source layout
 * with the right type or construction fails. The five clickable views are also kept here so that
 * unbind can detach their listeners after clearing the activity's fields. unbind may run only once
 * per binding.
 */
package com.ellerix.famiguard.parent.app_blocker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.CheckedRadioButton;

public class AppBlockerActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private AppBlockerActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same object is also stored in
   * target.igBack.
   */
  private View viewIgBack;

  private View viewAddCategory;

  private View viewIgRight;

  private View viewTvDeleteAll;

  private View viewBtnDelete;

  /**
   * Must run on the UI thread. Each lookup carries a description string that ButterKnife puts into
   * the IllegalStateException thrown when the id is absent or the view has another type.
   */
  @UiThread
  public AppBlockerActivity_ViewBinding(final AppBlockerActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are first fetched as a plain View so one reference can serve as the field
    // value, the listener owner and the copy kept for unbind.
    view = Utils.findRequiredView(source, R.id.ig_Back, "field 'igBack' and method 'onViewClicked'");
    target.igBack = Utils.castView(view, R.id.ig_Back, "field 'igBack'", ImageView.class);
    viewIgBack = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // released on the main thread, so a fast double tap calls onViewClicked once; every handler
    // shares that one method, which must tell the buttons apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ig_Right, "field 'igRight' and method 'onViewClicked'");
    target.igRight = Utils.castView(view, R.id.ig_Right, "field 'igRight'", ImageView.class);
    viewIgRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'llTopLayout'", LinearLayout.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_Category, "field 'tvCategory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_category, "field 'addCategory' and method 'onViewClicked'");
    target.addCategory = Utils.castView(view, R.id.add_category, "field 'addCategory'", TextView.class);
    viewAddCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.CategoryRy = Utils.findRequiredViewAsType(source, R.id.Category_ry, "field 'CategoryRy'", RecyclerView.class);
    target.tvNoCategory = Utils.findRequiredViewAsType(source, R.id.tv_NoCategory, "field 'tvNoCategory'", TextView.class);
    target.UncategoryRy = Utils.findRequiredViewAsType(source, R.id.Uncategory_ry, "field 'UncategoryRy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_all, "field 'tvDeleteAll' and method 'onViewClicked'");
    // The cast fails at bind time if the layout puts a view of another type at tv_delete_all.
    target.tvDeleteAll = Utils.castView(view, R.id.tv_delete_all, "field 'tvDeleteAll'", CheckedRadioButton.class);
    viewTvDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
    target.Category_selectDelete = Utils.findRequiredViewAsType(source, R.id.Category_select_delete, "field 'Category_selectDelete'", RecyclerView.class);
    target.un_lin = Utils.findRequiredViewAsType(source, R.id.un_lin, "field 'un_lin'", LinearLayout.class);
  }

  /**
   * Removing the listeners matters because each anonymous listener holds the activity, so a view
   * that outlives the activity would otherwise keep it reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    AppBlockerActivity target = this.target;
    // A second call finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.igBack = null;
    target.tvBack = null;
    target.igRight = null;
    target.llTopLayout = null;
    target.tvCategory = null;
    target.addCategory = null;
    target.CategoryRy = null;
    target.tvNoCategory = null;
    target.UncategoryRy = null;
    target.tvDeleteAll = null;
    target.btnDelete = null;
    target.rlDelete = null;
    target.Category_selectDelete = null;
    target.un_lin = null;

    viewIgBack.setOnClickListener(null);
    viewIgBack = null;
    viewIgRight.setOnClickListener(null);
    viewIgRight = null;
    viewAddCategory.setOnClickListener(null);
    viewAddCategory = null;
    viewTvDeleteAll.setOnClickListener(null);
    viewTvDeleteAll = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
