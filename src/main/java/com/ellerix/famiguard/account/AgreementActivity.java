/*
 * Shows the end-user agreement from HTML files bundled in the app's assets and records when the
 * user accepts it. initView styles the header, sets up the WebView with JavaScript on and caching
 * off, and loads the English page. setLanguage then swaps in a localized page, and it relies on
 * initView having already assigned webView. Agree stores an acceptance flag, opens LoginActivity
 * and closes this screen; back and disagree only close it.
 */
package com.ellerix.famiguard.account;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;

public class AgreementActivity extends BaseActivity {
    private WebView webView ;

    @BindView(R.id.ig_Back)
    ImageView ig_Back;
    @BindView(R.id.tv_back)
    TextView tvTitele;
    @BindView(R.id.btnAgree)
    Button btnAgree ;
    @BindView(R.id.btnDisagree)
    Button btnDisagree;
    @BindView(R.id.ll_top_layout)
    LinearLayout ll_top;

    @Override
    public void initView() {
        //顶部栏背景设为白色
        ll_top.setBackgroundColor(Color.parseColor("#FFFFFF")) ;

        tvTitele.setText(getResources().getString(R.string.EULA));

        // Looked up directly instead of through a binding, so it stays null until this line runs;
        // setLanguage dereferences it without a check.
        webView = findViewById(R.id.wbAgreent);
        WebSettings webSettings = webView.getSettings();
        //允许使用js
        webSettings.setJavaScriptEnabled(true);
        // No-cache mode together with clearing the cache makes every load read the asset file
        // itself instead of a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        webView.loadUrl("file:///android_asset/terms_en.html");
    }

    @Override
    public int setLayoutID() {
            return R.layout.activity_agreement;
    }

    @Override
    public void setLanguage(int lang) {

        // Maps the language index to an asset page. Both 2 and 9 load the traditional Chinese
        // page, and any other index leaves the page that is already showing, which is the English
        // one from initView. The base implementation runs only after the page has been chosen.
        switch (lang){
            case 0 ://中文=汉语
                webView.loadUrl("file:///android_asset/terms_cn.html");
            break;
            case 1 : // 日语
                webView.loadUrl("file:///android_asset/terms_jp.html");
                break;
            case 2 : //繁體
                webView.loadUrl("file:///android_asset/terms_tw.html");
                break;
            case  3: // 法语
                webView.loadUrl("file:///android_asset/terms_fr.html");
                break;
            case 4 : // 德语
                webView.loadUrl("file:///android_asset/terms_de.html");
                break;
            case 5 : // 西班牙语
                webView.loadUrl("file:///android_asset/terms_es.html");
                break;
            case 6 : // 葡萄牙语
                webView.loadUrl("file:///android_asset/terms_pt.html");
                break;
            case 7 : // 意大利语
                webView.loadUrl("file:///android_asset/terms_it.html");
                break;
            case 8 : //荷兰语
                webView.loadUrl("file:///android_asset/terms_nl.html");
                break;
            case 9 ://繁體
                webView.loadUrl("file:///android_asset/terms_tw.html");
                break;
        }

        super.setLanguage(lang);
    }

    /**
     * One handler serves all three views; back and disagree both close the screen without storing
     * anything.
     */
    @OnClick({R.id.ig_Back, R.id.btnAgree, R.id.btnDisagree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ig_Back:
                finish();
                break;

            case R.id.btnAgree:
                // The flag is written before navigating, so it is saved even though this activity
                // finishes right after.
                PermissionPrefs.getInstance().putValue("agreenment_permisson",true) ;
                startActivity(new Intent(AgreementActivity.this, LoginActivity.class));
                finish();
                break;

            case R.id.btnDisagree:
                finish();
                break;
        }
    }
}
