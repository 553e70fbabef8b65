package com.ellerix.famiguard.account;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;

/**
 * Tells the user that the reset e-mail went out to the address entered on ForgetActivity.
 */
public class SendEmailSuccessActivity extends BaseActivity {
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
    @BindView(R.id.forget_im)
    ImageView forgetIm;
    @BindView(R.id.forget_title)
    TextView forgetTitle;
    @BindView(R.id.forget_tv)
    ImageView forgetTv;
    @BindView(R.id.title_top)
    TextView titleTop;

    @Override
    public int setLayoutID() {
        return R.layout.activity_send_email_success;
    }

    @Override
    public void initView() {
        tvBack.setText(R.string.ui_forget_title);
        // Takes the address kept by ForgetActivity; the string resource needs exactly one format
        // argument for it.
        forgetTitle.setText(getString(R.string.send_email_success_message, ForgetActivity.getSentEmail()));
    }

    /**
     * Only the back arrow reacts to taps; the other bound views only display.
     */
    @OnClick(R.id.ig_Back)
    public void onViewClicked() {
        finish();
    }
}
