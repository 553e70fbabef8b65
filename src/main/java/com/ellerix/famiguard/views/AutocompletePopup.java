package com.ellerix.famiguard.views;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.GeofenceSearchAdapter;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down under the search field listing place predictions. It does not take focus, so typing
 * goes on in the field; picking a row reports the prediction and closes the list.
 */
public class AutocompletePopup {

    private final PopupWindow popup;
    private final GeofenceSearchAdapter adapter;
    private OnPredictionSelectedListener listener;

    public AutocompletePopup(Activity activity) {
        RecyclerView recyclerView = (RecyclerView) View.inflate(activity, R.layout.view_autocomplete_popup, null);
        adapter = new GeofenceSearchAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Read from the adapter's data, which is the copy made in showPredictions.
                AutocompletePrediction prediction = (AutocompletePrediction) quickAdapter.getData().get(position);
                // Closed before the listener runs, so a listener that shows new predictions is not
                // undone by this hide.
                hide();
                if (listener != null) listener.onPredictionSelected(prediction);
            }
        });
        popup = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        // Lets the list stay usable while the keyboard is open.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public void setOnPredictionSelectedListener(OnPredictionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Lists the predictions under the anchor; an empty list closes the drop-down instead.
     */
    public void showPredictions(List<AutocompletePrediction> predictions, EditText anchor) {
        if (predictions == null || predictions.isEmpty()) {
            hide();
            return;
        }
        // A copy, so later changes to the caller's list do not reach the adapter.
        adapter.setNewData(new ArrayList<>(predictions));
        // A field with no window token is not attached, and showing the list then would throw. The
        // data is still set and shows on a later call.
        if (!popup.isShowing() && anchor.getWindowToken() != null) {
            popup.showAsDropDown(anchor);
        }
    }

    public void hide() {
        // Does nothing when the list is already closed.
        if (popup.isShowing()) popup.dismiss();
    }

    public interface OnPredictionSelectedListener {
        void onPredictionSelected(AutocompletePrediction prediction);
    }
}
