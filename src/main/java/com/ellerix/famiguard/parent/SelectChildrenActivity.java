/*
 * Screen that only supplies the activity_select_children layout to BaseActivity, and its initView
 * sets nothing up.
 */
package com.ellerix.famiguard.parent;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;

public class SelectChildrenActivity extends BaseActivity {

    @Override
    public int setLayoutID() {
        return R.layout.activity_select_children;
    }

    @Override
    public void initView() {

    }
}
