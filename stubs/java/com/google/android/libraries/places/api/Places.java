// Stand-in for Google Places Places: no map-search server here; a run or test registers places with registerPlace, and the client answers predictions whose name or address contains the query (case-insensitive).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Places {

    private static final List<Place> PLACES = new ArrayList<>();

    private Places() {
    }

    /** The key is not checked: nothing is called with it. */
    public static void initialize(Context context, String apiKey) {
    }

    /** Adds a place that later searches can find; returns its place id. */
    public static synchronized String registerPlace(String name, String address, LatLng latLng) {
        String id = "place_" + (PLACES.size() + 1);
        PLACES.add(new Place(id, name, address, latLng));
        return id;
    }

    /**
     * There is no initialize check here. Places throws IllegalStateException before initialize.
     */
    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
                if (!query.isEmpty()) {
                    for (Place place : snapshot()) {
                        if (contains(place.getName(), query) || contains(place.getAddress(), query)) {
                            predictions.add(new AutocompletePrediction(place.getId(), place.getName()));
                        }
                    }
                }
                return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
            }

            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                for (Place place : snapshot()) {
                    if (place.getId().equals(request.getPlaceId())) {
                        return Tasks.forResult(new FetchPlaceResponse(place));
                    }
                }
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "Place not found")));
            }
        };
    }

    private static synchronized List<Place> snapshot() {
        return new ArrayList<>(PLACES);
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query);
    }
}
