// Stand-in for the Google Maps SDK's TileOverlayOptions: the tile provider of an overlay to add, so
// the app's code runs here; not the real library.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

    TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }
}
