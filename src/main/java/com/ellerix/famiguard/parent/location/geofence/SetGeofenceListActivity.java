/*
 * Shows the geofence list for the device named in the launching intent, lets the user add, open or
 * delete geofences, and holds a socket connection to that device while the screen lives. initView
 * wires the title bar, adapter and click listeners, then asks the presenter to load geofences; the
 * presenter answers through showGeofences and onDeleteFinished. A finished delete, or an editor
 * screen returning RESULT_OK, sends a "set_geofence" request over the socket, and the editor
 * result also reloads the list. The editMode flag, the trash/close icon, the add button and the
 * delete bar are switched together by the title bar handler and by onDeleteFinished.
 */
package com.ellerix.famiguard.parent.location.geofence;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.GeofenceAdapter;
import com.ellerix.famiguard.base.basemvp.BaseMvpActivity;
import com.ellerix.famiguard.base.basemvp.Presenter;
import com.ellerix.famiguard.data.bean.GeofenceBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.SocketManager;
import com.ellerix.famiguard.parent.activites.ActivitiesListActivity;
import com.ellerix.famiguard.views.CheckedRadioButton;
import com.ellerix.famiguard.views.ConfirmDialog;
import com.ellerix.famiguard.views.TitleBar;

import java.util.ArrayList;

public class SetGeofenceListActivity extends BaseMvpActivity implements GeofenceListContract.GeofenceListView {

    private String deviceId;

    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.rv_geofence_list) RecyclerView rvGeofenceList;
    @BindView(R.id.iv_add_location) ImageView ivAddLocation;
    @BindView(R.id.btn_delete) Button btnDelete;
    @BindView(R.id.rl_delete) RelativeLayout rlDelete;
    @BindView(R.id.rb_select_all) CheckedRadioButton rbSelectAll;

    private GeofenceAdapter adapter;

    /**
     * Built in the field initializer so createPresenter hands the base class the same instance
     * that initView and the click handlers call.
     */
    private GeofenceListPresenter presenter = new GeofenceListPresenter(this);
    /**
     * True while the delete bar is shown and the adapter shows selection; flipped by the title
     * bar's right button and reset to false after a delete.
     */
    boolean editMode;

    @Override
    public Presenter createPresenter() {
        return presenter;
    }

    @Override
    public void initView() {
        // Null if the extra is absent; passed unchanged to the presenter, the socket manager and
        // every launched screen.
        deviceId = getIntent().getStringExtra("CURRENT_DEVICE_ID");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetGeofenceListActivity.this.finish();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFamiguardUser is true, a dialog is shown and edit mode is never toggled.
                if(UserSession.getInstance(SetGeofenceListActivity.this).isFamiguardUser()){
                    showDialog(getResources().getString(R.string.cannot_edited));
                    return;
                }
                if (editMode) {
                    editMode = false;
                    titleBar.setRightImageResource(R.drawable.ic_trash_can);
                    ivAddLocation.setVisibility(View.VISIBLE);
                    rlDelete.setVisibility(View.GONE);
                    adapter.setEditMode(false);

                } else {
                    editMode = true;
                    titleBar.setRightImageResource(R.drawable.ic_drop_out_gray);
                    ivAddLocation.setVisibility(View.GONE);
                    rlDelete.setVisibility(View.VISIBLE);
                    adapter.setEditMode(true);


                }
            }
        });
        // Hidden until showGeofences receives a non-empty list, so edit mode cannot be entered on
        // an empty list.
        titleBar.setRightLayoutVisibility(View.GONE);
        adapter = new GeofenceAdapter();
        adapter.bindToRecyclerView(rvGeofenceList);
        // Keeps the select-all radio button in step with the adapter's per-item selection.
        adapter.setListener(new GeofenceAdapter.CheckListener() {
            @Override
            public void onCheckChanged(boolean isAllSelected) {
                rbSelectAll.setChecked(isAllSelected);
            }
        });

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position indexes the adapter's data list, whose items are cast to
                // GeofenceBean.DataBean.
                GeofenceBean.DataBean entry = (GeofenceBean.DataBean) baseQuickAdapter.getData().get(position);
                switch (view.getId()) {

                    case R.id.tv_address_report:
                        ActivitiesListActivity.start(SetGeofenceListActivity.this, "GeofenceReports", deviceId, entry.getId());
                        break;
                    case R.id.cl_item:
                        Intent intent = new Intent(SetGeofenceListActivity.this, SetGeofencePage1Activity.class);
                        intent.putExtra("CURRENT_DEVICE_ID", deviceId);
                        intent.putExtra("CURRENT_GEOFENCE_BEAN", entry);
                        intent.putExtra("FLAG_IS_FROM_NEW_GOEFENCE", false);
                        // The cast assumes the adapter's data is an ArrayList; the whole current
                        // list goes to the editor.
                        intent.putParcelableArrayListExtra("LIST_GEOFENCE", (ArrayList<? extends Parcelable>) adapter.getData());
                        // Every editor launch on this screen uses request code 1002, so
                        // onActivityResult handles all of them in one way.
                        startActivityForResult(intent, 1002);
                        break;
                }
            }
        });

        // The list load and the socket connect both use the same deviceId.
        presenter.loadGeofences(deviceId);
        SocketManager.getInstance().connect(deviceId);
    }

    @Override
    public void showGeofences(ArrayList<GeofenceBean.DataBean> data) {
        // A null or empty list goes to the else branch, which installs the empty view and hides
        // the add and edit controls.
        if (data != null && data.size() > 0) {
            adapter.setNewData(data);
            ivAddLocation.setVisibility(View.VISIBLE);
            titleBar.setRightLayoutVisibility(View.VISIBLE);

        } else {
            // This add button starts the editor with only the device id, without the new-geofence
            // flag or the list extra that the iv_add_location path sends.
            View emptyView = View.inflate(this, R.layout.layout_geofence_empty, null);
            emptyView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SetGeofenceListActivity.this, SetGeofencePage1Activity.class);
                    intent.putExtra("CURRENT_DEVICE_ID", deviceId);
                    startActivityForResult(intent, 1002);
                }
            });
            adapter.setEmptyView(emptyView);
            ivAddLocation.setVisibility(View.GONE);
            titleBar.setRightLayoutVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteFinished() {
        // Deleted items are removed locally with deleteSelected rather than by reloading, and the
        // device is told through the socket.
        editMode = false;
        SocketManager.getInstance().sendRequest("set_geofence");
        rlDelete.setVisibility(View.GONE);
        adapter.deleteSelected();
        titleBar.setRightImageResource(R.drawable.ic_trash_can);
        if (adapter.getData() != null) {
            // With items left, the add button returns; with none, the empty view is installed and
            // the right title button is hidden, as in showGeofences.
            if (adapter.getData().size() > 0) {
                ivAddLocation.setVisibility(View.VISIBLE);
            } else {
                View emptyView = View.inflate(this, R.layout.layout_geofence_empty, null);
                emptyView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SetGeofenceListActivity.this, SetGeofencePage1Activity.class);
                        intent.putExtra("CURRENT_DEVICE_ID", deviceId);
                        startActivityForResult(intent, 1002);
                    }
                });
                adapter.setEmptyView(emptyView);
                titleBar.setRightLayoutVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_geofence_list;
    }

    @OnClick({R.id.btn_delete, R.id.iv_add_location, R.id.rb_select_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                String selectedIds = adapter.getSelectedIdsText();
                // A null or empty id text shows a toast and sends no delete request.
                if (selectedIds != null && selectedIds.length() > 0) {
                    presenter.deleteGeofence(deviceId, selectedIds);

                } else {
                    toast(R.string.select_non_item);
                }
                break;
            case R.id.iv_add_location:
                // At ten or more geofences adding is blocked: with 10 entries the dialog shows,
                // with 9 the editor opens. Both dialog callbacks only dismiss it.
                if (adapter.getData().size() >= 10) {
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
                    // hideCancelButton and setMessage run after show, so the dialog is already showing when
                    // its content is set.
                    dialog.hideCancelButton();
                    dialog.setMessage(R.string.max_item_title);
                } else {
                    Intent intent = new Intent(this, SetGeofencePage1Activity.class);
                    intent.putExtra("CURRENT_DEVICE_ID", deviceId);
                    intent.putExtra("FLAG_IS_FROM_NEW_GOEFENCE", true);
                    intent.putParcelableArrayListExtra("LIST_GEOFENCE", (ArrayList<? extends Parcelable>) adapter.getData());
                    startActivityForResult(intent, 1002);
                }
                break;
            case R.id.rb_select_all:
                // The adapter holds the selection state; the radio button is set back through the
                // CheckListener installed in initView.
                adapter.toggleSelectAll();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or any other request code, leaves the list and the device unchanged.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {

            SocketManager.getInstance().sendRequest("set_geofence");
            presenter.loadGeofences(deviceId);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the socket opened in initView before the base class tears down.
        SocketManager.getInstance().disconnect();
        super.onDestroy();
    }
}
