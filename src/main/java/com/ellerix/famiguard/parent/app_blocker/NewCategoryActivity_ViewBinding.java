package com.ellerix.famiguard.parent.app_blocker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.ScreenTimeWheelView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Binds the views and click handlers of a NewCategoryActivity; rl_add goes to the no-argument
 * onViewClicked, the other clickable views to onViewClicked(View).
 */
public class NewCategoryActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind checks it and throws.
   */
  private NewCategoryActivity target;

  /**
   * The clickable views are kept here as well, so that unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View viewIgBack;

  private View viewRlStart;

  private View viewRlEnd;

  private View viewRlAllow;

  private View viewSaveBtn;

  private View viewRlAdd;

  private View viewImZhedie;

  /**
   * Every view is required; a layout lacking any of these ids throws while binding.
   */
  @UiThread
  public NewCategoryActivity_ViewBinding(final NewCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.llTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'llTopLayout'", LinearLayout.class);
    // The view is looked up once and used both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.ig_Back, "field 'igBack' and method 'onViewClicked'");
    target.igBack = Utils.castView(view, R.id.ig_Back, "field 'igBack'", ImageView.class);
    viewIgBack = view;
    // The debouncing listener drops clicks that come in quick succession on any of the bound
    // views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvBack, igRight and the other views bound without a listener are not clickable through this
    // binding.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.igRight = Utils.findRequiredViewAsType(source, R.id.ig_Right, "field 'igRight'", ImageView.class);
    target.expandableLayoutStart = Utils.findRequiredViewAsType(source, R.id.expandable_layout_start, "field 'expandableLayoutStart'", ExpandableLayout.class);
    target.expandableLayoutEnd = Utils.findRequiredViewAsType(source, R.id.expandable_layout_end, "field 'expandableLayoutEnd'", ExpandableLayout.class);
    target.expandableLayoutAllow = Utils.findRequiredViewAsType(source, R.id.expandable_layout_allow, "field 'expandableLayoutAllow'", ExpandableLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvAllowTime = Utils.findRequiredViewAsType(source, R.id.tv_allow_time, "field 'tvAllowTime'", TextView.class);
    target.wheelviewStart = Utils.findRequiredViewAsType(source, R.id.wheelview_start, "field 'wheelviewStart'", ScreenTimeWheelView.class);
    target.wheelviewEnd = Utils.findRequiredViewAsType(source, R.id.wheelview_end, "field 'wheelviewEnd'", ScreenTimeWheelView.class);
    target.wheelviewAllow = Utils.findRequiredViewAsType(source, R.id.wheelview_allow, "field 'wheelviewAllow'", ScreenTimeWheelView.class);
    target.cbSun = Utils.findRequiredViewAsType(source, R.id.cb_sun, "field 'cbSun'", CheckBox.class);
    target.cbMon = Utils.findRequiredViewAsType(source, R.id.cb_mon, "field 'cbMon'", CheckBox.class);
    target.cbTue = Utils.findRequiredViewAsType(source, R.id.cb_tue, "field 'cbTue'", CheckBox.class);
    target.cbWed = Utils.findRequiredViewAsType(source, R.id.cb_wed, "field 'cbWed'", CheckBox.class);
    target.cbThu = Utils.findRequiredViewAsType(source, R.id.cb_thu, "field 'cbThu'", CheckBox.class);
    target.cbFri = Utils.findRequiredViewAsType(source, R.id.cb_fri, "field 'cbFri'", CheckBox.class);
    target.cbSat = Utils.findRequiredViewAsType(source, R.id.cb_sat, "field 'cbSat'", CheckBox.class);
    target.ryAdd = Utils.findRequiredViewAsType(source, R.id.ryAdd, "field 'ryAdd'", RecyclerView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", EditText.class);
    // rl_start, rl_end, rl_allow, save_btn and im_zhedie all reach the same onViewClicked(View),
    // which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_start, "field 'rlStart' and method 'onViewClicked'");
    target.rlStart = Utils.castView(view, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
    viewRlStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end, "field 'rlEnd' and method 'onViewClicked'");
    target.rlEnd = Utils.castView(view, R.id.rl_end, "field 'rlEnd'", RelativeLayout.class);
    viewRlEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_allow, "field 'rlAllow' and method 'onViewClicked'");
    target.rlAllow = Utils.castView(view, R.id.rl_allow, "field 'rlAllow'", RelativeLayout.class);
    viewRlAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The strings name the activity's fields exactly as declared, underscores included.
    target.cl_layout = Utils.findRequiredViewAsType(source, R.id.cl_layout, "field 'cl_layout'", ConstraintLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    // rl_add is routed to the no-argument onViewClicked, so that handler receives no view.
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'rl_add' and method 'onViewClicked'");
    target.rl_add = Utils.castView(view, R.id.rl_add, "field 'rl_add'", RelativeLayout.class);
    viewRlAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.lin_blocker = Utils.findRequiredViewAsType(source, R.id.lin_blocker, "field 'lin_blocker'", LinearLayout.class);
    target.imAdd = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'imAdd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    viewSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_zhedie, "field 'imZhedie' and method 'onViewClicked'");
    target.imZhedie = Utils.castView(view, R.id.im_zhedie, "field 'imZhedie'", ImageView.class);
    viewImZhedie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCategoryActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity does not keep its views after unbind.
    target.llTopLayout = null;
    target.igBack = null;
    target.tvBack = null;
    target.igRight = null;
    target.expandableLayoutStart = null;
    target.expandableLayoutEnd = null;
    target.expandableLayoutAllow = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvAllowTime = null;
    target.wheelviewStart = null;
    target.wheelviewEnd = null;
    target.wheelviewAllow = null;
    target.cbSun = null;
    target.cbMon = null;
    target.cbTue = null;
    target.cbWed = null;
    target.cbThu = null;
    target.cbFri = null;
    target.cbSat = null;
    target.ryAdd = null;
    target.titleName = null;
    target.rlStart = null;
    target.rlEnd = null;
    target.tvCancel = null;
    target.tvSave = null;
    target.rlAllow = null;
    target.cl_layout = null;
    target.linearLayout = null;
    target.rl_add = null;
    target.lin_blocker = null;
    target.imAdd = null;
    target.saveBtn = null;
    target.imZhedie = null;

    // Removing the listeners drops their hold on the target; nulling the view fields drops the
    // binding's hold on the views.
    viewIgBack.setOnClickListener(null);
    viewIgBack = null;
    viewRlStart.setOnClickListener(null);
    viewRlStart = null;
    viewRlEnd.setOnClickListener(null);
    viewRlEnd = null;
    viewRlAllow.setOnClickListener(null);
    viewRlAllow = null;
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
    viewRlAdd.setOnClickListener(null);
    viewRlAdd = null;
    viewImZhedie.setOnClickListener(null);
    viewImZhedie = null;
  }
}
