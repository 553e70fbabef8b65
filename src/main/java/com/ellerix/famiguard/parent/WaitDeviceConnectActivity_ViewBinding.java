package com.ellerix.famiguard.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.TitleBar;

/**
 * Binds the title bar and the waiting tip of a WaitDeviceConnectActivity.
 */
public class WaitDeviceConnectActivity_ViewBinding implements Unbinder {
  private WaitDeviceConnectActivity target;

  /**
   * Both views are required; a layout missing either id throws here.
   */
  @UiThread
  public WaitDeviceConnectActivity_ViewBinding(WaitDeviceConnectActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvWaitTip = Utils.findRequiredViewAsType(source, R.id.tv_wait_tip, "field 'tvWaitTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitDeviceConnectActivity target = this.target;
    // unbind may run once only; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding its views after unbind.
    target.titleBar = null;
    target.tvWaitTip = null;
  }
}
