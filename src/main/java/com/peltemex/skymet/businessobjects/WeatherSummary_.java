/*
 * Plain holder with every value kept as a String and no logic, so any numeric conversion is left
 * to callers.
 */
package com.peltemex.skymet.businessobjects;

public class WeatherSummary_ {

    public String id;
    public String lat;
    public String lon;
    public String wx;
    public String c;
    public String ws;
    public String wd;
    public String wg;
    public String v;
    public String reportDate;
    public String r;
    public String cl;

}
