// Stand-in for the Google Maps SDK's OnMapReadyCallback: keeps the callback the app implements so its
// code runs here; not the real library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
