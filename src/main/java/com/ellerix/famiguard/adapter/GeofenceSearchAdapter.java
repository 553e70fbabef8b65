/*
 * Shows Places autocomplete predictions as rows, each with only the prediction's primary text,
 * fetched with no highlight style.
 */
package com.ellerix.famiguard.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseRecyclerAdapter;

public class GeofenceSearchAdapter extends BaseRecyclerAdapter<AutocompletePrediction> {

    public GeofenceSearchAdapter() {
        super(R.layout.item_geofence_search);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AutocompletePrediction item) {
        baseViewHolder
                .setText(R.id.tv_name, item.getPrimaryText(null));
    }
}
