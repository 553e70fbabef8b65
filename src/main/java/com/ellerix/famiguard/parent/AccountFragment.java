package com.ellerix.famiguard.parent;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.account.LoginActivity;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.BaseFragment;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.pay.PayActivity;
import com.ellerix.famiguard.util.DateUtils;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.famiguard.views.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Account tab: the signed-in email, the current child device with its expiry, renewal, feedback
 * and sign-out.
 */
public class AccountFragment extends BaseFragment {

    @BindView(R.id.tv_account_email)
    TextView tvAccountEmail;
    @BindView(R.id.tv_child_name)
    TextView tvChildName;
    @BindView(R.id.tv_expire_time)
    TextView tvExpireTime;
    @BindView(R.id.tv_expire_status)
    TextView tvExpireStatus;
    @BindView(R.id.view_red_dot)
    View viewRedDot;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public void initView() {
        tvAccountEmail.setText(UserSession.getInstance(getActivity()).getUserEmail());
        // currentDevice is a static shared with DashBoardActivity. While it is null, the device
        // fields keep their layout text.
        if (DashBoardActivity.currentDevice != null) {
            showAccountDevice(DashBoardActivity.currentDevice, DateUtils.getExpireStatus(DashBoardActivity.currentDevice.getExpired_time()));
        }
        // This assumes the host is DashBoardActivity; under any other activity the cast throws.
        setRedDotVisible(((DashBoardActivity) getActivity()).unreadCount > 0);
    }

    public void showAccountDevice(LoginEntity.DataBean.DevicesBean device, int expireStatus) {
        // The dashboard may call this before the view is bound.
        if (tvChildName == null) {
            return;
        }
        tvChildName.setText(device.getMonitor_name());
        tvExpireTime.setText(getString(R.string.account_expire_time, device.getExpired_time()));
        // Status 0 shows the expired text and 1 the expiring-soon text. Any other value hides the
        // status line.
        if (expireStatus == 0) {
            tvExpireStatus.setText(R.string.device_expired);
            tvExpireStatus.setVisibility(View.VISIBLE);
        } else if (expireStatus == 1) {
            tvExpireStatus.setText(R.string.device_expired_soon);
            tvExpireStatus.setVisibility(View.VISIBLE);
        } else {
            tvExpireStatus.setVisibility(View.GONE);
        }
    }

    /**
     * viewRedDot is null before binding and after unbind, and the call is then skipped.
     */
    public void setRedDotVisible(boolean visible) {
        if (viewRedDot != null) {
            viewRedDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.rl_renew, R.id.tv_feedback, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_renew:
                // Renewal needs a device code, so with no current device the tap does nothing.
                if (DashBoardActivity.currentDevice == null) {
                    return;
                }
                // A missing key yields -1, which takes the renew text. Only 4 selects the try-out
                // text.
                int type = (int) SharedPrefs.get("USER_TYPE_", -1);
                PayActivity.startWithDevice(getActivity(), type == 4 ? R.string.pay_info_tryout : R.string.pay_info_renew,
                        DashBoardActivity.currentDevice.getDevice_code());
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.tv_logout:
                final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The dialog is dismissed before logout(), which finishes the activity
                        // that owns it.
                        dialog.dismiss();
                        logout();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setMessage(R.string.account_logout_confirm);
                dialog.setPositiveText(getString(R.string.Yes));
                dialog.setNegativeText(getString(R.string.No));
                break;
        }
    }

    /**
     * Keeps only the email and the update-reminder flag, like the other sign-out paths; a bound
     * phone's service stops.
     */
    private void logout() {
        // The request is only started here, and sign-out goes on without waiting for its result.
        sendEmptyDeviceToken();
        PermissionPrefs.getInstance().logout();
        // Both values are read before clear() erases them and are written back afterwards.
        String email = (String) SharedPrefs.get("USER_EMAIL_", "");
        String upDateRemind = (String) SharedPrefs.get("UPDATA_RMIND_IGNORE", "");
        SharedPrefs.clear();
        SharedPrefs.put("UPDATA_RMIND_IGNORE", upDateRemind);
        SharedPrefs.put("USER_EMAIL_", email);
        startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("ISLOGINOUTYPE_", "1"));
        // Finishing the dashboard keeps back navigation from returning to the signed-out screens.
        getActivity().finish();
    }

    /**
     * Replaces this phone's push token on the account with an empty one, so no more pushes reach
     * it.
     */
    public static void sendEmptyDeviceToken() {
        Map<String, String> params = new HashMap<>();
        params.put("push_token", "");
        params.put("device_type", "android");
        // Both callbacks are empty, so success and failure alike are ignored and nothing is
        // retried.
        HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, ApiEndpoints.pushToken, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String response, int requestId) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }
}
