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
 * The raw JsonDeserializer returns Object, so callers must cast to PirepDetailsObj. Scalar fields
 * are set only when their key is present and otherwise keep the PirepDetailsObj defaults.
 */
public class PirepDetailsDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement element,
                              Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PirepDetailsObj fg = new PirepDetailsObj();

        if (element.getAsJsonObject() != null) {
            JsonElement objt = element.getAsJsonObject().get("receipt_time");
            if (objt != null) {
                fg.receipt_time = objt.getAsString();
            }
            objt = element.getAsJsonObject().get("report_type");
            if (objt != null) {
                fg.report_type = objt.getAsString();
            }
            objt = element.getAsJsonObject().get("observation_time");
            if (objt != null) {
                fg.observation_time = objt.getAsString();
            }
            objt = element.getAsJsonObject().get("raw_text");
            if (objt != null) {
                fg.raw_text = objt.getAsString();
            }
            objt = element.getAsJsonObject().get("wind_dir_degrees");
            if (objt != null) {
                fg.wind_dir_degrees = objt.getAsString();
            }
            objt = element.getAsJsonObject().get("wind_speed_kt");
            if (objt != null) {
                fg.wind_speed_kt = objt.getAsString();
            }
            objt = element.getAsJsonObject().get("altitude_ft_msl");
            if (objt != null) {
                fg.altitude_ft_msl = objt.getAsString();
            }
            objt = element.getAsJsonObject().get("temp_c");
            if (objt != null) {
                fg.temp_c = objt.getAsString();
            }
            objt = element.getAsJsonObject().get("aircraft_ref");
            if (objt != null) {
                fg.aircraft_ref = objt.getAsString();
            }

            // A condition may arrive as one object or as an array. JSON null and primitives such
            // as an empty string are skipped, and results are appended to fg's existing list.
            objt = element.getAsJsonObject().get("turbulence_condition");
            if (objt != null && !objt.isJsonNull() && !objt.isJsonPrimitive()) {
                if (objt.isJsonObject()) {
                    // Going through context applies the active Gson configuration, including
                    // TurbulenceCondition's "@"-prefixed names.
                    TurbulenceCondition turbulence = context.deserialize(objt, TurbulenceCondition.class);
                    fg.turbulence_conditions.add(turbulence);
                } else if (objt.isJsonArray()) {
                    // The anonymous TypeToken subclass keeps the generic element type, so elements
                    // come back as TurbulenceCondition and not as maps.
                    Type type = new TypeToken<List<TurbulenceCondition>>() {
                    }.getType();
                    List<TurbulenceCondition> turbulence = context.deserialize(objt, type);
                    fg.turbulence_conditions.addAll(turbulence);
                }
            }

            // This is the businessobjects SkyCondition, mapped by Gson, not the hand-parsed
            // metar.SkyCondition.
            objt = element.getAsJsonObject().get("sky_condition");
            if (objt != null && !objt.isJsonNull() && !objt.isJsonPrimitive()) {
                if (objt.isJsonObject()) {
                    SkyCondition skyCondition = context.deserialize(objt, SkyCondition.class);
                    fg.sky_conditions.add(skyCondition);
                } else if (objt.isJsonArray()) {
                    Type type = new TypeToken<List<SkyCondition>>() {
                    }.getType();
                    List<SkyCondition> skyCondition = context.deserialize(objt, type);
                    fg.sky_conditions.addAll(skyCondition);
                }
            }

            // Same object-or-array handling as turbulence_condition.
            objt = element.getAsJsonObject().get("icing_condition");
            if (objt != null && !objt.isJsonNull() && !objt.isJsonPrimitive()) {
                if (objt.isJsonObject()) {
                    IcingCondition icingCondition = context.deserialize(objt, IcingCondition.class);
                    fg.icing_conditions.add(icingCondition);
                } else if (objt.isJsonArray()) {
                    Type type = new TypeToken<List<IcingCondition>>() {
                    }.getType();
                    List<IcingCondition> icingCondition = context.deserialize(objt, type);
                    fg.icing_conditions.addAll(icingCondition);
                }
            }

        }

        return fg;
    }
}
