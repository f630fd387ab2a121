/*
 * One NOTAM entry as parsed from the notams list; every field, including ischecked, is a string.
 */
package com.peltemex.skymet.businessobjects;

public class NotamsDetail {

    public String notamId;
    public String report;
    public String estimatedTime;
    public String createdTime;

    public String traffic;
    public String rawText;
    public String type;
    public String period;
    public String ICAO;

    public String ischecked;

}
