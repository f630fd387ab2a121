// Stand-in for the Google Maps SDK's UiSettings: takes the settings the app makes (nothing is drawn), so
// its code runs here; not the real library.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
