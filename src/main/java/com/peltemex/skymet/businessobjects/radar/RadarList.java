/*
 * Wraps the Radars object that Gson maps from the radarUrls key.
 */
package com.peltemex.skymet.businessobjects.radar;

import com.google.gson.annotations.SerializedName;

public class RadarList {
    @SerializedName("radarUrls")
    public Radars radars;
}
