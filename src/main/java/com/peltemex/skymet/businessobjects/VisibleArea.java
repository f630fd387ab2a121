/*
 * Carries the four edges of a map region as fixed values, set once by the constructor and read
 * through getters.
 */
package com.peltemex.skymet.businessobjects;

/**
 * The bounds of the map's visible region in degrees.
 */
public class VisibleArea {
    private double north;
    private double east;
    private double south;
    private double west;

    /**
     * Arguments run north, east, south, west, clockwise from the top; their order is not checked.
     */
    public VisibleArea(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    public double getNorth() {
        return north;
    }

    public double getEast() {
        return east;
    }

    public double getSouth() {
        return south;
    }

    public double getWest() {
        return west;
    }
}
