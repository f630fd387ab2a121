/*
 * Collects the weatherSummary entries of a JSON reply into a list of WeatherSummary_. The Gson
 * deserializer accepts the key as one object or an array and delegates each entry to the context.
 * WeatherSummary_ and its fields therefore follow whatever adapters that Gson instance has
 * registered.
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

public class StationDetails_ {

    public ArrayList<WeatherSummary_> weatherSummary = new ArrayList<WeatherSummary_>();

    public static class StationDetails_Deserializer implements JsonDeserializer<StationDetails_> {
        @Override
        public StationDetails_ deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            StationDetails_ obj = new StationDetails_();

            if (json.getAsJsonObject() != null) {
                JsonElement entries = json.getAsJsonObject().get("weatherSummary");


                // Any other shape, including a missing key, leaves the list empty.
                if (entries != null && !entries.isJsonNull() && !entries.isJsonPrimitive()) {

                    if (entries.isJsonObject()) {
                        WeatherSummary_ entry = context.deserialize(entries, WeatherSummary_.class);
                        obj.weatherSummary.add(entry);
                    } else if (entries.isJsonArray()) {
                        // The TypeToken carries the generic element type, so entries are built as
                        // WeatherSummary_ objects.
                        java.lang.reflect.Type listType = new TypeToken<List<WeatherSummary_>>() {
                        }.getType();
                        obj.weatherSummary.addAll((Collection<? extends WeatherSummary_>) context.deserialize(entries, listType));
                    }
                }
            }
            return obj;
        }
    }


}
