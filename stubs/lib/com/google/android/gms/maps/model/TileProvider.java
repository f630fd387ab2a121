// Stand-in for the Google Maps SDK's TileProvider: gives the tile image for x, y and zoom, so the
// app's code runs here; not the real library.
package com.google.android.gms.maps.model;

public interface TileProvider {

    /** Returned when there is no tile for the place asked for. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
