package com.peltemex.skymet.businessobjects;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class SearchDetails implements Serializable {
    String code;
    String ctry;
    String name;
    String lat;
    String lng;
    // The map type is not Serializable, so it is left out and getPosition rebuilds it from lat and lng.
    transient LatLng position;

    public SearchDetails(String code, String ctry, String name, String lat, String lng) {
        this.code = code;
        this.ctry = ctry;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        // lat and lng must parse as decimals; null or non-numeric text throws here, so no object
        // is built.
        position = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
    }

    public String getCode() {
        return code;
    }

    public String getCtry() {
        return ctry;
    }

    public String getName() {
        return name;
    }

    /**
     * The position is fixed at construction, or rebuilt from the strings after deserializing; the
     * strings are kept unchanged.
     */
    public LatLng getPosition() {
        if (position == null)
            position = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        return position;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
