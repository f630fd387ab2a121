/*
 * Holds a station's ICAO code, name, country and position as fixed values: the constructor sets
 * every field and only getters follow, so an instance never changes after creation.
 */
package com.peltemex.skymet.businessobjects;

/**
 * A favourite station as stored in the local database.
 */
public class Station {
    private String icao;
    private String name;
    private String country;
    private double lat;
    private double lng;

    /**
     * Takes latitude and longitude as given, with no range check.
     */
    public Station(String icao, String name, String country, double lat, double lng) {
        this.icao = icao;
        this.name = name;
        this.country = country;
        this.lat = lat;
        this.lng = lng;
    }

    public String getIcao() {
        return icao;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
