/*
 * Holds lat, lon and five more values, every one a string.
 */
package com.peltemex.skymet.businessobjects;

public class SliderObj {


    public String lat;
    public String lon;
    public String CMR;
    public String wd;
    public String ws;
    public String temp;
    public String RH;

}
