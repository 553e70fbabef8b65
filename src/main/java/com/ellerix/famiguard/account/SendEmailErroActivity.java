package com.ellerix.famiguard.account;

import android.view.View;
import android.widget.TextView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;

/**
 * Tells the user that the reset e-mail could not be sent; both buttons return to ForgetActivity.
 */
public class SendEmailErroActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int setLayoutID() {
        return R.layout.activity_send_email_erro;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_back)).setText(R.string.ui_forget_title);
        // One listener for both views; onClick does not check which view was tapped.
        findViewById(R.id.ig_Back).setOnClickListener(this);
        findViewById(R.id.btn_retry).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Finishing uncovers the screen below it, which the class comment gives as ForgetActivity.
        finish();
    }
}
