/*
 * Runs the first child-setup screen: it collects the child's name and an age from 5 to 18, posts
 * them to the server, and on success moves on to PermissionActivity. initView prefills both from
 * PermissionPrefs and wires the views. Tapping the age shows a wheel picker, tapping the name
 * hides it, and Next runs submitInfo. Name and age are saved to PermissionPrefs only after the
 * server accepts them, and the submitting flag blocks repeat submits until the reply arrives.
 */
package com.ellerix.famiguard.children.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.account.ChooseUserActivity;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.util.LogUtils;
import com.ellerix.famiguard.util.StringUtils;
import com.ellerix.famiguard.util.SystemBarUtils;
import com.ellerix.famiguard.views.ConfirmDialog;
import com.ellerix.famiguard.views.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KidInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private TextView ageText;
    private WheelView agePicker;
    /**
     * Down arrow shown beside the age while the wheel is hidden; it is removed when the wheel
     * opens and put back when the name field is tapped.
     */
    private Drawable arrowDrawable;
    private List<String> ageItems;
    private boolean submitting;

    @Override
    public int setLayoutID() {
        return R.layout.activity_kid_info;
    }

    @Override
    public void initView() {
        PermissionPrefs.getInstance().saveConfigPage(0);

        nameEdit = findViewById(R.id.et_name);
        ageText = findViewById(R.id.tv_age);
        agePicker = findViewById(R.id.whee);
        // Index 3 of getCompoundDrawables is the bottom drawable, so the layout's icon is taken
        // from there, with ic_down_arrow as the fallback. It is later placed on the right side.
        arrowDrawable = ageText.getCompoundDrawables()[3];
        if (arrowDrawable == null) {
            arrowDrawable = getResources().getDrawable(R.drawable.ic_down_arrow);
        }
        // setCompoundDrawables draws a drawable only within its own bounds, so they are set here
        // to its natural size.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());

        ageItems = new ArrayList();
        // Builds "5" to "18", fourteen entries, so the list index equals the age minus 5.
        for (int i = 5; i < 19; i++) {
            ageItems.add(i + "");
        }
        agePicker.setOffset(1);
        agePicker.setTvPadding(10);
        agePicker.setItems(ageItems);

        String userName = PermissionPrefs.getInstance().getUserName();
        int age = PermissionPrefs.getInstance().getPrefs().getInt("age", -1);
        if (!StringUtils.isEmpty(userName)) {
            nameEdit.setText(userName);
        }
        // A saved age outside 5 to 18, including the -1 default, leaves the age empty. For age 12
        // the wheel selects index 7.
        if (age >= 5 && age <= 18) {
            ageText.setText(String.valueOf(age));
            agePicker.setSeletion(age - 5);
        }

        setupListeners();
    }

    private void setupListeners() {
        ageText.setOnClickListener(this);
        findViewById(R.id.ig_Back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        agePicker.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                ageText.setText(item);
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text past 50 characters is cut back to the first 50 after a notice. The setText
                // call fires this watcher again, but the length is then 50, so it stops.
                if (s != null && s.length() > 50) {
                    showTipDialog(R.string.maximum_50_characters);
                    nameEdit.setText(s.subSequence(0, 50));
                }
            }
        });
        nameEdit.setOnClickListener(this);
    }

    private void showTipDialog(int resId) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
        // hideCancelButton and setMessage run after show.
        dialog.hideCancelButton();
        dialog.setMessage(resId);
    }

    public void submitInfo() {
        if (submitting) {
            return;
        }
        // Both fields are required; the age text stays empty until the user opens the wheel or a
        // valid age was prefilled.
        if (StringUtils.isBlank(nameEdit.getText())) {
            showTipDialog(R.string.child_name_field_cannot_blank);
            return;
        }
        if (StringUtils.isBlank(ageText.getText())) {
            showTipDialog(R.string.child_age_field_cannot_blank);
            return;
        }

        final String childName = nameEdit.getText().toString().trim();
        final String childAge = ageText.getText().toString().trim();

        showLoading();
        submitting = true;


        Map<String, String> params = new HashMap<>();
        params.put("child_name", childName);
        params.put("child_age", childAge);
        params.put("child_age", childAge);
        HttpClient.getInstance(this).postJson(false, ApiEndpoints.bindingKid, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String json, int id) {
                hideLoading();
                submitting = false;
                startActivity(new Intent(KidInfoActivity.this, PermissionActivity.class));

                try {
                    PermissionPrefs.getInstance().saveUserName(childName);
                    // Integer.valueOf throws on non-numeric text; any exception here is swallowed
                    // and the screen still finishes.
                    PermissionPrefs.getInstance().putValue("age", Integer.valueOf(childAge));
                } catch (Exception e) {
                }
                finish();
            }

            @Override
            public void onError(String error) {
                hideLoading();
                submitting = false;
                toast(getResources().getString(R.string.set_failed));
            }
        });


    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        // Back always opens ChooseUserActivity and closes this screen, the same as the on-screen
        // back button.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, ChooseUserActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(KeyCode, keyEvent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                submitInfo();
                break;
            case R.id.tv_age:
                LogUtils.logDebug("clickAge()");
                agePicker.setVisibility(View.VISIBLE);
                // Opening the wheel copies its current selection into the age text at once, so the
                // field is filled even if the user never scrolls.
                ageText.setText(String.valueOf(agePicker.getSeletedItem()));
                ageText.setCompoundDrawables(null, null, null, null);
                SystemBarUtils.hideKeyboard(this, nameEdit);
                break;
            case R.id.ig_Back:
                startActivity(new Intent(this, ChooseUserActivity.class));
                finish();
                break;
            case R.id.et_name:
                LogUtils.logDebug("onClick:");
                // Tapping the name hides the wheel and puts the arrow on the right side.
                agePicker.setVisibility(View.GONE);
                ageText.setCompoundDrawables(null, null, arrowDrawable, null);
                break;

        }
    }
}
