/*
 * Gives an FIRCode an id and a list of Points from JSON. The Gson deserializer copies id as a
 * string. It then reads points as either one object or an array, passing each to the context as a
 * Point.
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

public class FIRCode {

    /**
     * Defaults to the empty string, but the deserializer always overwrites it or throws.
     */
    public String fircodeId = "";
    public ArrayList<Point> points = new ArrayList<Point>();

    public static class FIRCodeDeserializer implements JsonDeserializer<FIRCode> {
        @Override
        public FIRCode deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            FIRCode obj = new FIRCode();

            if (json.getAsJsonObject() != null) {
                JsonElement entries = json.getAsJsonObject().get("points");

                JsonElement jidElem = json.getAsJsonObject().get("id");
                // The id key is required; a missing id gives a null element and this call throws.
                obj.fircodeId = jidElem.getAsString();

                // Other points shapes leave the list empty.
                if (entries != null && !entries.isJsonNull() && !entries.isJsonPrimitive()) {

                    if (entries.isJsonObject()) {
                        Point entry = context.deserialize(entries, Point.class);
                        obj.points.add(entry);
                    } else if (entries.isJsonArray()) {
                        java.lang.reflect.Type listType = new TypeToken<List<Point>>() {
                        }.getType();
                        obj.points.addAll((Collection<? extends Point>) context.deserialize(entries, listType));
                    }
                }
            }
            return obj;
        }
    }
}
