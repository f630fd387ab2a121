/*
 * Latitude and longitude of one point, kept as strings.
 */
package com.peltemex.skymet.businessobjects;

public class Point {
    public String latitude;
    public String longitude;
}
