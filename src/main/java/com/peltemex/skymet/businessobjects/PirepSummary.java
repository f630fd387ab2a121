/*
 * One pirepSummary entry read by Pireps; every field is a string.
 */
package com.peltemex.skymet.businessobjects;

public class PirepSummary {
    public String id;
    public String lat;
    public String lon;
    public String sev;
    public String alt;
    public String ptype;
    public String thread;
}
