/*
 * Wraps the AIRSIGMET entries of a JSON reply as a list of SigmetDetailObj. It has a Gson
 * deserializer that accepts either one object or an array under that key. The deserializer only
 * takes effect when registered with Gson for this type. It then hands each entry back to the
 * context, so SigmetDetailObj and its nested fields follow that Gson instance's usual rules.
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

public class AirsigmetDetailObj {


    public ArrayList<SigmetDetailObj> AIRSIGMET = new ArrayList<SigmetDetailObj>();


    public static class AirsigmetDetailObjDeserializer implements JsonDeserializer<AirsigmetDetailObj> {
        @Override
        public AirsigmetDetailObj deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            AirsigmetDetailObj obj = new AirsigmetDetailObj();

            if (json.getAsJsonObject() != null) {
                JsonElement entries = json.getAsJsonObject().get("AIRSIGMET");


                // A missing, null or primitive AIRSIGMET value leaves the list empty rather than
                // failing.
                if (entries != null && !entries.isJsonNull() && !entries.isJsonPrimitive()) {

                    if (entries.isJsonObject()) {
                        SigmetDetailObj entry = context.deserialize(entries, SigmetDetailObj.class);
                        obj.AIRSIGMET.add(entry);
                    } else if (entries.isJsonArray()) {
                        // The TypeToken keeps the generic element type, so Gson builds
                        // SigmetDetailObj items instead of plain maps.
                        java.lang.reflect.Type listType = new TypeToken<List<SigmetDetailObj>>() {
                        }.getType();
                        obj.AIRSIGMET.addAll((Collection<? extends SigmetDetailObj>) context.deserialize(entries, listType));
                    }
                }
            }
            return obj;
        }
    }
}
