/*
 * Custom Gson deserializer that turns one report JSON object into a PirepDetailsObj. Scalar keys
 * are copied as strings when present. The three condition keys are passed back to Gson's context,
 * either as one object or as a typed list, so TurbulenceCondition, SkyCondition and IcingCondition
 * are built through their own Gson mappings. Keys not named here are ignored.
 */
package com.peltemex.skymet.businessobjects.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.peltemex.skymet.businessobjects.IcingCondition;
import com.peltemex.skymet.businessobjects.PirepDetailsObj;
import com.peltemex.skymet.businessobjects.SkyCondition;
import com.peltemex.skymet.businessobjects.TurbulenceCondition;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Declared with the raw JsonDeserializer type, so it returns Object, and the target type comes
 * only from the type it is registered for.
 */
public class PirepDetailsDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement element,
                              Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PirepDetailsObj pirep = new PirepDetailsObj();

        // getAsJsonObject throws IllegalStateException when the element is not a JSON object, so
        // an array or string fails here rather than giving an empty report.
        if (element.getAsJsonObject() != null) {
            // Each scalar is kept as text whatever its JSON type, e.g. wind_speed_kt 15 becomes
            // "15". A missing key leaves the field untouched, while a JSON null value makes
            // getAsString throw.
            JsonElement value = element.getAsJsonObject().get("receipt_time");
            if (value != null) {
                pirep.receipt_time = value.getAsString();
            }
            value = element.getAsJsonObject().get("report_type");
            if (value != null) {
                pirep.report_type = value.getAsString();
            }
            value = element.getAsJsonObject().get("observation_time");
            if (value != null) {
                pirep.observation_time = value.getAsString();
            }
            value = element.getAsJsonObject().get("raw_text");
            if (value != null) {
                pirep.raw_text = value.getAsString();
            }
            value = element.getAsJsonObject().get("wind_dir_degrees");
            if (value != null) {
                pirep.wind_dir_degrees = value.getAsString();
            }
            value = element.getAsJsonObject().get("wind_speed_kt");
            if (value != null) {
                pirep.wind_speed_kt = value.getAsString();
            }
            value = element.getAsJsonObject().get("altitude_ft_msl");
            if (value != null) {
                pirep.altitude_ft_msl = value.getAsString();
            }
            value = element.getAsJsonObject().get("temp_c");
            if (value != null) {
                pirep.temp_c = value.getAsString();
            }
            value = element.getAsJsonObject().get("aircraft_ref");
            if (value != null) {
                pirep.aircraft_ref = value.getAsString();
            }

            // A condition may arrive as one object or as an array. JSON null and primitives such
            // as an empty string are skipped, and results are appended to pirep's existing list.
            value = element.getAsJsonObject().get("turbulence_condition");
            if (value != null && !value.isJsonNull() && !value.isJsonPrimitive()) {
                if (value.isJsonObject()) {
                    // The context applies the Gson configuration in use, so the '@'-prefixed names
                    // on TurbulenceCondition are honoured.
                    TurbulenceCondition turbulence = context.deserialize(value, TurbulenceCondition.class);
                    pirep.turbulence_conditions.add(turbulence);
                } else if (value.isJsonArray()) {
                    // The anonymous TypeToken subclass keeps the element type
                    // List<TurbulenceCondition> at run time; the context needs it to build typed
                    // elements instead of generic maps.
                    Type type = new TypeToken<List<TurbulenceCondition>>() {
                    }.getType();
                    List<TurbulenceCondition> turbulence = context.deserialize(value, type);
                    pirep.turbulence_conditions.addAll(turbulence);
                }
            }

            value = element.getAsJsonObject().get("sky_condition");
            if (value != null && !value.isJsonNull() && !value.isJsonPrimitive()) {
                if (value.isJsonObject()) {
                    // This SkyCondition comes from the businessobjects package, not the metar one
                    // with its JsonObject constructor, so the context builds it.
                    SkyCondition skyCondition = context.deserialize(value, SkyCondition.class);
                    pirep.sky_conditions.add(skyCondition);
                } else if (value.isJsonArray()) {
                    Type type = new TypeToken<List<SkyCondition>>() {
                    }.getType();
                    List<SkyCondition> skyCondition = context.deserialize(value, type);
                    pirep.sky_conditions.addAll(skyCondition);
                }
            }

            value = element.getAsJsonObject().get("icing_condition");
            if (value != null && !value.isJsonNull() && !value.isJsonPrimitive()) {
                if (value.isJsonObject()) {
                    IcingCondition icingCondition = context.deserialize(value, IcingCondition.class);
                    pirep.icing_conditions.add(icingCondition);
                } else if (value.isJsonArray()) {
                    Type type = new TypeToken<List<IcingCondition>>() {
                    }.getType();
                    List<IcingCondition> icingCondition = context.deserialize(value, type);
                    pirep.icing_conditions.addAll(icingCondition);
                }
            }

        }

        // The condition lists are appended to, never assigned here, so PirepDetailsObj has to
        // create them. A report without conditions returns them as created.
        return pirep;
    }
}
