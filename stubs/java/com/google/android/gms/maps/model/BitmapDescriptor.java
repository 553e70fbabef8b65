// Stand-in for Google Maps BitmapDescriptor: an opaque marker image handle (nothing is drawn).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
