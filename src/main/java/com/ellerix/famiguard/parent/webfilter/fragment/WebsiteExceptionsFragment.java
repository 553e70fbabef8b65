/*
 * Lets a parent view a device's website exceptions and add a URL marked allow or block: it loads
 * the list from the server, shows it in a RecyclerView and submits new entries. Responses reach
 * onSuccess keyed by request code (1 for the list, 2 for an add) and become delayed handler
 * messages. The handler updates the views and toggles the add form, and after an add it pushes a
 * socket refresh and reloads the list. The host must be a WebFilterActivity, which supplies the
 * device code and receives this fragment as its refresh and edit listener. The socket opened in
 * initView is closed in onDestroyView, and the loaded entries live in a static list that other
 * code reads through getExceptionList.
 */
package com.ellerix.famiguard.parent.webfilter.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.WebExceptionsAdapter;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseFragment;
import com.ellerix.famiguard.data.bean.WebsiteExceptionsBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.parent.SocketManager;
import com.ellerix.famiguard.parent.app_blocker.SelectionListener;
import com.ellerix.famiguard.parent.webfilter.WebFilterActivity;
import com.ellerix.famiguard.util.NetworkUtils;
import com.ellerix.famiguard.views.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebsiteExceptionsFragment extends BaseFragment implements JsonCallback, SelectionListener<List<WebsiteExceptionsBean.DataBean>>, FormToggleListener, RefreshListener {

    @BindView(R.id.no_date_show)
    LinearLayout noDateShow;
    @BindView(R.id.et_purchase)
    EditText etPurchase;
    @BindView(R.id.rb_allow)
    RadioButton rbAllow;
    @BindView(R.id.rb_block)
    RadioButton rbBlock;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.web_exceptions_recyvlerview)
    RecyclerView webExceptionsRecyvlerview;
    @BindView(R.id.add_layout)
    LinearLayout addLayout;
    @BindView(R.id.tv_allow)
    TextView tv_Allow;
    @BindView(R.id.tv_block)
    TextView tv_Block;
    /**
     * Shared by every instance and handed out by getExceptionList; onSuccess clears it before each
     * list response is parsed, then refills it only when that response has entries.
     */
    private static List<WebsiteExceptionsBean.DataBean> exceptionList = new ArrayList<>();

    private WebExceptionsAdapter adapter;
    /**
     * Set to "2" after Allow is checked and "1" after Block, and empty while nothing is checked;
     * onViewClicked treats empty as no choice and sends the value as the enable parameter.
     */
    String actionFlag = "";
    /**
     * Empty until initView reads the device code from the host activity; sent as device_id in both
     * requests.
     */
    String deviceId = "";
    WebsiteExceptionsBean exceptionsBean;
    /**
     * Result of the last onItemsChecked scan; it is kept between calls, so an empty list leaves
     * the previous value in place.
     */
    private boolean allChecked;
    /**
     * Optional outside listener set through setFormListener; the handler checks it for null before
     * each call.
     */
    FormStateListener formListener;

    public void setFormListener(FormStateListener listener) {
        this.formListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_website_exceptions;
    }

    // 0: exception added, 1: list loaded with items, 2: list loaded empty
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are posted 100 ms after a response, so the activity may be closing or the
            // fragment detached by the time they run. Returning here skips the view updates.
            if (getActivity() == null || getActivity().isFinishing()) return;

            switch (msg.what) {
                // Empty result: the no-data view is shown, the adapter gets the now-empty shared
                // list, and the form is enabled both on the outside listener and on this fragment.
                case 2:
                    noDateShow.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);
                    adapter.setItems(exceptionList);

                    if (formListener != null)
                        formListener.enableForm();

                    enableForm();
                    break;
                // After a successful add the label colors are reset here because resetSelection
                // clears the check without running the color-changing listener; the reload at the
                // end leads back to case 1 or case 2.
                case 0:
                    Bundle eb = new Bundle();
                    logEvent("famiguard_webfilter_add_url_success", eb);
                    refreshWebFilter();
                    etPurchase.setText("");
                    tv_Allow.setTextColor(Color.parseColor("#666666"));
                    tv_Block.setTextColor(Color.parseColor("#666666"));
                    resetSelection();
                    loadExceptionList();
                    break;
                // Non-empty result: the outside listener is told to disable its form, while this
                // fragment's own add form is enabled.
                case 1:
                    adapter.setItems(exceptionList);
                    noDateShow.setVisibility(View.GONE);
                    addLayout.setVisibility(View.VISIBLE);

                    if (formListener != null)
                        formListener.disableForm();

                    enableForm();
                    break;
            }
        }
    };

    /**
     * Detaches the listener so clearCheck does not run it, empties actionFlag, then reinstalls the
     * same radio-to-flag mapping that initRadioListener sets up.
     */
    private void resetSelection() {
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.clearCheck();
        actionFlag = "";
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_allow:
                    actionFlag = "2";
                    tv_Allow.setTextColor(Color.parseColor("#00ad8b"));
                    tv_Block.setTextColor(Color.parseColor("#666666"));
                    break;
                case R.id.rb_block:
                    actionFlag = "1";
                    tv_Block.setTextColor(Color.parseColor("#00ad8b"));
                    tv_Allow.setTextColor(Color.parseColor("#666666"));
                    break;
            }
        });
    }

    /**
     * Runs once the views are bound, and the casts require the host to be a WebFilterActivity. It
     * registers this fragment for the activity's refresh and edit callbacks, opens the socket for
     * the current device, and wires the adapter to report check changes back through
     * onItemsChecked and onItemsUnchecked.
     */
    @Override
    public void initView() {
        ((WebFilterActivity) getActivity()).setRefreshListener(this);
        ((WebFilterActivity) getActivity()).setEditListener(this);
        SocketManager.getInstance().connect(DashBoardActivity.currentDevice.getDevice_code());
        deviceId = ((WebFilterActivity) getActivity()).getDeviceCode();
        adapter = new WebExceptionsAdapter(getActivity());
        adapter.setListener(this);
        webExceptionsRecyvlerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        webExceptionsRecyvlerview.setAdapter(adapter);
        initRadioListener();
    }

    @Override
    public void onDestroyView() {
        // Closes the socket opened in initView before the superclass tears down the view.
        SocketManager.getInstance().disconnect();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched on every resume, and onHiddenChanged also refetches it when the
        // fragment is shown again.
        loadExceptionList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadExceptionList();
        }
    }

    private void initRadioListener() {
        // Maps the checked radio button to actionFlag, highlights its label and greys the other; a
        // cleared group reports no valid id, so neither case matches and nothing changes.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_allow:
                    actionFlag = "2";
                    tv_Allow.setTextColor(Color.parseColor("#00ad8b"));
                    tv_Block.setTextColor(Color.parseColor("#666666"));
                    break;
                case R.id.rb_block:
                    actionFlag = "1";
                    tv_Block.setTextColor(Color.parseColor("#00ad8b"));
                    tv_Allow.setTextColor(Color.parseColor("#666666"));
                    break;
            }
        });
    }

    public void refreshWebFilter() {
        // Asks the device over the socket to refresh its web filter; the handler calls it after
        // each successful add.
        SocketManager.getInstance().sendRequest("web_filter");
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // The checks run in order, and the first one that fails shows its tip and stops; a
                // session for which isFamiguardUser is true cannot add at all.
                if (UserSession.getInstance(getActivity()).isFamiguardUser()) {
                    showTipDialog(getResources().getString(R.string.cannot_edited));
                    return;
                }
                if (TextUtils.isEmpty(etPurchase.getText().toString()) && TextUtils.isEmpty(actionFlag)) {
                    showTipDialog(getActivity().getResources().getString(R.string.necessary));
                    return;
                }
                if (TextUtils.isEmpty(etPurchase.getText().toString())) {
                    showTipDialog(getActivity().getResources().getString(R.string.url_empty));
                    return;
                }
                // The limit counts the trimmed text, so 200 characters plus surrounding spaces
                // pass while 201 characters fail.
                if (etPurchase.getText().toString().trim().length() > 200) {
                    showTipDialog(getActivity().getResources().getString(R.string.characters));
                    return;
                }
                if (TextUtils.isEmpty(actionFlag)) {
                    showMessageDialog(getActivity().getResources().getString(R.string.select_flag), false);
                    return;
                }
                // Example: "  Example.COM " becomes "example.com" before it is validated and
                // normalized.
                String url = etPurchase.getText().toString().trim().toLowerCase();
                if (!NetworkUtils.isValidUrl(url)) {
                    showTipDialog(getActivity().getResources().getString(R.string.Url_format_error));
                    return;
                }
                if (NetworkUtils.isNetworkUnavailable(getActivity())) {
                    showTipDialog(getActivity().getResources().getString(R.string.network));
                    return;
                }
                // The normalized URL and the "1"/"2" flag go to the server, and the response
                // returns to onSuccess as request code 2.
                submitException(actionFlag, NetworkUtils.normalizeUrl(url));
                break;
            default:
        }
    }

    private void submitException(String enable, String url) {
        // The code-2 branch of onSuccess does not hide this loading dialog; it is hidden only when
        // the follow-up list load answers or when onError runs.
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        params.put("enable", enable);
        params.put("url", url.trim());
        HttpClient.getInstance(getActivity()).postJson(false, ApiEndpoints.setWebExceptions, params, 2, this);
    }

    /**
     * Posts device_id with request code 1; onSuccess parses the response and the handler displays
     * it.
     */
    private void loadExceptionList() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        HttpClient.getInstance(getActivity()).postJson(false, ApiEndpoints.webExceptions, params, 1, this);
    }

    @Override
    public void onSuccess(String response, int reqCode) {
        Gson gson = new Gson();
        switch (reqCode) {
            case 1:
                hideLoadingDialog();
                exceptionList.clear();
                exceptionsBean = gson.fromJson(response, WebsiteExceptionsBean.class);
                if (exceptionsBean.getData().size() > 0) {
                    exceptionList.addAll(exceptionsBean.getData());
                    handler.sendEmptyMessageDelayed(1, 100);
                } else {
                    handler.sendEmptyMessageDelayed(2, 100);
                }
                break;
            case 2:
                handler.sendEmptyMessageDelayed(0, 100);
                break;
        }
    }

    @Override
    public void onError(String msg) {
        // No handler message is posted on failure, so the list and the form keep their current
        // state.
        hideLoadingDialog();
        Log.e("WebExceptionsFragment", msg);
    }

    @Override
    public void disableForm() {
        etPurchase.setEnabled(false);
        btnAdd.setEnabled(false);
        rbAllow.setEnabled(false);
        rbBlock.setEnabled(false);
        btnAdd.setBackgroundResource(R.drawable.shape_common_button_hui);
        addLayout.setBackgroundColor(Color.parseColor("#CDCDCD"));
    }

    @Override
    public void enableForm() {
        etPurchase.setEnabled(true);
        btnAdd.setEnabled(true);
        rbAllow.setEnabled(true);
        rbBlock.setEnabled(true);
        btnAdd.setBackgroundResource(R.drawable.shape_common_button);
        addLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onRefresh() {
        loadExceptionList();
    }

    @Override
    public void onItemsChecked(List<WebsiteExceptionsBean.DataBean> selectedItems) {
        for (int i = 0; i < selectedItems.size(); i++) {
            if (!selectedItems.get(i).isCheck()) {
                allChecked = false;
                break;
            }
            else {
                allChecked = true;
            }
        }
        if (allChecked) {
            getActivity().sendBroadcast(new Intent("WEBFILTERSELECTDETELE_OPEN"));
        }
    }

    @Override
    public void onItemsUnchecked(List<WebsiteExceptionsBean.DataBean> unselectedItems) {
        // Sends the close broadcast on every call, whatever the list holds.
        getActivity().sendBroadcast(new Intent("WEBFILTERSELECTDETELE_CLOSE"));
    }

    /**
     * Single-button tip dialog; confirming it also clears the URL input, the radio choice and the
     * label colors, so every tip from this method resets the form.
     */
    public void showTipDialog(String msg) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                etPurchase.setText("");
                resetSelection();
                tv_Block.setTextColor(Color.parseColor("#666666"));
                tv_Allow.setTextColor(Color.parseColor("#666666"));
            }

            @Override
            public void onCancel() {

            }
        });
        // hideCancelButton and setMessage are called after show, so the message is set once the dialog is
        // displayed.
        dialog.show();
        dialog.hideCancelButton();
        dialog.setMessage(msg);
    }

    /**
     * Works like showTipDialog, but confirming only dismisses the dialog and leaves the typed URL
     * and choice in place.
     */
    private void showMessageDialog(String message, boolean b) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        dialog.hideCancelButton();
        dialog.setMessage(message);
    }

    /**
     * Returns the shared list itself, so callers see the later clears and refills that onSuccess
     * performs.
     */
    public static List<WebsiteExceptionsBean.DataBean> getExceptionList() {
        return exceptionList;
    }
}
