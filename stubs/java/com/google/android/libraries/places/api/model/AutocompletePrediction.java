// Stand-in for Google Places AutocompletePrediction: a matching place's id and name.
package com.google.android.libraries.places.api.model;

import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String placeId;
    private final String primaryText;

    public AutocompletePrediction(String placeId, String primaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The style is not applied; the plain name is returned. */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return primaryText;
    }
}
