/*
 * One AIRSIGMET entry from AirsigmetDetailObj: raw text, validity times, type, altitude band and
 * hazard.
 */
package com.peltemex.skymet.businessobjects;

public class SigmetDetailObj {

    public String raw_text;
    public String valid_time_from;
    public String valid_time_to;
    public String airsigmet_type;
    public AltitudeSigmatDetail altitude;
    public HazardSigmetDetailObj hazard;


}
