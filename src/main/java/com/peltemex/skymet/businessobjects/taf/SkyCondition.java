/*
 * Reads one sky layer from @-prefixed keys and rates it as a flight-rule category. The cover code
 * and cloud base decide the rating, and the inherited Weather decoder gives a readable cover text.
 */
package com.peltemex.skymet.businessobjects.taf;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltemex.skymet.businessobjects.Weather;
import com.peltemex.skymet.converters.Values;
import com.peltemex.skymet.utils.Enums;

public class SkyCondition extends Weather {

    public String skyCover;
    public Integer cloudBaseFtAgl;
    public String cloudType;

    public SkyCondition(JsonObject jsonObject) {
        if (jsonObject != null) {
            skyCover = getStringValueFromJson(jsonObject.get("@sky_cover"));
            cloudBaseFtAgl = Values.intValueOf(getStringValueFromJson(jsonObject.get("@cloud_base_ft_agl")));
            cloudType = getStringValueFromJson(jsonObject.get("@cloud_type"));
        }
    }

    public String decodeClouds() {
        return decodeCloudsFromSkyCover(skyCover);
    }

    /**
     * FEW, NSC, SKC and CAVOK give VFR and OVX gives LIFR whatever the base; other covers use the
     * base: 3000 ft or more VFR, 1000 MVFR, 500 IFR, 0 LIFR, so a layer at 800 ft gives IFR. A
     * missing or negative base leaves NO_DATA. skyCover must be non-null, since equals is called
     * on it.
     */
    public Enums.FlightRules getFlightRule() {
        Enums.FlightRules flightRules = Enums.FlightRules.NO_DATA;
        if (skyCover.equals("FEW") || skyCover.equals("NSC") || skyCover.equals("SKC") || skyCover.equals("CAVOK")) {
            flightRules = Enums.FlightRules.VFR;
        } else if (skyCover.equals("OVX")) {
            flightRules = Enums.FlightRules.LIFR;
        } else if (cloudBaseFtAgl != null) {
            if (cloudBaseFtAgl >= 3000) flightRules = Enums.FlightRules.VFR;
            else if (cloudBaseFtAgl >= 1000) flightRules = Enums.FlightRules.MVFR;
            else if (cloudBaseFtAgl >= 500) flightRules = Enums.FlightRules.IFR;
            else if (cloudBaseFtAgl >= 0) flightRules = Enums.FlightRules.LIFR;
        }
        return flightRules;
    }

    private String getStringValueFromJson(JsonElement jsonElement) {
        if (jsonElement != null) return jsonElement.getAsString();
        else return null;
    }
}
