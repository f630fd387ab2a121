// Stand-in for the Google Maps SDK's VisibleRegion: the bounds the camera shows, so the app's code
// runs here; not the real library.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
