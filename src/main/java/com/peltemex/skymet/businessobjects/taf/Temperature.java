/*
 * Reads one temperature entry: a valid time parsed as a UTC Date, a surface temperature converted
 * to Float, and maximum and minimum kept as text.
 */
package com.peltemex.skymet.businessobjects.taf;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltemex.skymet.converters.Values;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Temperature {

    public Date validTime;
    public Float sfcTempC;
    public String maxTempC;
    public String minTempC;

    public Temperature(JsonObject jsonObject) {
        if (jsonObject != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            // timestamps end in 'Z', so they are UTC
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A bad timestamp only prints the exception and leaves validTime null; the temperature
            // fields below are still read.
            try {
                String validTimeText = getStringValueFromJson(jsonObject.get("valid_time"));
                if (validTimeText != null) {
                    validTime = dateFormat.parse(validTimeText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sfcTempC = Values.floatValueOf(getStringValueFromJson(jsonObject.get("sfc_temp_c")));
            // Maximum and minimum are stored as the raw text, with no number conversion.
            maxTempC = getStringValueFromJson(jsonObject.get("max_temp_c"));
            minTempC = getStringValueFromJson(jsonObject.get("min_temp_c"));
        }
    }

    /**
     * Returns null for an absent key, else the element's text.
     */
    private String getStringValueFromJson(JsonElement jsonElement) {
        if (jsonElement != null) return jsonElement.getAsString();
        else return null;
    }
}
