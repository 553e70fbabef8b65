/*
 * Shows the products a parent can buy for a renewal or new-device flow, and sends them to an
 * in-app web checkout. initView reads the title resource and the optional device id from the
 * launch intent and binds the product list. It then asks PayPresenter for products, and the
 * presenter answers through showProducts. Tapping a product opens WebPayActivity on that product's
 * buy URL and waits for a result; a RESULT_OK reply closes this screen. The two footer buttons
 * open the terms and privacy pages under baseUrl, which setLanguage picks from the language code.
 */
package com.ellerix.famiguard.parent.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.PayProductAdapter;
import com.ellerix.famiguard.base.basemvp.BaseMvpActivity;
import com.ellerix.famiguard.base.basemvp.Presenter;
import com.ellerix.famiguard.data.bean.PayProductBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.views.TitleBar;

import java.util.List;

public class PayActivity extends BaseMvpActivity implements PayContract.PayContractView {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_pay_info)
    TextView tvPayInfo;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;
    @BindView(R.id.btn_pay1)
    TextView btnPay1;
    @BindView(R.id.btn_pay2)
    TextView btnPay2;

    private PayProductAdapter productAdapter;
    private int titleRes;
    private String deviceId;
    /**
     * Created at field initialisation with this activity as its view. createPresenter hands the
     * same instance to the base class, so the base class and initView share one presenter.
     */
    PayPresenter presenter = new PayPresenter(this);

    /**
     * Without a device id, initView asks for the new-device product list and never reports a
     * device.
     */
    public static void start(Context context, int resId) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("TAG_PAY_TITLE", resId);
        context.startActivity(intent);
    }

    /**
     * A non-empty deviceId selects the basic product list and causes a device report before each
     * purchase.
     */
    public static void startWithDevice(Context context, int resId, String deviceId) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("TAG_PAY_TITLE", resId);
        intent.putExtra("TAG_PAY_DEVICE", deviceId);
        context.startActivity(intent);
    }

    @Override
    public Presenter createPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView() {
        titlebar.setLeftLayoutClickListener((view -> finish()));
        // If the extra is missing, the renew text is used.
        titleRes = getIntent().getIntExtra("TAG_PAY_TITLE", R.string.pay_info_renew);
        // Null when the activity was started through start().
        deviceId = getIntent().getStringExtra("TAG_PAY_DEVICE");

        tvPayInfo.setText(titleRes);

        productAdapter = new PayProductAdapter();
        productAdapter.bindToRecyclerView(rvProduct);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // For users flagged by UserSession, the tap only shows the cannot_edited message;
                // no device report is sent and no checkout opens.
                if (UserSession.getInstance(PayActivity.this).isFamiguardUser()) {
                    showDialog(getResources().getString(R.string.cannot_edited));
                    return;
                }

                // The device is reported before checkout opens, and only when an id was passed;
                // both null and "" skip the report.
                if (deviceId != null && !"".equals(deviceId)) {
                    presenter.reportDevice(deviceId);
                }

                // Position i indexes the adapter data, which is the ProductInfo list of the first
                // ProductDataBean set in showProducts.
                PayProductBean.DataBean.ProductDataBean.ProductInfoBean infoBean =
                        (PayProductBean.DataBean.ProductDataBean.ProductInfoBean) baseQuickAdapter.getData().get(i);

                Intent intent = new Intent(PayActivity.this, WebPayActivity.class);
                intent.putExtra("ACTION_URL", infoBean.getBuy_url());
                // Request code 1004 is matched in onActivityResult, so a finished checkout can
                // close this screen.
                startActivityForResult(intent, 1004);
            }
        });

        // The suffix goes to the product request as given. For example, startWithDevice(ctx, res,
        // "abc") requests "?action=basic", while start(ctx, res) requests "?action=newdevice".
        if (deviceId != null && !"".equals(deviceId)) {
            presenter.loadProducts("?action=basic");
        } else {
            presenter.loadProducts("?action=newdevice");
        }
    }

    /**
     * Default host for the footer pages until setLanguage replaces it.
     */
    private String baseUrl = "https://www.shop.example/";

    /**
     * Both buttons arrive here through the listeners set in PayActivity_ViewBinding. Each opens
     * WebPayActivity with a title and a page under the current baseUrl, without waiting for a
     * result.
     */
    @OnClick({R.id.btn_pay1, R.id.btn_pay2})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_pay1:
                intent = new Intent(PayActivity.this, WebPayActivity.class);
                intent.putExtra("WEB_TITLE", getResources().getText(R.string.pay_btn_text1));
                intent.putExtra("ACTION_URL", baseUrl + "company/terms-conditions/");
                startActivity(intent);
                break;
            case R.id.btn_pay2:
                intent = new Intent(PayActivity.this, WebPayActivity.class);
                intent.putExtra("WEB_TITLE", getResources().getText(R.string.pay_btn_text2));
                intent.putExtra("ACTION_URL", baseUrl + "company/privacy-policy/");
                startActivity(intent);
                break;
        }
    }

    /**
     * Maps a language code to a regional shop host. Codes 0, 2 and 9 share one host, and 5, 6 and
     * 8 keep the default host. Any code outside 0–9 leaves baseUrl as it was. The base class still
     * receives the code afterwards.
     */
    @Override
    public void setLanguage(int language) {
        switch (language) {
            case 0:
                baseUrl = "https://tw.shop.example/";
                break;
            case 1:
                baseUrl = "https://jp.shop.example/";
                break;
            case 2:
                baseUrl = "https://tw.shop.example/";
                break;
            case 3:
                baseUrl = "https://fr.shop.example/";
                break;
            case 4:
                baseUrl = "https://de.shop.example/";
                break;
            case 5:
                baseUrl = "https://www.shop.example/";
                break;
            case 6:
                baseUrl = "https://www.shop.example/";
                break;
            case 7:
                baseUrl = "https://it.shop.example/";
                break;
            case 8:
                baseUrl = "https://www.shop.example/";
                break;
            case 9:
                baseUrl = "https://tw.shop.example/";
                break;
        }
        super.setLanguage(language);
    }

    @Override
    public void showProducts(List<PayProductBean.DataBean.ProductDataBean> products) {
        // A null or empty list leaves the adapter's data unchanged. Only the first entry's product
        // info is shown, and any later entries are ignored.
        if (products != null && products.size() > 0) {
            productAdapter.setNewData(products.get(0).getProductInfo());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WebPayActivity returns RESULT_OK only after checkout reached its completion page.
        // Leaving checkout earlier returns here with the list still open.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
