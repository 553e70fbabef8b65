/*
 * Rules tab that shows the selected child's name, enables or disables the four rule entries by
 * that device's expiry status, and opens the matching rule screen when one is tapped. It reads the
 * selected device from the static DashBoardActivity.currentDevice, and it uses the isFirstLaunch
 * flag and showSwitch method of its DashBoardActivity host, so it must be attached to that
 * activity. Clicks are ignored while no device is selected. showChildInfo is public, re-applies
 * the display for whichever device it is given, and does nothing before the views are bound.
 */
package com.ellerix.famiguard.parent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseFragment;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.parent.app_blocker.AppBlockerActivity;
import com.ellerix.famiguard.parent.screentime.ScreenTimeActivity;
import com.ellerix.famiguard.parent.setrule.SetRuleActivity;
import com.ellerix.famiguard.parent.webfilter.WebFilterActivity;
import com.ellerix.famiguard.util.DateUtils;

public class SetRulesFragment extends BaseFragment {

    @BindView(R.id.tv_child_switch)
    TextView tvChildSwitch;
    @BindView(R.id.tv_item_quickrules)
    TextView tvItemQuickrules;
    @BindView(R.id.tv_item_screentime)
    TextView tvItemScreentime;
    @BindView(R.id.tv_item_appblocker)
    TextView tvItemAppblocker;
    @BindView(R.id.tv_item_webfilter)
    TextView tvItemWebfilter;

    public static SetRulesFragment newInstance() {
        return new SetRulesFragment();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_rules;
    }

    /**
     * Fills the header from the currently selected device, if any. With none selected, the views
     * keep their layout defaults.
     */
    @Override
    public void initView() {
        if(DashBoardActivity.currentDevice!=null){
            showChildInfo(DashBoardActivity.currentDevice, DateUtils.getExpireStatus(DashBoardActivity.currentDevice.getExpired_time()));
        }
    }
    public void showChildInfo(LoginEntity.DataBean.DevicesBean device, int expireStatus) {
        // tvChildSwitch is null before binding or after unbinding, and then nothing is updated.
        if(tvChildSwitch!=null){
            // Posted to the UI thread so that callers on background threads can update the views.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The child icon is set only once the host's isFirstLaunch flag is false.
                    if(!((DashBoardActivity)getActivity()).isFirstLaunch) {
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_child_a_hormal);
                        tvChildSwitch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        tvChildSwitch.setCompoundDrawablePadding(4);
                    }
                    tvChildSwitch.setText(device.getMonitor_name());
                    // Expiry status 0 disables all four rule entries, and any other value enables
                    // them.
                    if (expireStatus == 0) {
                        setRulesEnabled(false);
                    } else {
                        setRulesEnabled(true);
                    }
                }
            });
        }
    }

    @OnClick({R.id.tv_child_switch, R.id.tv_item_quickrules, R.id.tv_item_screentime, R.id.tv_item_appblocker, R.id.tv_item_webfilter})
    public void onViewClicked(View view) {
        if(DashBoardActivity.currentDevice==null){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_child_switch:
                ((DashBoardActivity)getActivity()).showSwitch(tvChildSwitch);
                break;
            case R.id.tv_item_quickrules:
            {
                Intent intent = new Intent(getActivity(), SetRuleActivity.class);
                // Quick rules and screen time receive the device code under CURRENT_DEVICE_ID,
                // while app blocker and web filter are started without it.
                intent.putExtra("CURRENT_DEVICE_ID", DashBoardActivity.currentDevice.getDevice_code());
                startActivity(intent);
                break;
            }
            case R.id.tv_item_screentime:
            {
                Intent intent = new Intent(getActivity(), ScreenTimeActivity.class);
                intent.putExtra("CURRENT_DEVICE_ID", DashBoardActivity.currentDevice.getDevice_code());
                startActivity(intent);
                break;
            }
            case R.id.tv_item_appblocker:
                startActivity(new Intent(getActivity(), AppBlockerActivity.class));
                break;
            case R.id.tv_item_webfilter:
                startActivity(new Intent(getActivity(), WebFilterActivity.class));
                break;
            default:
                break;
        }
    }
    public void setRulesEnabled(boolean enabled){
        tvItemQuickrules.setEnabled(enabled);
        tvItemScreentime.setEnabled(enabled);
        tvItemAppblocker.setEnabled(enabled);
        tvItemWebfilter.setEnabled(enabled);
    }
}
