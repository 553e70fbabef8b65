/*
 * Lets the user ask for a password-reset email. The typed address is checked locally and then
 * posted to the forgot-password endpoint through the shared HTTP client. On success the address is
 * kept in a static field, a success event is logged and the success screen opens. On failure,
 * onError turns the error text into a code in errorCode and posts a delayed message. The handler
 * reads that field, not the message, so the code must be stored before the message is sent.
 */
package com.ellerix.famiguard.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.util.ClickDebouncer;
import com.ellerix.famiguard.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity {
    @BindView(R.id.ig_Back)
    ImageView igBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.ll_top_layout)
    LinearLayout llTopLayout;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.btn_send)
    TextView btnSend;
    /**
     * Static so getSentEmail can still return the accepted address after this activity finishes.
     * It stays empty until onSuccess runs in this process.
     */
    private static String sentEmail = "";

    @Override
    public int setLayoutID() {
        return R.layout.activity_forget;
    }



    @Override
    public void initView() {
        // The back text and the back icon do the same thing: they close the screen without sending
        // anything.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        igBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Holds "203", "204", "205" or the raw error text. It is written by onError and read by the
     * handler about 100 ms later.
     */
    String errorCode = "";
    /**
     * The message content is ignored. The outcome depends only on errorCode at the moment the
     * message is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle=new Bundle();
            // "203" and "204" show a dialog and add a reason to the logged event. Any other value,
            // such as "205" or raw text like "timeout", opens SendEmailErroActivity and logs the
            // failure with an empty bundle.
            if (errorCode.equals("203")) {
                showDialog(getResources().getString(R.string.mailbox_not_exist));
                bundle.putString("famiguard_forget_failure_reasons","This email does not exist.");
            } else if (errorCode.equals("204")) {
                showDialog(getResources().getString(R.string.mailbox_many));
                bundle.putString("famiguard_forget_failure_reasons","Verification code sent too many, please try again tomorrow");
            } else {
                startActivity(new Intent(ForgetActivity.this, SendEmailErroActivity.class));
            }
            sendlogEvent("famiguard_forget_failure",bundle);
        }
    };


    /**
     * Kept as a field so the success callback can copy the same trimmed address into sentEmail.
     */
    String email = "";

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // A click arriving too soon after the previous one on this button is dropped before any
        // validation runs.
        if (ClickDebouncer.isRapidClick(R.id.btn_send))return;
        email = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showDialog(getResources().getString(R.string.email_blank));
            return;
        }
        if (!NetworkUtils.isValidEmail(email)) {
            showDialog(getResources().getString(R.string.email_not_valid));
            return;
        }
        // An address longer than 50 characters gets the same message as a malformed one, even when
        // its format is valid.
        if (email.length() > 50) {
            showDialog(getResources().getString(R.string.email_not_valid));
            return;
        }

        if (isDisconnected()){
            toast(getResources().getString(R.string.network));
            return;
        }
        // Every path after this point reaches a callback that calls hideLoading.
        showLoading();
        Map<String,String> map=new HashMap<>();
        map.put("email",email);
        Log.i("", "onViewClicked: "+email);
        // Only the "email" key is sent, and the request id is 1.
        HttpClient.getInstance(ForgetActivity.this).postJson(true, ApiEndpoints.forgotPassword, map, 1, new JsonCallback() {
            @Override
            public void onSuccess(String jsonData, int requestId) {
                hideLoading();
                sentEmail = email;
                Bundle bundle=new Bundle();
                sendlogEvent("famiguard_forget_success",bundle);
                startActivity(new Intent(ForgetActivity.this, SendEmailSuccessActivity.class));
                finish();
            }

            @Override
            public void onError(String error) {
                hideLoading();
                // Example: "204,limit" splits to "204" and is stored as "204". "500,x" becomes
                // "205". Text with no comma, such as "timeout", is stored unchanged, so the
                // handler takes its fallback branch.
                if (error.contains(",")){
                    switch (error.split(",")[0]) {
                        case "203":
                            errorCode = "203";
                            break;
                        case "204":
                            errorCode = "204";
                            break;
                        default:
                            errorCode = "205";
                            break;
                    }
                }else {
                    errorCode=error;
                }
                // The dialog or navigation is left to the handler after a 100 ms delay instead of
                // happening inside the callback.
                handler.sendEmptyMessageDelayed(0, 100);
            }
        });
    }

    /**
     * Returns "" until a request has succeeded. After that it returns the last address the server
     * accepted.
     */
    public static String getSentEmail() {
        return sentEmail;
    }
}
