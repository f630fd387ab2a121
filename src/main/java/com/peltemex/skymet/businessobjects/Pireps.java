/*
 * Parses the pirepSummary key of a JSON reply into a list of PirepSummary. The Gson deserializer
 * takes either a single object or an array under that key and hands each entry back to the
 * context. Any other shape yields an empty list.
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

public class Pireps {



    public ArrayList<PirepSummary> pirepSummary = new ArrayList<PirepSummary>();


    public static class PirepsDeserializer implements JsonDeserializer<Pireps> {
        @Override
        public Pireps deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            Pireps obj = new Pireps();

            if (json.getAsJsonObject() != null) {
                JsonElement entries = json.getAsJsonObject().get("pirepSummary");


                // An absent or null key gives an empty list, not a null one.
                if (entries != null && !entries.isJsonNull() && !entries.isJsonPrimitive()) {

                    if (entries.isJsonObject()) {
                        PirepSummary entry = context.deserialize(entries, PirepSummary.class);
                        obj.pirepSummary.add(entry);
                    } else if (entries.isJsonArray()) {
                        // Without the TypeToken Gson would not know the element type and would
                        // build maps.
                        java.lang.reflect.Type listType = new TypeToken<List<PirepSummary>>() {
                        }.getType();
                        obj.pirepSummary.addAll((Collection<? extends PirepSummary>) context.deserialize(entries, listType));
                    }
                }
            }
            return obj;
        }
    }


}
