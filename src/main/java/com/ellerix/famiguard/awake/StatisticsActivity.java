package com.ellerix.famiguard.awake;

import android.widget.TextView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;

/**
 * The child phone's screen once setup is finished: whose phone it is and which account guards it.
 */
public class StatisticsActivity extends BaseActivity {

    @Override
    public int setLayoutID() {
        return R.layout.activity_statistics;
    }

    @Override
    public void initView() {
        TextView childName = findViewById(R.id.tv_child_name);
        TextView account = findViewById(R.id.tv_statistics_account);
        // Both values are read from PermissionPrefs. The e-mail fills the single argument of
        // R.string.statistics_account.
        childName.setText(PermissionPrefs.getInstance().getUserName());
        account.setText(getString(R.string.statistics_account, PermissionPrefs.getInstance().getUserEmail()));
    }
}
