/*
 * Supplies the dialog_registcommon layout to BaseActivity through setLayoutID and does no view
 * setup in initView.
 */
package com.ellerix.famiguard.account;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;

public class TextActivity extends BaseActivity {
    @Override
    public int setLayoutID() {
        return R.layout.dialog_registcommon;
    }

    @Override
    public void initView() {
    }

}
