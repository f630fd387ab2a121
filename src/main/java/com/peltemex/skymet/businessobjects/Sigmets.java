/*
 * Reads the AIRSIGMET key of a JSON reply into a list of AirSigmets. AirsigmetDetailObj maps the
 * same key to SigmetDetailObj, while this type keeps id, hazard, area and FIR code for each entry.
 * The Gson deserializer accepts a single object or an array.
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

public class Sigmets {

    public ArrayList<AirSigmets> AIRSIGMET = new ArrayList<AirSigmets>();


    public static class SigmetsDeserializer implements JsonDeserializer<Sigmets> {
        @Override
        public Sigmets deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            Sigmets obj = new Sigmets();

            if (json.getAsJsonObject() != null) {
                JsonElement entries = json.getAsJsonObject().get("AIRSIGMET");


                // An absent, null or primitive AIRSIGMET value leaves the list empty.
                if (entries != null && !entries.isJsonNull() && !entries.isJsonPrimitive()) {

                    if (entries.isJsonObject()) {
                        // A lone object is stored as a one-item list, so callers always see one
                        // shape.
                        AirSigmets entry = context.deserialize(entries, AirSigmets.class);
                        obj.AIRSIGMET.add(entry);
                    } else if (entries.isJsonArray()) {
                        java.lang.reflect.Type listType = new TypeToken<List<AirSigmets>>() {
                        }.getType();
                        obj.AIRSIGMET.addAll((Collection<? extends AirSigmets>) context.deserialize(entries, listType));
                    }
                }
            }
            return obj;
        }
    }


}
