/*
 * Signs a user in with email and password. The form is checked locally, the password is prefixed
 * with a stored salt and hashed, and the result is posted to the sign-in endpoint. On success the
 * response is parsed with Gson, and the user, token and device data are written to SharedPrefs and
 * PermissionPrefs. The next screen is then chosen from whether the user has a PIN and from the
 * saved configuration page. On failure, onError stores dialogMessage and a delayed handler message
 * shows it. The screen also toggles masking on both fields and needs two back presses to exit.
 */
package com.ellerix.famiguard.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.util.ClickDebouncer;
import com.ellerix.famiguard.util.LogUtils;
import com.ellerix.famiguard.util.Md5Utils;
import com.ellerix.famiguard.util.NetworkUtils;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.famiguard.children.activity.AutostartActivity;
import com.ellerix.famiguard.children.activity.EnableLocationActivity;
import com.ellerix.famiguard.children.activity.IgnoreBatteryActivity;
import com.ellerix.famiguard.children.activity.KidCompletedActivity;
import com.ellerix.famiguard.children.activity.LocationPermissionActivity;
import com.ellerix.famiguard.children.activity.PermissionActivity;
import com.ellerix.famiguard.children.activity.SyncingAppActivity;
import com.ellerix.famiguard.data.bean.LoginEntity;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_userEmail)
    EditText etUserEmail;
    @BindView(R.id.et_userPwd)
    EditText etUserPwd;
    @BindView(R.id.rb_forgetPwd)
    TextView rbForgetPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.rb_signUp)
    TextView rbSignUp;
    @BindView(R.id.image_eye_namal)
    ImageView imageEyeNamal;
    @BindView(R.id.image_eye_pressed)
    ImageView imageEyePressed;
    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press is always
     * far more than 2000 ms later and only shows the toast.
     */
    long lastBackPressTime;
    /**
     * 0 means masked and 1 means visible. It starts at 0 to match the masking that initView
     * applies to the password.
     */
    int passwordVisible = 0;
    /**
     * Same flag for the email field. initView never masks that field, so the first tap applies the
     * plain method and sets the flag to 1.
     */
    int emailVisible = 0;
    /**
     * Created in initView. The login click and its success callback read and write through it.
     */
    SharedPrefs preferences;

    @Override
    public int setLayoutID() {
        return R.layout.activity_login;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initView() {
        preferences = new SharedPrefs(LoginActivity.this);
        // Fields are prefilled only when isFamiguardUser is false.
        if (!UserSession.getInstance(this).isFamiguardUser()) {
            String email = UserSession.getInstance(this).getUserEmail();
            String exitFrom = getIntent().getStringExtra("ISLOGINOUTYPE_");
            // With no "ISLOGINOUTYPE_" extra, the saved email is filled in, and the saved password
            // is filled in too unless the config page is between 0 and 7. For example, page 9
            // fills the password and page 3 does not. With the extra present, only the email is
            // filled.
            if (TextUtils.isEmpty(exitFrom)) {
                //有邮箱
                if (!TextUtils.isEmpty(email)) {
                    etUserEmail.setText(email);
                    // The empty branch leaves the password blank for config pages 0 to 7
                    // inclusive.
                    if (PermissionPrefs.getInstance().getConfigPage() >= 0 && PermissionPrefs.getInstance().getConfigPage() <= 7) {
                    } else {
                        etUserPwd.setText((String) preferences.get("USERID_PASSWROD_", ""));
                    }
                }
            } else {
                if (!TextUtils.isEmpty(email)) {
                    etUserEmail.setText(email);
                }
            }
        }
        // The password starts masked, matching passwordVisible being 0. The salt under "PASSWORD_"
        // is then rewritten on every initView to the same literal that the hash step uses as its
        // default, so the prefix is the same whichever value is read.
        etUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // salt prepended to the password before it is hashed for sign-in
        preferences.put("PASSWORD_", "PASSWORD_SALT_PLACEHOLDER");
    }



    /**
     * The isFinishing check skips the dialog and the failure event if the activity is closing by
     * the time the delayed message arrives.
     */
    private com.ellerix.famiguard.parent.WeakActivityHandler handler = new com.ellerix.famiguard.parent.WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) return;
            // Only what 0 is handled. It is the message posted by onError after dialogMessage is
            // set.
            if (msg.what == 0) {
                Bundle bundle=new Bundle();
                bundle.putString("famiguard_login_failure_reasons","Incorrect username or password.");
                sendlogEvent("famiguard_login_failure",bundle);
                showDialog(dialogMessage);
            }
        }
    };

    @OnClick({R.id.btn_login, R.id.rb_forgetPwd, R.id.rb_signUp, R.id.image_eye_namal, R.id.image_eye_pressed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The debounce is keyed on the button id, so a quick second tap on login returns
                // before any checks run.
                if (ClickDebouncer.isRapidClick(R.id.btn_login)) return;
                // Checks run in this order: network, empty email, empty password, spaces, length,
                // email format. The first one that fails shows its dialog and stops. The emptiness
                // check does not trim, so an email of only spaces passes it and then fails the
                // format check.
                if (isDisconnected()) {
                    showDialog(getResources().getString(R.string.Sign_failed));
                    return;
                }
                if (TextUtils.isEmpty(etUserEmail.getText().toString())) {
                    showDialog(getResources().getString(R.string.email_blank));
                    return;
                }
                if (TextUtils.isEmpty(etUserPwd.getText().toString())) {
                    showDialog(getResources().getString(R.string.pass_blank));
                    return;
                }
                // Any space in the password is rejected before length is checked. For example,
                // "abc 12" gets Password_error, not the length message.
                if (etUserPwd.getText().toString().contains(" ")) {
                    showDialog(getResources().getString(R.string.Password_error));
                    return;
                }
                // The bounds are inclusive: 6 and 16 characters pass, while 5 or 17 show
                // password_length.
                if (etUserPwd.getText().toString().length() < 6 || etUserPwd.getText().toString().length() > 16) {
                    showDialog(getResources().getString(R.string.password_length));
                    return;
                }
                if (!NetworkUtils.isValidEmail(etUserEmail.getText().toString().trim())) {
                    showDialog(getResources().getString(R.string.mailbox));
                    return;
                }
                showLoading();
                Map<String, String> map = new HashMap<>();
                map.put("email", etUserEmail.getText().toString().trim());
                // The salt string is joined directly in front of the untrimmed password before
                // hashing, so only the hash is sent, never the typed password.
                map.put("password", Md5Utils.md5WithPrefix(preferences.get("PASSWORD_", "PASSWORD_SALT_PLACEHOLDER") + etUserPwd.getText().toString()));
                map.put("device_type", "android");
                // The request id is 1. Both callbacks call hideLoading before doing anything else.
                HttpClient.getInstance(this).postJson(true, ApiEndpoints.signinApp, map, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String jsonData, int requestId) {
                       hideLoading();
                       Bundle bundle=new Bundle();
                       sendlogEvent("famiguard_login_success",bundle);
                        //Gson 解析
                        LoginEntity loginEntity = new Gson().fromJson(jsonData, LoginEntity.class);
                        // The user object supplies the id, type, remaining device count and PIN
                        // that the prefs writes and the routing below depend on.
                        LoginEntity.DataBean.UserBean user = loginEntity.getData().getUser();
                        // The email is read again from the field, trimmed, at callback time. It is
                        // not taken from the response.
                        String userEmail = etUserEmail.getText().toString().trim();
                        String token = loginEntity.getData().getToken();
                        /*UserId*/
                        preferences.put("USERID_", user.getUser_id());
                        /*用户类型*/
                        preferences.put("USER_TYPE_", user.getUser_type());
                        //用户名
                        preferences.put("USER_EMAIL_", userEmail);
                        // The remembered password is removed on every successful sign-in, so the
                        // later prefill in initView finds nothing under that key.
                        preferences.remove("USERID_PASSWROD_");
                        //TOKEN
                        preferences.put("TOKEN_", token);
                        //设备剩余数量
                        preferences.put("DEVICE_REMAINED", user.getDeviceRemained());

                        LogUtils.logBitCache("保存 userEmail：" + userEmail);
                        PermissionPrefs.getInstance().saveUserEmail(userEmail);
                        PermissionPrefs.getInstance().saveUserToken(token);
                        //设备列表
                        if (loginEntity.getData().getDevices().size() > 0) {
                            // The first device in the response becomes the current device, and the
                            // whole list is stored next to it.
                            preferences.putDevice("DEVICE_CURRENT", loginEntity.getData().getDevices().get(0));
                            preferences.putList("DEVICE_LIST_", loginEntity.getData().getDevices());
                        } else {
                            // With an empty device list, the current device and stored list are
                            // removed, but only if a current device was saved.
                            if (preferences.getDevice("DEVICE_CURRENT") != null) {
                                preferences.remove("DEVICE_CURRENT");
                                preferences.remove("DEVICE_LIST_");
                            }
                        }

                        // The remaining device count is passed on as the "number" extra to
                        // PinCodeActivity or ChooseUserActivity.
                        int deviceCount = user.getDeviceRemained();
                        // A user with an empty PIN always goes to PinCodeActivity, whatever the
                        // config page is.
                        if (TextUtils.isEmpty(user.getPin())) {
                            startActivity(new Intent(LoginActivity.this, PinCodeActivity.class).putExtra("number", deviceCount));
                        } else {
                            Intent intent;
                            // Config pages 1 to 6 and 9 resume their own screen. Any other value,
                            // including 0, 7 and 8, goes to ChooseUserActivity. For example, page
                            // 4 opens AutostartActivity.
                            switch (PermissionPrefs.getInstance().getConfigPage()) {
                                case 1:
                                    intent = new Intent(LoginActivity.this, PermissionActivity.class);
                                    break;
                                case 2:
                                    intent = new Intent(LoginActivity.this, LocationPermissionActivity.class);
                                    break;
                                case 3:
                                    intent = new Intent(LoginActivity.this, IgnoreBatteryActivity.class);
                                    break;
                                case 4:
                                    intent = new Intent(LoginActivity.this, AutostartActivity.class);
                                    break;
                                case 5:
                                    intent = new Intent(LoginActivity.this, SyncingAppActivity.class);
                                    break;
                                case 6:
                                    intent = new Intent(LoginActivity.this, KidCompletedActivity.class);
                                    break;
                                case 9:
                                    intent = new Intent(LoginActivity.this, EnableLocationActivity.class);
                                    break;
                                default:
                                    intent = new Intent(LoginActivity.this, ChooseUserActivity.class).putExtra("number", deviceCount);
                                    break;
                            }
                            // LoginActivity is not finished here, so it stays behind the opened
                            // screen.
                            startActivity(intent);
                        }
                    }



                    @Override
                    public void onError(String error) {
                        hideLoading();
                        // Any error containing a comma shows the generic Password_error string,
                        // for example "401,bad". Text without a comma is shown as it is.
                        if (error.contains(",")) {
                            //密码错误
                            dialogMessage = getResources().getString(R.string.Password_error);
                        }else {
                            dialogMessage =error;
                        }
                        // The dialog is shown from the handler 100 ms later, after dialogMessage
                        // has been stored.
                        handler.sendEmptyMessageDelayed(0,100);

                    }
                });
                break;
            case R.id.image_eye_namal:
                Log.d("LoginActivity", "btn_login  image_eye_namal");
                // Switches between masked and visible, updating the flag and the icon together so
                // they stay in step.
                if (passwordVisible == 1) {
                    etUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordVisible = 0;
                    imageEyeNamal.setImageResource(R.drawable.ic_eye_namal);
                } else {
                    etUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisible = 1;
                    imageEyeNamal.setImageResource(R.drawable.ic_eye_pressed);
                }
                // The cursor is put back after the last character once the display method has been
                // changed.
                etUserPwd.setSelection(etUserPwd.getText().length());
                break;
            case R.id.image_eye_pressed:
                // Mirrors the password toggle, but applies it to the email field and its own icon
                // and flag.
                if (emailVisible == 1) {
                    etUserEmail.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    emailVisible = 0;
                    imageEyePressed.setImageResource(R.drawable.ic_eye_namal);
                } else {
                    etUserEmail.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    emailVisible = 1;
                    imageEyePressed.setImageResource(R.drawable.ic_eye_pressed);
                }
                etUserEmail.setSelection(etUserEmail.getText().length());
                break;
            // 注册
            case R.id.rb_signUp:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            // 忘记密码
            case R.id.rb_forgetPwd:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
        }

    }

    /**
     * Written only by onError, just before the delayed message that shows it.
     */
    private String dialogMessage = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms send the "FINSH_" broadcast. For example, a press at
        // 10000 shows the toast, and a press at 11500 is 1500 ms later, so it broadcasts.
        // lastBackPressTime is not updated when broadcasting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) < 2000) {
                sendBroadcast(new Intent("FINSH_"));
            } else {
                lastBackPressTime = currentTime;
                toast(getResources().getString(R.string.Press_exit_again));
            }
        }
        // The back key is always reported as handled, so default back handling never closes this
        // screen. Other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
