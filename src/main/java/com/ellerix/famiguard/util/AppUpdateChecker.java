package com.ellerix.famiguard.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the latest app version and offers the update once per version: "Ignore"
 * stores that version under UPDATA_RMIND_IGNORE, which survives logout.
 */
public class AppUpdateChecker {
    private static final String VERSION_PATH = "app/version";
    private static final String IGNORED_VERSION_KEY = "UPDATA_RMIND_IGNORE";

    public void checkForUpdate(final Activity activity) {
        final String current = AppInfoUtils.getVersionName(activity);
        Map<String, String> params = new HashMap<>();
        params.put("app_version", current);
        params.put("device_type", "android");
        HttpClient.getInstance(activity).postJson(false, VERSION_PATH, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String response, int requestId) throws JSONException {
                JSONObject data = new JSONObject(response).optJSONObject("data");
                final String latest = data == null ? "" : data.optString("version");
                if (TextUtils.isEmpty(latest) || latest.equals(current)
                        || latest.equals(SharedPrefs.get(IGNORED_VERSION_KEY, ""))
                        || activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.update_available, latest))
                        .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openStore(activity);
                            }
                        })
                        .setNegativeButton(R.string.update_ignore, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPrefs.put(IGNORED_VERSION_KEY, latest);
                            }
                        })
                        .show();
            }

            @Override
            public void onError(String message) {
                LogUtils.logInfo("update check failed: " + message);
            }
        });
    }

    private static void openStore(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            LogUtils.logInfo("no app store");
        }
    }
}
