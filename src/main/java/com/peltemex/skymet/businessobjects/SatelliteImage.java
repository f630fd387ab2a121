package com.peltemex.skymet.businessobjects;

import java.io.Serializable;

/**
 * One satellite image or chart: its name, the category it is listed under, its image URL and a
 * detail text. Serializable, because SatelliteImageList travels in an Intent.
 */
public class SatelliteImage implements Serializable {
    private String name;
    private String category;
    private String url;
    private String detail;

    public SatelliteImage(String name, String category, String url, String detail) {
        this.name = name;
        this.category = category;
        this.url = url;
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }
}
