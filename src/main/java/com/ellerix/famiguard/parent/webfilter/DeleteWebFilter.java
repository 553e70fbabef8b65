/*
 * Lists a device's website exceptions in a checkable list and deletes the chosen ones. initView
 * reads the device code, sets up WebExceptionsDeleteAdapter to report checks back here and opens
 * the socket. loadExceptions then fetches the list into dataList, and messageHandler hands it to
 * the adapter. The select-all control pushes dataList to selectAllCallback, and the adapter's
 * check callbacks keep allChecked and the select-all box in step. A successful delete sends a
 * refresh request over the socket and closes the activity, and onDestroy disconnects the socket.
 */
package com.ellerix.famiguard.parent.webfilter;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.WebExceptionsDeleteAdapter;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.data.bean.WebsiteExceptionsBean;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.parent.WeakActivityHandler;
import com.ellerix.famiguard.parent.SocketManager;
import com.ellerix.famiguard.parent.app_blocker.SelectionListener;
import com.ellerix.famiguard.parent.webfilter.fragment.ItemSelectionListener;
import com.ellerix.famiguard.views.CheckedRadioButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DeleteWebFilter extends BaseActivity implements SelectionListener<List<WebsiteExceptionsBean.DataBean>> {


    @BindView(R.id.ig_Back)
    ImageView igBack;
    @BindView(R.id.ig_Right)
    ImageView igRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_blocker)
    TextView tvBlocker;
    @BindView(R.id.tv_Exceptions)
    TextView tvExceptions;
    @BindView(R.id.ll_top_layout)
    LinearLayout llTopLayout;
    @BindView(R.id.rl_bl_view)
    RelativeLayout rlBlView;
    @BindView(R.id.rl_ex_view)
    RelativeLayout rlExView;
    @BindView(R.id.main_fragment_layout)
    RecyclerView recyDeleter;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.tv_delete_all)
    CheckedRadioButton tvDeleteAll;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;

    private WebExceptionsDeleteAdapter adapter;

    /**
     * Whether the select-all control is on. Its clicks flip it and the adapter callbacks set it,
     * so it decides whether the next click selects or deselects.
     */
    private boolean allChecked;
    private List<WebsiteExceptionsBean.DataBean> dataList = new ArrayList<>();

    WebsiteExceptionsBean exceptionsBean;
    String deviceId="";

    /**
     * Receives select-all and deselect-all requests with the whole dataList. It is only assigned
     * through setSelectAllCallback, and the select-all click calls it directly.
     */
    ItemSelectionListener selectAllCallback;

    /**
     * Result of the last scan in onItemsChecked. It is kept between calls, so an empty list leaves
     * the previous value in effect.
     */
    private boolean allItemsChecked;


    /*处理消息*/
    private WeakActivityHandler messageHandler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 follows a successful delete: it sends the refresh request over the socket,
            // then closes the screen. Message 1 follows a load and gives the adapter the filled
            // dataList.
            switch (msg.what){
                case 0://刷新页面
                    refreshScreen();
                    finish();
                    break;
                case 1://刷新页面
                    adapter.setItems(dataList);
                    break;

            }

        }
    };


    /**
     * Posts the device code to the exceptions endpoint and replaces dataList with the response's
     * data. The adapter is only updated when at least one entry comes back, so an empty response
     * clears dataList without redrawing the list.
     */
    private void loadExceptions() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        HttpClient.getInstance(this).postJson(false, ApiEndpoints.webExceptions, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String response, int stateCode) throws JSONException {
                hideLoading();


                // Cleared before parsing so that a reload does not append to the old entries.
                dataList.clear();
                exceptionsBean = gson.fromJson(response, WebsiteExceptionsBean.class);
                if(exceptionsBean.getData().size()>0){
                    dataList.addAll(exceptionsBean.getData());
                    // The adapter gets the list through the handler 100 ms later, not directly
                    // from this callback.
                    messageHandler.sendEmptyMessageDelayed(1,100);
                }

            }

            @Override
            public void onError(String errorString) {
                hideLoading();
                toast(errorString);
            }

        });
    }

    public  void setSelectAllCallback(ItemSelectionListener selectionCallback){
        this.selectAllCallback=selectionCallback;
    }

    Gson gson=new Gson();

    @Override
    public void initView() {
        tvBack.setText(getResources().getString(R.string.webfilter_title));
        igRight.setVisibility(View.VISIBLE);
        igRight.setImageResource(R.drawable.ic_drop_out_gray);
        // deviceId must be set before loadExceptions runs, because the request sends it.
        deviceId=PermissionPrefs.getInstance().getDeviceCode();
        adapter = new WebExceptionsDeleteAdapter(this);
        // Registers this activity so the adapter's check changes arrive in onItemsChecked and
        // onItemsUnchecked.
        adapter.setCallback(this);

        recyDeleter.setLayoutManager(new LinearLayoutManager(this));
        recyDeleter.setAdapter(adapter);

        SocketManager.getInstance().connect(DashBoardActivity.currentDevice.getDevice_code());
        loadExceptions();

    }

    public void refreshScreen(){
        // Sends the RefreshScreen request over the socket connected in initView.
        SocketManager.getInstance().sendRequest("RefreshScreen");
    }

    @Override
    protected void onDestroy() {
        // Closes the socket opened in initView before the activity is torn down.
        SocketManager.getInstance().disconnect();
        super.onDestroy();

    }

    @Override
    public int setLayoutID() {
        return R.layout.activity_delete_webfilter;

    }

    @OnClick({R.id.ig_Back, R.id.ig_Right,R.id.tv_delete_all,R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ig_Back:
                this.finish();
                break;
            case R.id.ig_Right:
                this.finish();

                break;
            case R.id.tv_delete_all:

                // The first click selects every loaded entry and the next deselects them;
                // allChecked tracks which comes next.
                if (!allChecked) {
                    selectAllCallback.onItemsSelected(dataList);
                    allChecked=!allChecked;
                } else {
                    selectAllCallback.onItemsDeselected(dataList);
                    allChecked=!allChecked;
                }
                break;
            case  R.id.btn_delete:
                // Example: checked ids ["3", "", "7"] join to "3,7,", and the trim below turns
                // that into "3,7".
                String ids = joinIds(WebExceptionsDeleteAdapter.getCheckedIds());
                // With nothing checked the dialog is shown and ids stays empty, so the check
                // further down skips the request.
                if (TextUtils.isEmpty(ids)) {
                    showDialog(getResources().getString(R.string.Please_select_at_least_one));
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                if (!TextUtils.isEmpty(ids)) {
                    showLoading();
                    Map<String, String> params = new HashMap<>();
                    params.put("device_id", deviceId);
                    params.put("id", ids);
                    HttpClient.getInstance(this).postJson(false, ApiEndpoints.deleteWebExceptions, params, 1, new JsonCallback() {
                        @Override
                        public void onSuccess(String response, int statuCode) {
                            // The list is not touched here: message 0 sends the refresh request
                            // and closes the screen.
                            messageHandler.sendEmptyMessageDelayed(0,100);

                        }

                        @Override
                        public void onError(String error) {
                            hideLoading();
                            toast(error);
                        }
                    });
                }
                break;



        }
    }

    /**
     * Appends each non-empty id followed by a comma. The result is either empty or ends in one
     * trailing comma, which the caller strips.
     */
    private String joinIds(List<String> ids) {
        String allIds = "";
        for (int i = 0; i < ids.size(); i++) {
            if (!TextUtils.isEmpty(ids.get(i))) {
                allIds += ids.get(i) + ",";
            }
        }
        return allIds;
    }


    /**
     * Scans items until it finds an unchecked one; if every item is checked, the select-all
     * control is turned on. It never turns the control off, since onItemsUnchecked does that.
     */
    @Override
    public void onItemsChecked(List<WebsiteExceptionsBean.DataBean> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isCheck() == false) {
                allItemsChecked = false;
                break;
            } else {
                allItemsChecked = true;

            }
        }
        if (allItemsChecked) {
            allChecked=true;
            tvDeleteAll.setChecked(true);
        }
    }

    /**
     * Any unchecked item turns the select-all control off and resets allChecked, so the next
     * select-all click selects everything again.
     */
    @Override
    public void onItemsUnchecked(List<WebsiteExceptionsBean.DataBean> items) {
        tvDeleteAll.setChecked(false);
        allChecked=false;
    }

}
