/*
 * Reads a whole forecast report from a JSON object: station, time and location fields as plain
 * values, plus one Forecast per entry under the forecast key. The constructor is the only place
 * fields are filled, and each Forecast parses its own nested conditions in turn.
 */
package com.peltemex.skymet.businessobjects.taf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltemex.skymet.converters.Values;

import java.util.ArrayList;

public class Taf {

    /**
     * Shown when the object passed in is null; a non-null object overwrites it.
     */
    public String rawText = "No Data Available";
    public String stationId;
    public String issueTime;
    public String bulletinTime;
    public String validTimeFrom;
    public String validTimeTo;
    public String remarks;
    public Float elevationM;
    public Float longitude;
    public Float latitude;
    public ArrayList<Forecast> forecast = new ArrayList<>();

    public Taf(JsonObject jsonObject) {

        if (jsonObject != null) {
            // Replaces the default text even when raw_text is absent, so rawText becomes null in
            // that case.
            rawText = getStringValueFromJson(jsonObject.get("raw_text"));
            stationId = getStringValueFromJson(jsonObject.get("station_id"));
            // Times are kept as raw strings here, with no parsing, unlike the Date fields in
            // Forecast.
            try {
                String issueTimeText = getStringValueFromJson(jsonObject.get("issue_time"));
                if (issueTimeText != null) issueTime = issueTimeText;

                String bulletinTimeText = getStringValueFromJson(jsonObject.get("bulletin_time"));
                if (bulletinTimeText != null) bulletinTime = bulletinTimeText;

                String validFromText = getStringValueFromJson(jsonObject.get("valid_time_from"));
                if (validFromText != null) validTimeFrom = validFromText;

                String validToText = getStringValueFromJson(jsonObject.get("valid_time_to"));
                if (validToText != null) validTimeTo = validToText;

            } catch (Exception e) {
                e.printStackTrace();
            }
            remarks = getStringValueFromJson(jsonObject.get("remarks"));
            elevationM = Values.floatValueOf(getStringValueFromJson(jsonObject.get("elevation_m")));

            // The forecast key may hold one object or an array; both add to the same list in
            // order, and an absent key leaves the list empty.
            if (jsonObject.get("forecast") != null) {
                if (jsonObject.get("forecast") instanceof JsonArray) {
                    for (JsonElement forElement : jsonObject.get("forecast").getAsJsonArray()) {
                        forecast.add(new Forecast(forElement.getAsJsonObject()));
                    }
                } else {
                    forecast.add(new Forecast(jsonObject.get("forecast").getAsJsonObject()));
                }
            }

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
