/*
 * Feedback form screen that prefills the stored user email, validates the email and message on
 * submit, and posts them with app, device and category details to the feedback endpoint. The
 * category comes from the text in tvTitle, which the user changes through a two-option dropdown
 * that im_arrow toggles and a tap on tvTwoTitle picks from. The network callback never touches the
 * form directly. It posts a message to the handler after 100 ms, and the handler either closes the
 * screen on success or re-enables the submit button on failure.
 */
package com.ellerix.famiguard.parent;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.util.AppInfoUtils;
import com.ellerix.famiguard.util.NetworkUtils;
import com.ellerix.famiguard.util.SharedPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.ig_Back)
    ImageView igBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.ig_Right)
    ImageView igRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_top_layout)
    LinearLayout llTopLayout;
    @BindView(R.id.et_userEmail)
    EditText etUserEmail;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.im_arrow)
    RelativeLayout imArrow;
    @BindView(R.id.tv_twoTitle)
    TextView tvTwoTitle;
    /**
     * True while the dropdown section linGone is shown. The arrow toggles it, and choosing the
     * second option resets it to false.
     */
    private boolean expanded;
    @BindView(R.id.lin_gone)
    LinearLayout linGone;
    @BindView(R.id.et_purchase)
    LinearLayout etPurchase;
    @BindView(R.id.et_userMessage)
    EditText etUserMessage;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    public int setLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        // Created here so the submit branch can read the saved device list from it.
        deviceStore = new SharedPrefs(this);
        String savedEmail = UserSession.getInstance(this).getUserEmail();
        if (!TextUtils.isEmpty(savedEmail)) {
            etUserEmail.setText(savedEmail);
        }
        tvBack.setText(getResources().getString(R.string.FeedBack));
    }

    @OnClick({R.id.ig_Back, R.id.tv_twoTitle, R.id.btn_submit, R.id.im_arrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Checks run in the order blank email, blank message, malformed email. The first
                // failure shows its dialog and returns without sending.
                if (TextUtils.isEmpty(etUserEmail.getText().toString().trim())) {
                    showDialog(getResources().getString(R.string.Email_blank));
                    return;
                } else if (TextUtils.isEmpty(etUserMessage.getText().toString().trim())) {
                    showDialog(getResources().getString(R.string.Message_blank));
                    return;
                } else if (!NetworkUtils.isValidEmail(etUserEmail.getText().toString().trim())) {
                    showDialog(getResources().getString(R.string.mailbox));
                    return;
                } else {
                    // Uses the first saved device's name as device_model. If the list is empty or
                    // that name is empty, deviceModel keeps its previous value, which starts as
                    // the empty string.
                    List<LoginEntity.DataBean.DevicesBean> parentDeviceList = deviceStore.getDeviceList("DEVICE_LIST_");
                    if (parentDeviceList.size() > 0 && !TextUtils.isEmpty(parentDeviceList.get(0).getDevice_name())) {
                        deviceModel = parentDeviceList.get(0).getDevice_name();
                    }
                    showLoading();
                    // Disabled and greyed until the request finishes, so repeat taps cannot send
                    // duplicates. Only the failure path re-enables it, because success closes the
                    // screen.
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundResource(R.drawable.shape_common_button_hui);


                    Map<String, String> params = new HashMap<>();
                    // Joins the package name and app version with a dot, so package a.b with
                    // version 1.0 gives a.b.1.0.
                    params.put("app_version", getPackageName() + "." + AppInfoUtils.getAppVersion(this));
                    params.put("device_model", deviceModel);
                    params.put("device_version", AppInfoUtils.getDeviceVersion());
                    params.put("email", etUserEmail.getText().toString().trim());
                    // When tvTitle shows the feedback_one string, the type is the before-purchase
                    // category. Any other title text, including feedback_two, sends the
                    // after-purchase category.
                    if (tvTitle.getText().toString().equals(getResources().getString(R.string.feedback_one))) {
                        params.put("type", "Consulting before purchase");
                    } else {
                        params.put("type", "Consulting after purchase");
                    }
                    params.put("message", etUserMessage.getText().toString());
                    HttpClient.getInstance(this).postJson(false, ApiEndpoints.feedback, params, 1, new JsonCallback() {
                        @Override
                        public void onSuccess(String response, int msgid) {
                            hideLoading();
                            // Screen updates go through the handler with a 100 ms delay rather
                            // than being made here.
                            handler.sendEmptyMessageDelayed(FEEDBACK_SUCCESS, 100);
                        }

                        @Override
                        public void onError(String msg) {
                            hideLoading();
                            toast(getResources().getString(R.string.set_failed));
                            handler.sendEmptyMessageDelayed(FEEDBACK_FAIL, 100);
                        }
                    });
                }
                break;
            case R.id.ig_Back:
                finish();
                break;

            case R.id.im_arrow:
                // Opening the dropdown fills the option slot. With the before-purchase title
                // showing, tvTwoTitle gets feedback_two; otherwise tvTitle itself is set to
                // feedback_two.
                if (!expanded) {
                    String beforePurchase = getResources().getString(R.string.feedback_one);
                    if (tvTitle.getText().toString().equals(beforePurchase)) {
                        tvTwoTitle.setText(getResources().getString(R.string.feedback_two));
                    } else {
                        tvTitle.setText(getResources().getString(R.string.feedback_two));
                        String purchase = tvTwoTitle.getText().toString();
                        if (purchase.equals(getResources().getString(R.string.feedback_one))) {

                        }
                    }
                    linGone.setVisibility(View.VISIBLE);
                    expanded = !expanded;
                } else {
                    linGone.setVisibility(View.GONE);
                    expanded = !expanded;
                }
                break;

            // Swaps the title and option texts, so picking the option switches the category, then
            // collapses the dropdown.
            case R.id.tv_twoTitle:
                String two = tvTitle.getText().toString();
                tvTitle.setText(tvTwoTitle.getText().toString());
                tvTwoTitle.setText(two);
                linGone.setVisibility(View.GONE);
                expanded = false;
                break;
        }

    }

    SharedPrefs deviceStore;
    /**
     * Handler on the looper of the thread that builds the activity. Its messages are
     * FEEDBACK_SUCCESS or FEEDBACK_FAIL, posted from the submit callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arrive 100 ms after the callback, and the user may have left by then, so a
            // finishing activity ignores them.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case FEEDBACK_SUCCESS:
                    etUserMessage.setText("");
                    finish();
                    break;
                case FEEDBACK_FAIL:
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundResource(R.drawable.shape_common_button);
                    break;
            }
        }
    };


    /**
     * Sent as device_model. It stays empty unless a saved device name is found on submit.
     */
    String deviceModel = "";
    String placeholder = "";

    private static final int FEEDBACK_SUCCESS = 0;
    private static final int FEEDBACK_FAIL = 1;
}
