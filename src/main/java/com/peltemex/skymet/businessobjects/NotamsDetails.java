/*
 * Turns the notams key of a JSON reply into a list of NotamsDetail. The key and the list field
 * have different names, so the Gson deserializer does the mapping. It also accepts a lone object
 * as well as an array.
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

public class NotamsDetails {

    public ArrayList<NotamsDetail> arrayNotamsDetail = new ArrayList<NotamsDetail>();


    public static class NotamsDetailDeserializer implements JsonDeserializer<NotamsDetails> {
        @Override
        public NotamsDetails deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            NotamsDetails obj = new NotamsDetails();

            if (json.getAsJsonObject() != null) {
                JsonElement entries = json.getAsJsonObject().get("notams");


                // Missing, null or primitive notams values leave the list empty instead of
                // throwing.
                if (entries != null && !entries.isJsonNull() && !entries.isJsonPrimitive()) {

                    if (entries.isJsonObject()) {
                        // A single object becomes a one-entry list.
                        NotamsDetail entry = context.deserialize(entries, NotamsDetail.class);
                        obj.arrayNotamsDetail.add(entry);
                    } else if (entries.isJsonArray()) {
                        // The TypeToken keeps the element type, so entries come back as
                        // NotamsDetail objects.
                        java.lang.reflect.Type listType = new TypeToken<List<NotamsDetail>>() {
                        }.getType();
                        obj.arrayNotamsDetail.addAll((Collection<? extends NotamsDetail>) context.deserialize(entries, listType));
                    }
                }
            }
            return obj;
        }
    }
}
