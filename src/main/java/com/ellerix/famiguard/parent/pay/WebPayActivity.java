/*
 * Shows a checkout or info page in a WebView and tells the caller whether checkout finished.
 * initView loads ACTION_URL and installs a client that keeps navigation inside the WebView. That
 * lasts until a URL starting with the checkout completion prefix loads, which clears pending. Once
 * pending is false, leaving by the title bar or the back key sets RESULT_OK, and PayActivity uses
 * it to finish. Reaching the exact completion page also posts an IndexedValue on the default
 * EventBus, and onDestroy tears down the WebView and clears cookies.
 */
package com.ellerix.famiguard.parent.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.util.IndexedValue;
import com.ellerix.famiguard.views.SafeWebView;
import com.ellerix.famiguard.views.TitleBar;

public class WebPayActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.webview)
    SafeWebView webView;
    @BindView(R.id.progress_web)
    ProgressBar progressWeb;

    // Cleared once the checkout completion page is reached; later navigation is then not loaded
    boolean pending = true;

    @Override
    public int setLayoutID() {
        return R.layout.activity_web_pay;
    }

    @Override
    public void initView() {
        // Before completion the activity finishes with the default result, RESULT_CANCELED, so the
        // caller stays open.
        titlebar.setLeftLayoutClickListener((view -> {
            if (!pending) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }));

        // Purchases started from the product list carry no WEB_TITLE, so there the title is set
        // from a null extra.
        String action_url = getIntent().getStringExtra("ACTION_URL");
        String web_title = getIntent().getStringExtra("WEB_TITLE");
        titlebar.setTitle(web_title);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        //自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // App cache and DOM storage are both off, so pages keep no local storage in this WebView.
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, matching the progress bar's range.
                progressWeb.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // This overload and the API 21 one below apply the same rule to a URL string.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Example: the product page loads because pending is true; the completion URL
                // loads once here and clears pending, so the block below skips it. Any later link
                // is then not loaded and the page stays put.
                if (url.startsWith("https://secure.shop.example/cart/complete?vendorid=")) {
                    view.loadUrl(url);
                    pending = false;
                }

                if (pending) {
                    view.loadUrl(url);
                }
                    // Returning true tells WebView the app handled the navigation, so only the
                    // explicit loadUrl calls above actually navigate.
                    return true;
            }

            @RequiresApi(api = 21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith("https://secure.shop.example/cart/complete?vendorid=")) {
                    view.loadUrl(url);
                    pending = false;
                }

                if (pending) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressWeb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // This is an exact string match, so a completion URL with a query string does not
                // post the event.
                if ("https://secure.shop.example/cart/complete".equals(url)) {
                    EventBus.getDefault().post(new IndexedValue(102, "SUCCESS"));
                }

                super.onPageFinished(view, url);
                progressWeb.setVisibility(View.GONE);
            }

        });

        // A null or whitespace-only URL leaves the WebView blank.
        if (action_url != null && !"".equals(action_url.trim()))

            webView.loadUrl(action_url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only with no history left does the key close the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if (!pending) {
            setResult(Activity.RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The page is emptied and its history cleared before the view is detached and
            // destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        // 清空所有Cookie
        CookieManager.getInstance().removeAllCookie();
        super.onDestroy();
    }
}
