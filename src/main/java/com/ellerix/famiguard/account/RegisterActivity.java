package com.ellerix.famiguard.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.base.basemvp.BaseMvpActivity;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.util.ClickDebouncer;
import com.ellerix.famiguard.util.Md5Utils;
import com.ellerix.famiguard.util.SharedPrefs;

/**
 * Sign-up: e-mail, password twice and the agreement box; the presenter creates the account and
 * signs in, then the new account sets its PIN.
 */
public class RegisterActivity extends BaseMvpActivity<RegisterPresenter> implements RegisterContract.RegisterView {
    @BindView(R.id.ig_Back)
    ImageView igBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.btn_register)
    Button btnRegister;
    /**
     * The same object createPresenter hands to the base class, kept here under its own type.
     */
    private RegisterPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public RegisterPresenter createPresenter() {
        presenter = new RegisterPresenter(this, this);
        return presenter;
    }

    @Override
    public void initView() {
        tvBack.setText(R.string.register_title);
    }

    @OnClick({R.id.ig_Back, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ig_Back:
                finish();
                break;
            case R.id.btn_register:
                // A second quick tap is dropped, so one sign-up sends one request.
                if (ClickDebouncer.isRapidClick(R.id.btn_register)) return;
                // Only the e-mail is trimmed. Spaces in a password are kept and hashed with it.
                String email = etEmail.getText().toString().trim();
                String password = etPassword.getText().toString();
                if (!presenter.validateInput(email, password, etConfirmPassword.getText().toString())) {
                    return;
                }
                // Checked after the fields are valid and before the network, so field errors show
                // first.
                if (!cbAgreement.isChecked()) {
                    presenter.showAgreementError();
                    return;
                }
                if (isDisconnected()) {
                    toast(getResources().getString(R.string.network));
                    return;
                }
                // Hidden again in showError and showSuccess.
                showLoading();
                // Hashed as LoginActivity hashes it, so the account signs in from there too.
                presenter.register(email, Md5Utils.md5WithPrefix(SharedPrefs.get("PASSWORD_", "PASSWORD_SALT_PLACEHOLDER") + password));
                break;
        }
    }

    @Override
    public void showError(String err) {
        hideLoading();
        // Server errors arrive as "code,msg", and only msg is shown: "409,Email taken" shows
        // "Email taken". Commas after the first stay. Transport errors carry no comma and show
        // whole.
        showDialog(err.contains(",") ? err.substring(err.indexOf(',') + 1) : err);
    }

    /**
     * Receives the sign-in reply and keeps the session as LoginActivity does; a new account has
     * no devices yet.
     */
    @Override
    public void showSuccess(String success) {
        hideLoading();
        // Expects the reply to carry data with a user and a token.
        LoginEntity loginEntity = new Gson().fromJson(success, LoginEntity.class);
        LoginEntity.DataBean.UserBean user = loginEntity.getData().getUser();
        String email = etEmail.getText().toString().trim();
        String token = loginEntity.getData().getToken();
        SharedPrefs.put("USERID_", user.getUser_id());
        SharedPrefs.put("USER_TYPE_", user.getUser_type());
        SharedPrefs.put("USER_EMAIL_", email);
        // Drops any value kept under USERID_PASSWROD_ by an earlier sign-in.
        new SharedPrefs(this).remove("USERID_PASSWROD_");
        SharedPrefs.put("TOKEN_", token);
        SharedPrefs.put("DEVICE_REMAINED", user.getDeviceRemained());
        PermissionPrefs.getInstance().saveUserEmail(email);
        PermissionPrefs.getInstance().saveUserToken(token);
        SharedPrefs preferences = new SharedPrefs(this);
        // A previous account's chosen device and device list must not carry over to the new one.
        preferences.remove("DEVICE_CURRENT");
        preferences.remove("DEVICE_LIST_");
        // An empty or missing PIN leads to setting one first.
        Class<?> next = TextUtils.isEmpty(user.getPin()) ? PinCodeActivity.class : ChooseUserActivity.class;
        startActivity(new Intent(this, next).putExtra("number", user.getDeviceRemained()));
        finish();
    }
}
