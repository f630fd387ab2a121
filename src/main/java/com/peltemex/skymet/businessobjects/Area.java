/*
 * Collects the points of an area from JSON. Its Gson deserializer reads the point key, which may
 * hold a single object or an array, and returns an Area whose list is never null. Callers can
 * therefore iterate over the points without checks.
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

public class Area {
    public ArrayList<Point> point = new ArrayList<Point>();

    public static class AreaDeserializer implements JsonDeserializer<Area> {
        @Override
        public Area deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            Area obj = new Area();

            if (json.getAsJsonObject() != null) {
                JsonElement entries = json.getAsJsonObject().get("point");


                // Absent, null or primitive point values leave the list empty.
                if (entries != null && !entries.isJsonNull() && !entries.isJsonPrimitive()) {

                    // One object becomes a one-point list, so both JSON shapes give the same kind
                    // of result.
                    if (entries.isJsonObject()) {
                        Point entry = context.deserialize(entries, Point.class);
                        obj.point.add(entry);
                    } else if (entries.isJsonArray()) {
                        java.lang.reflect.Type listType = new TypeToken<List<Point>>() {
                        }.getType();
                        obj.point.addAll((Collection<? extends Point>) context.deserialize(entries, listType));
                    }
                }
            }
            return obj;
        }
    }
}
