// Stand-in for the Google Maps SDK's TileOverlay: a tile layer on the map with its provider and
// visibility (no tiles are drawn), so the app's code runs here; not the real library.
package com.google.android.gms.maps.model;

public final class TileOverlay {

    private final TileProvider tileProvider;
    private boolean visible = true;

    /** Made by GoogleMap.addTileOverlay. */
    public TileOverlay(TileOverlayOptions options) {
        tileProvider = options.tileProvider;
    }

    /** The provider the overlay's tiles come from. */
    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public void setFadeIn(boolean fadeIn) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
