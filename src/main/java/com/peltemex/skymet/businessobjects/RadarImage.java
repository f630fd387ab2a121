/*
 * Pairs a radar bitmap with its time string; both are set once in the constructor and only read
 * afterwards.
 */
package com.peltemex.skymet.businessobjects;

import android.graphics.Bitmap;

public class RadarImage {
    private Bitmap imageBitmap;
    private String imageTime;

    public RadarImage(Bitmap bitmap, String imageTime) {
        this.imageBitmap = bitmap;
        this.imageTime = imageTime;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public String getImageTime() {
        return imageTime;
    }
}
