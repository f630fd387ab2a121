/*
 * Details of one report: times, raw text, altitude, wind and temperature as strings, plus lists of
 * turbulence, sky and icing conditions.
 */
package com.peltemex.skymet.businessobjects;

import java.util.ArrayList;

public class PirepDetailsObj {

    public String aircraft_ref;
    public String observation_time;
    public String receipt_time;
    public String raw_text;
    public String report_type;
    public String altitude_ft_msl;
    public String wind_speed_kt;
    public String temp_c;
    public String wind_dir_degrees;


    public ArrayList<TurbulenceCondition> turbulence_conditions;
    public ArrayList<SkyCondition> sky_conditions;
    public ArrayList<IcingCondition> icing_conditions;


    /**
     * All three lists start empty, so callers can add or loop without null checks.
     */
    public PirepDetailsObj() {

        turbulence_conditions = new ArrayList<TurbulenceCondition>();
        sky_conditions = new ArrayList<SkyCondition>();
        icing_conditions = new ArrayList<IcingCondition>();
    }
}
