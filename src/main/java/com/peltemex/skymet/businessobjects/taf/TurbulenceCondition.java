/*
 * Reads one turbulence entry, whose keys carry an @ prefix, into three integers and turns the
 * intensity code into a readable phrase. The private helper pulls each value out as text and
 * Values.intValueOf converts it.
 */
package com.peltemex.skymet.businessobjects.taf;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltemex.skymet.converters.Values;

public class TurbulenceCondition {

    public Integer turbulenceIntensity;
    public Integer turbulenceMinAltFtAgl;
    public Integer turbulenceMaxAltFtAgl;

    /**
     * A null object leaves all three fields null.
     */
    public TurbulenceCondition(JsonObject jsonObject) {

        if (jsonObject != null) {
            turbulenceIntensity = Values.intValueOf(getStringValueFromJson(jsonObject.get("@turbulence_intensity")));
            turbulenceMinAltFtAgl = Values.intValueOf(getStringValueFromJson(jsonObject.get("@turbulence_min_alt_ft_agl")));
            turbulenceMaxAltFtAgl = Values.intValueOf(getStringValueFromJson(jsonObject.get("@turbulence_max_alt_ft_agl")));
        }
    }

    /**
     * Codes 0 to 9 each map to a phrase, so 3 gives Frequent Moderate Turbulence and 8 gives
     * Severe Turbulence in Cloud. Any other code falls back to plain Turbulence. The switch
     * unboxes turbulenceIntensity, so it must be set: a null value throws NullPointerException.
     */
    public String decodeTurbulence() {
        String decodeString;

        switch (turbulenceIntensity) {
            case 0:
                decodeString = "No Turbulence";
                break;
            case 1:
                decodeString = "Light Turbulence";
                break;
            case 2:
                decodeString = "Moderate Turbulence";
                break;
            case 3:
                decodeString = "Frequent Moderate Turbulence";
                break;
            case 4:
                decodeString = "Moderate Turbulence in Cloud";
                break;
            case 5:
                decodeString = "Frequent Moderate Turbulence in Cloud";
                break;
            case 6:
                decodeString = "Severe Turbulence";
                break;
            case 7:
                decodeString = "Frequent Severe Turbulence";
                break;
            case 8:
                decodeString = "Severe Turbulence in Cloud";
                break;
            case 9:
                decodeString = "Frequent Severe Turbulence in Cloud";
                break;
            default:
                decodeString = "Turbulence";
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
