/*
 * Lets the user set a four-digit PIN by typing it twice, into two PasswordView fields, and then
 * posts it to the server. initView keeps the submit button disabled and grey until both fields
 * hold four characters, and hides the soft keyboard once a field is full. On submit, onViewClicked
 * checks that both entries are non-empty and equal, then sends the first one Base64-encoded. On
 * success it opens ChooseUserActivity with the incoming "number" extra; on failure it stores a
 * message in dialogMessage, which the handler shows shortly afterwards unless the activity is
 * finishing.
 */
package com.ellerix.famiguard.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.util.ClickDebouncer;
import com.ellerix.famiguard.util.EditTextUtils;
import com.ellerix.famiguard.views.PasswordView;

import java.util.HashMap;
import java.util.Map;

public class PinCodeActivity extends BaseActivity {

    @BindView(R.id.ig_Back)
    ImageView imBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.topCodeView)
    PasswordView topCodeView;
    @BindView(R.id.bottomCodeView)
    PasswordView bottomCodeView;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_aboutPin)
    TextView tvAboutPin;
    /**
     * Written by the request's onError callback and read later by handler, so it holds only the
     * text of the latest failure.
     */
    private String dialogMessage;


    @Override
    public int setLayoutID() {
        return R.layout.activity_pin_code;
    }

    @Override
    public void initView() {
        btnSubmit.setEnabled(false);
        // The text listeners on both fields only log; they do not affect the button state.
        topCodeView.setPasswordListener(new PasswordView.PasswordTextListener() {
            @Override
            public void onReset() {

            }

            @Override
            public void onInputFinished(String s, boolean isOk) {

            }

            @Override
            public void onTextChanged(String string) {
                Log.e("--->changeText", "changed");

            }
        });
        bottomCodeView.setPasswordListener(new PasswordView.PasswordTextListener() {
            @Override
            public void onReset() {

            }

            @Override
            public void onInputFinished(String s, boolean isOk) {

            }

            @Override
            public void onTextChanged(String string) {
                Log.e("--->changeText", "changed");
            }
        });
        // The button state is worked out again from both fields on each call, so either field can
        // enable or disable it. Example: top has 4 digits and bottom has 3, so the button stays
        // disabled; when bottom reaches 4, the bottom listener enables it.
        topCodeView.setGetPassWordListener(new PasswordView.PasswordFullListener() {
            @Override
            public void onPasswordEntered(String string) {
                // Hides the keyboard as soon as this field is full, even while the other field is
                // still short.
                if (topCodeView.getPassword().length()==4){
                    if (EditTextUtils.isSoftInputActive(PinCodeActivity.this, topCodeView)){
                        EditTextUtils.hideSoftInput(PinCodeActivity.this, topCodeView);
                    }

                }

                if (topCodeView.getPassword().length() == 4 && bottomCodeView.getPassword().length() == 4) {
                    //两组四位码都已输入完毕，启用提交按钮.
                    btnSubmit.setEnabled(true);
                    // The background changes together with the enabled state, and the other
                    // drawable goes with the disabled state.
                    btnSubmit.setBackgroundResource(R.drawable.shape_common_button);
                    if (EditTextUtils.isSoftInputActive(PinCodeActivity.this, topCodeView)){
                        EditTextUtils.hideSoftInput(PinCodeActivity.this, topCodeView);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundResource(R.drawable.shape_common_button_hui);
                }
            }
        });

        // Same logic as the top field's listener, but the keyboard checks use bottomCodeView.
        bottomCodeView.setGetPassWordListener(new PasswordView.PasswordFullListener() {
            @Override
            public void onPasswordEntered(String string) {
                if (bottomCodeView.getPassword().length()==4){
                    if (EditTextUtils.isSoftInputActive(PinCodeActivity.this, bottomCodeView)){
                        EditTextUtils.hideSoftInput(PinCodeActivity.this, bottomCodeView);
                    }

                }

                if (topCodeView.getPassword().length() == 4 && bottomCodeView.getPassword().length() == 4) {
                    //两组四位码都已输入完毕，启用提交按钮.
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundResource(R.drawable.shape_common_button);
                    if (EditTextUtils.isSoftInputActive(PinCodeActivity.this, bottomCodeView)){
                        EditTextUtils.hideSoftInput(PinCodeActivity.this, bottomCodeView);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundResource(R.drawable.shape_common_button_hui);
                }
            }
        });
    }

    /**
     * Created when the activity is constructed, so it runs on the main thread's looper and shows
     * the failure dialog there; message 0 is the only case it handles.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips the dialog if the activity is already finishing, for example when the user
            // leaves during the 100 ms delay.
            if (isFinishing())
                return;
            switch (msg.what) {
                case 0:
                    showDialog(dialogMessage);
                    break;
            }
        }
    };

    @OnClick({R.id.ig_Back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ig_Back:
                finish();
                break;
            case R.id.btn_submit:
                // Returns early when ClickDebouncer reports a rapid repeat for this button, so one
                // tap sequence posts only once.
                if (ClickDebouncer.isRapidClick(R.id.btn_submit)) {
                    return;
                }
                // The checks run in a fixed order: PIN empty, then confirmation empty, then
                // mismatch. For example, 1234 and 1243 pass the first two checks and show pin_not.
                if (TextUtils.isEmpty(topCodeView.getPassword())){
                    showDialog(getResources().getString(R.string.pin_empty));
                    return;
                }else if (TextUtils.isEmpty(bottomCodeView.getPassword())){
                    showDialog(getResources().getString(R.string.confirm_empty));
                    return;
                }else if (!topCodeView.getPassword().equals(bottomCodeView.getPassword())){
                    showDialog(getResources().getString(R.string.pin_not));
                    return;
                }
                Map<String, String> map=new HashMap<>();
                // Only the first entry is sent, since the check above made both entries equal.
                // With Base64.DEFAULT, "1234" encodes as "MTIzNA==" followed by a newline.
                map.put("pin",Base64.encodeToString(topCodeView.getPassword().getBytes(),Base64.DEFAULT));
                HttpClient.getInstance(this).postJson(false, ApiEndpoints.setPin, map, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String response, int id) {
                        Bundle bundle = new Bundle();
                        sendlogEvent("famiguard_pin_success", bundle);
                        // Passes -1 on when there is no intent or no "number" extra.
                        int number = -1;
                        if (getIntent() != null) {
                           number= getIntent().getIntExtra("number", -1);
                        }

                        // Starts ChooseUserActivity before finishing, so it replaces this screen.
                        startActivity(new Intent(PinCodeActivity.this, ChooseUserActivity.class).putExtra("number", number));
                        finish();
                    }

                    @Override
                    public void onError(String error) {

                        Bundle bundle = new Bundle();
                        // Errors shaped like "code,text" are matched on the part before the first
                        // comma: "204" gives PIN_exists and any other code gives PIN_erro. Text
                        // with no comma is shown and logged as it is.
                        if(error.contains(",")){
                            String errorCode = error.split(",")[0];
                            switch (errorCode){
                                case "204":
                                    dialogMessage=getResources().getString(R.string.PIN_exists);
                                    bundle.putString("famiguard_pin_failure_reasons","The PIN code already exists. ");
                                    break;

                                default:
                                    dialogMessage = getResources().getString(R.string.PIN_erro);
                                    bundle.putString("famiguard_pin_failure_reasons","Pin code setting failed. ");

                                    break;
                            }
                        }else {
                            dialogMessage=error;
                            bundle.putString("famiguard_pin_failure_reasons",dialogMessage);
                        }
                        sendlogEvent("famiguard_pin_failure", bundle);
                        // The dialog is not shown here; the handler shows it 100 ms later from
                        // dialogMessage.
                        handler.sendEmptyMessageDelayed(0, 100);
                    }
                });
                break;
            default:
                break;
        }
    }
}
