/*
 * Holds the deltaLat and deltaLon strings and a list of ForecastsIce entries. Its Gson
 * deserializer first copies the two delta values as strings. It then reads forecasts, which may be
 * a single object or an array, handing each entry back to the context.
 */
package com.peltemex.skymet.businessobjects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CloudIce {

    /**
     * Kept as the JSON text; callers parse it if they need a number.
     */
    public String deltaLat;
    public String deltaLon;

    public ArrayList<ForecastsIce> forecasts = new ArrayList<ForecastsIce>();


    public static class CloudIceDeserializer implements JsonDeserializer<CloudIce> {
        @Override
        public CloudIce deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            CloudIce obj = new CloudIce();

            if (json.getAsJsonObject() != null) {
                JsonElement entries = json.getAsJsonObject().get("forecasts");

                JsonElement JDeltaLat = json.getAsJsonObject().get("deltaLat");
                JsonElement JDeltaLon = json.getAsJsonObject().get("deltaLon");

                // Both delta keys are required: get returns null for a missing key and getAsString
                // then throws, so such JSON fails here before forecasts are read.
                obj.deltaLat = JDeltaLat.getAsString();
                obj.deltaLon = JDeltaLon.getAsString();


                // A missing or non-container forecasts value leaves the list empty.
                if (entries != null && !entries.isJsonNull() && !entries.isJsonPrimitive()) {

                    if (entries.isJsonObject()) {
                        ForecastsIce entry = context.deserialize(entries, ForecastsIce.class);
                        obj.forecasts.add(entry);
                    } else if (entries.isJsonArray()) {
                        java.lang.reflect.Type listType = new TypeToken<List<ForecastsIce>>() {
                        }.getType();
                        obj.forecasts.addAll((Collection<? extends ForecastsIce>) context.deserialize(entries, listType));
                    }
                }
            }
            return obj;
        }
    }
}
