// Stand-in for the Google Maps SDK's BitmapDescriptorFactory: wraps marker icon bitmaps, so the
// app's code runs here; not the real library.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
