/*
 * Shows per-category website blocking for one device, plus a master switch that blocks or unblocks
 * all categories. initView opens a socket, wires the adapter with this fragment as its item
 * listener and requests the category list. Each HTTP call carries a request code (1 list, 3
 * all-status, 4 one category) that onSuccess switches on. onSuccess posts a handler message after
 * 100 ms, and the handler updates the switch icon, logs events, shows toasts, sends "web_filter"
 * on the socket and reloads the list. switchOn, pendingAction and categoryStatus carry state from
 * a click to its response.
 */
package com.ellerix.famiguard.parent.webfilter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.WebsiteBlockerAdapter;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseFragment;
import com.ellerix.famiguard.data.bean.WebBlockerBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.parent.SocketManager;
import com.ellerix.famiguard.parent.webfilter.WebFilterActivity;
import com.ellerix.famiguard.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebsiteBlockerFragment extends BaseFragment implements View.OnClickListener, JsonCallback, ItemActionListener {


    @BindView(R.id.recyview)
    RecyclerView mRecyclerView;

    @BindView(R.id.allSwitch)
    ImageView allSwitch;

    /**
     * Cleared and refilled on each list response; handler message 0 hands this same list to the
     * adapter.
     */
    private List<WebBlockerBean.DataBean> dataList = new ArrayList<>();
    private WebsiteBlockerAdapter adapter;
    /**
     * Mirrors the master switch. onClick uses it to choose block or unblock, and onError uses it
     * to restore the icon.
     */
    private boolean switchOn;
    private String deviceId = "";

    private boolean allCategoriesOn;
    /**
     * Server status codes: 1 blocks and 2 unblocks, matching the literals sent by changeAllStatus
     * and changeCategoryStatus.
     */
    private final String statusOn = "1";
    private final String  statusOff = "2";
    WebBlockerBean blockerBean;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the view work below runs there, whatever thread delivered the HTTP callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips the view updates once the fragment has left its activity or the activity
            // began finishing.
            if(getActivity() == null || getActivity().isFinishing())
                return;
            switch (msg.what){
                // The switch turns on only when no category has status 2. For statuses 1, 1, 2 the
                // loop stops at the third entry with allCategoriesOn false. A false result leaves
                // the icon and switchOn as they were.
                case 0:
                    adapter.setItems(dataList);
                    for (int i = 0; i <dataList.size() ; i++) {
                        if(dataList.get(i).getCategory_status() == 2){
                            allCategoriesOn = false;
                            break;
                        }
                        allCategoriesOn = true;
                    }
                    if(allCategoriesOn){
                        switchOn = true;
                        allSwitch.setImageResource(R.drawable.ic_btn_pressed_wf);
                    }
                    break;
                // Any globalStatus other than 1 shows the switch as off.
                case 1:
                    if(globalStatus == 1){
                        switchOn = true;
                        allSwitch.setImageResource(R.drawable.ic_btn_pressed_wf);
                    }else {
                        switchOn = false;
                        allSwitch.setImageResource(R.drawable.ic_btn_hormal_wf);
                    }
                    break;
                // Posted with every list response, even an empty one, so the dialog from
                // requestBlockerList always closes on success.
                case 2:
                    hideLoadingDialog();
                    break;
                // Follows a successful all-status change. pendingAction picks the icon, the event
                // name and the toast, is reset to 0, and the list is fetched again to show each
                // category's new state.
                case 3:
                    // Sends the "web_filter" request on the socket connected in initView.
                    refreshWebFilter();

                    if(pendingAction == 1){
                        switchOn = true;
                        allSwitch.setImageResource(R.drawable.ic_btn_pressed_wf);
                        Bundle bundle = new Bundle();
                        logEvent("famiguard_webfilter_blocked",bundle);
                        Toast.makeText(getActivity(), getResources().getString(R.string.Websites_blocked), Toast.LENGTH_SHORT).show();
                    }else {
                        switchOn = false;
                        allSwitch.setImageResource(R.drawable.ic_btn_hormal_wf);

                        Bundle bundle = new Bundle();
                        logEvent("famiguard_webfilter_unblocked",bundle);

                        Toast.makeText(getActivity(), getResources().getString(R.string.Websites_unblocked), Toast.LENGTH_SHORT).show();
                    }
                    pendingAction = 0;
                    requestBlockerList();
                    break;
                // Handles a single category change. A block (categoryStatus 1) only logs and
                // toasts, leaving the switch as it is. An unblock also turns the switch off, since
                // not every category is blocked any more.
                case 4:
                    refreshWebFilter();

                    if(categoryStatus == 1){
                        Bundle bundle = new Bundle();
                        logEvent("famiguard_webfilter_blocked",bundle);
                        Toast.makeText(getActivity(), getResources().getString(R.string.Websites_blocked), Toast.LENGTH_SHORT).show();
                    }else {
                        switchOn = false;
                        allSwitch.setImageResource(R.drawable.ic_btn_hormal_wf);

                        Bundle bundle = new Bundle();
                        logEvent("famiguard_webfilter_unblocked",bundle);

                        Toast.makeText(getActivity(), getResources().getString(R.string.Websites_unblocked), Toast.LENGTH_SHORT).show();
                    }
                    requestBlockerList();
                    break;
            }
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.fragment_website_blocker;
    }

    /**
     * Set by changeAllStatus before its request is sent and read by handler case 3.
     */
    private int pendingAction = 0; // 1 = block, 2 = unblock

    /**
     * Read by handler case 4 to choose the toast: 1 after onItemSelected, 2 after onItemRemoved.
     */
    int categoryStatus = 0;
    /**
     * Parsed from the "data" integer of a request-code 2 response and read by handler case 1.
     */
    private int globalStatus;
    @Override
    public void initView() {
        // The host must be WebFilterActivity or the cast fails. The HTTP calls use this id, while
        // the socket below is keyed by DashBoardActivity.currentDevice.
        deviceId = ((WebFilterActivity)getActivity()).getDeviceCode();
        // Opens the socket used by refreshWebFilter; onDestroyView closes it.
        SocketManager.getInstance().connect(DashBoardActivity.currentDevice.getDevice_code());
        adapter = new WebsiteBlockerAdapter(getActivity());
        adapter.setListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        allSwitch.setOnClickListener(this);

        // The first list load; its response sets the switch through handler message 0.
        requestBlockerList();
    }
    public void refreshWebFilter(){
        SocketManager.getInstance().sendRequest("web_filter");
    }

    @Override
    public void onDestroyView() {
        SocketManager.getInstance().disconnect();
        super.onDestroyView();
    }

    /**
     * Posts device_id with request code 1. The dialog shown here is closed by handler message 2 on
     * success or by onError.
     */
    private void requestBlockerList(){
        showLoadingDialog();
        Map<String,String> map = new HashMap<>();
        map.put("device_id", deviceId);
        HttpClient.getInstance(getActivity()).postJson(false, ApiEndpoints.webBlocker,map,1,this);
    }
    /**
     * Any status other than "1" is sent as "2". pendingAction records which one was sent, so
     * handler case 3 can report it.
     */
    private void changeAllStatus(String status){
        showLoadingDialog();
        Map<String,String> map = new HashMap<>();
        if(status.equals("1")){
            pendingAction = 1; // block
            map.put("status", "1");
        } else {
            pendingAction = 2; // unblock
            map.put("status", "2");
        }
        map.put("device_id", deviceId);
        HttpClient.getInstance(getActivity()).postJson(false, ApiEndpoints.setWebBlockerStatus,map,3,this);
    }
    /**
     * Parses and updates fields here but leaves view work to the handler, 100 ms later, choosing
     * the branch by the request code passed to postJson.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        switch (requestCode){
            case 1:
                handler.sendEmptyMessageDelayed(2,100);
                // The list is cleared before parsing. An empty response then posts no message 0,
                // so neither the adapter nor the switch is updated.
                dataList.clear();
                blockerBean =  new Gson().fromJson(result,WebBlockerBean.class);
                if(blockerBean.getData().size() > 0) {

                    dataList.addAll(blockerBean.getData());

                    handler.sendEmptyMessageDelayed(0,100);
                }
                break;
            case 2:
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    globalStatus = obj.getInt("data");
                    handler.sendEmptyMessageDelayed(1,100);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // Handler case 3 later sets switchOn again from pendingAction, so the final value
                // follows the action that was sent.
                switchOn = !switchOn;
                handler.sendEmptyMessageDelayed(3,100);

                break;
            case 4:
                handler.sendEmptyMessageDelayed(4,100);
                break;
        }
    }

    @Override
    public void onError(String error) {
        // The icon already changed in onClick is set back to switchOn, which the failure left
        // unchanged; the view is gone if the user left the screen meanwhile.
        hideLoadingDialog();
        if (allSwitch != null)
            allSwitch.setImageResource(switchOn ? R.drawable.ic_btn_pressed_wf : R.drawable.ic_btn_hormal_wf);
    }

    /**
     * The icon changes at once, before the server answers. When the session reports
     * isFamiguardUser, a tip dialog appears instead and no request is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.allSwitch:
                if (NetworkUtils.isNetworkUnavailable(getActivity())) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                } else {
                    if (!switchOn) {
                        if (UserSession.getInstance(getActivity()).isFamiguardUser()) {
                            showTipDialog(getActivity().getResources().getString(R.string.cannot_edited));
                        } else {
                            changeAllStatus("1");
                            allSwitch.setImageResource(R.drawable.ic_btn_pressed_wf);
                        }
                    } else {
                        if(UserSession.getInstance(getActivity()).isFamiguardUser()){
                            showTipDialog(getActivity().getResources().getString(R.string.cannot_edited));
                        }else {
                            changeAllStatus("2");
                            allSwitch.setImageResource(R.drawable.ic_btn_hormal_wf);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called through ItemActionListener with the category id; categoryStatus is recorded for
     * handler case 4.
     */
    @Override
    public void onItemSelected(int id) {
        /**
         * set status to 1;
         */
        changeCategoryStatus(id,"1");
        categoryStatus = 1;
    }

    @Override
    public void onItemRemoved(int id) {
        changeCategoryStatus(id,"2");
        categoryStatus = 2;
    }

    /**
     * The id is sent as a decimal string, and request code 4 routes the response to handler case
     * 4.
     */
    private void changeCategoryStatus(int catId, String catStatus) {
        showLoadingDialog();
        Map map = new HashMap<String, String>();
        map.put("device_id", deviceId);
        map.put("category_status", catStatus);
        map.put("id", catId + "");
        HttpClient
                .getInstance(getActivity())
                .postJson(false, ApiEndpoints.setWebBlocker, map, 4, this);
    }

    /**
     * Redraws the rows on every return to the fragment; this relies on initView having created the
     * adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }
}
