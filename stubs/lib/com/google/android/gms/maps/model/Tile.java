// Stand-in for the Google Maps SDK's Tile: one map tile image (encoded PNG/JPEG bytes), so the app's
// code runs here; not the real library.
package com.google.android.gms.maps.model;

public final class Tile {

    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
