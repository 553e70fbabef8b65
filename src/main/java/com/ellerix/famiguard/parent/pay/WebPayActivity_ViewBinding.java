/*
 * Fills WebPayActivity's title bar, progress bar and WebView fields from the inflated layout,
 * throwing if a view is missing or has the wrong type. No click listeners are wired here, because
 * initView sets the title bar's listener itself. unbind nulls the fields and the stored target, so
 * a second unbind throws IllegalStateException.
 */
package com.ellerix.famiguard.parent.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.SafeWebView;
import com.ellerix.famiguard.views.TitleBar;

public class WebPayActivity_ViewBinding implements Unbinder {
  private WebPayActivity target;

  @UiThread
  public WebPayActivity_ViewBinding(WebPayActivity target, View view) {
    this.target = target;
    target.titlebar = Utils.findRequiredViewAsType(view, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.progressWeb = Utils.findRequiredViewAsType(view, R.id.progress_web, "field 'progressWeb'", ProgressBar.class);
    // The webview id must be a SafeWebView, or the lookup throws before initView can use it.
    target.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webView'", SafeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later call fails the null check above.
    this.target = null;

    target.titlebar = null;
    target.progressWeb = null;
    target.webView = null;
  }
}
