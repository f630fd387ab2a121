/*
 * One air sigmet entry that the Sigmets deserializer builds through Gson.
 */
package com.peltemex.skymet.businessobjects;

public class AirSigmets {
    public String id;
    public String airsigmet_type;


    public Hazard hazard;
    public Area area;

    public String FIRCode;


}
