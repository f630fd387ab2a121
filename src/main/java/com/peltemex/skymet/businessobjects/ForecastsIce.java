/*
 * One forecasts entry of CloudIce, with every value kept as a string.
 */
package com.peltemex.skymet.businessobjects;

public class ForecastsIce {
    public String lon;
    public String lat;
    public String CMR;
    public String temp;
}
