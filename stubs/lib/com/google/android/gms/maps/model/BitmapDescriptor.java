// Stand-in for the Google Maps SDK's BitmapDescriptor: keeps the bitmap of a marker icon (so a run
// can read it), letting the app's code run here; not the real library.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
