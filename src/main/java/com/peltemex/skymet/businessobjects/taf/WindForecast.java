/*
 * Plain holder of seven string fields, each null until assigned.
 */
package com.peltemex.skymet.businessobjects.taf;

public class WindForecast {
    public String wd;
    public String ws;
    public String temp;
    public String RH;
    public String CMR;
    public String lat;
    public String lon;
}
