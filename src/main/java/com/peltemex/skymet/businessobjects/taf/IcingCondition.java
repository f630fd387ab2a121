/*
 * Reads one icing entry, whose keys carry an @ prefix, into three integers and turns the intensity
 * code into a readable phrase. The private helper pulls each value out as text and
 * Values.intValueOf converts it.
 */
package com.peltemex.skymet.businessobjects.taf;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltemex.skymet.converters.Values;

public class IcingCondition {

    public Integer icingIntensity;
    public Integer icingMinAltFtAgl;
    public Integer icingMaxAltFtAgl;

    /**
     * A null object leaves all three fields null.
     */
    public IcingCondition(JsonObject jsonObject) {
        if (jsonObject != null) {
            icingIntensity = Values.intValueOf(getStringValueFromJson(jsonObject.get("@icing_intensity")));
            icingMinAltFtAgl = Values.intValueOf(getStringValueFromJson(jsonObject.get("@icing_min_alt_ft_agl")));
            icingMaxAltFtAgl = Values.intValueOf(getStringValueFromJson(jsonObject.get("@icing_max_alt_ft_agl")));
        }
    }

    /**
     * Codes 0 to 9 each map to a phrase, so 5 gives Moderate Icing in Cloud and 9 gives Severe
     * Icing in Precipitation. Any other code falls back to plain Icing. The switch unboxes
     * icingIntensity, so it must be set: a null value throws NullPointerException.
     */
    public String decodeIcing() {
        String decodeString;

        switch (icingIntensity) {
            case 0:
                decodeString = "No Icing";
                break;
            case 1:
                decodeString = "Light Icing";
                break;
            case 2:
                decodeString = "Light Icing in Cloud";
                break;
            case 3:
                decodeString = "Light Icing in Precipitation";
                break;
            case 4:
                decodeString = "Moderate Icing";
                break;
            case 5:
                decodeString = "Moderate Icing in Cloud";
                break;
            case 6:
                decodeString = "Moderate Icing in Precipitation";
                break;
            case 7:
                decodeString = "Severe Icing";
                break;
            case 8:
                decodeString = "Severe Icing in Cloud";
                break;
            case 9:
                decodeString = "Severe Icing in Precipitation";
                break;
            default:
                decodeString = "Icing";
        }
        return decodeString;
    }

    /**
     * Returns null for an absent key, else the element's text.
     */
    private String getStringValueFromJson(JsonElement jsonElement) {
        if (jsonElement != null) return jsonElement.getAsString();
        else return null;
    }
}
