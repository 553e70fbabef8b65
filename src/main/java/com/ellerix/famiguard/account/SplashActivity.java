package com.ellerix.famiguard.account;

import android.content.Intent;
import android.content.SharedPreferences;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;

/**
 * The launcher: opens the intro until it was passed, then the agreement until it was accepted,
 * then sign-in.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int setLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        SharedPreferences prefs = PermissionPrefs.getInstance().getPrefs();
        Class<?> next;
        // Both flags default to false, so a fresh install starts at the intro. The key spellings
        // must match wherever the flags are written.
        if (!prefs.getBoolean("guide_permisson", false)) {
            next = GuideActivity.class;
        } else if (!prefs.getBoolean("agreenment_permisson", false)) {
            next = AgreementActivity.class;
        } else {
            next = LoginActivity.class;
        }
        startActivity(new Intent(this, next));
        // Finished so that Back on the next screen does not return here.
        finish();
    }
}
