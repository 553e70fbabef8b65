package com.ellerix.famiguard.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ellerix.famiguard.util.LoadingDialog;
import com.ellerix.famiguard.util.NetworkUtils;
import com.ellerix.famiguard.views.ConfirmDialog;

/**
 * Inflates the layout, binds views and gets analytics before initView, so subclasses may use both
 * there.
 */
public abstract class BaseFragment extends Fragment {

    Unbinder unbinder;
 FirebaseAnalytics firebaseAnalytics;

 private Dialog loadingDialog;

 public void logEvent(String eventName, Bundle bundle) {
  // Valid only after onCreateView has set firebaseAnalytics.
  firebaseAnalytics.logEvent(eventName, bundle);
 }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=  inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this,view);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases view bindings; a second unbind without a new bind throws.
        unbinder.unbind();
    }

    public abstract int getLayoutId();

    public abstract void initView();
    public void showTipDialog(String msg) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                //nothing to do
            }
        });
        dialog.show();
        // Single-button tip; cancel is hidden after show.
        dialog.hideCancelButton();
        dialog.setMessage(msg);

    }
 public void showLoadingDialog() {


  // Does nothing once the activity is gone; the dialog is made once and reused, and not shown
  // twice.
  if (NetworkUtils.isActivityInvalid(getActivity())) return;
  if (loadingDialog == null)
   loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
  if (!loadingDialog.isShowing()) loadingDialog.show();
 }

    public  void hideLoadingDialog()  {
     if (loadingDialog != null && loadingDialog.isShowing())
      loadingDialog.dismiss();

    }


}
