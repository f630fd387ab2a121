package com.peltemex.skymet.businessobjects;

/**
 * One NOTAM as the data server sends it. Times are "yyyy-MM-dd HH:mm UTC"; endTimeString is
 * "PERM" for a NOTAM without end. ischecked marks it cleared by the user.
 */
public class Notam {

    public String notamId;
    public String ICAO;
    /**
     * "ICAO" or "US", the format it is issued in.
     */
    public String type;
    /**
     * "I", "V" or "IV": the traffic it concerns (IFR, VFR).
     */
    public String traffic;
    public String text;
    public String startTimeString;
    public String endTimeString;
    public boolean ischecked;

    private String description_title;

    /**
     * What the NOTAM is about, e.g. "Runway".
     */
    public String getDescription_title() {
        return description_title;
    }
}
