/*
 * Turns one forecast period of a JSON object into typed fields and works out a flight-rule
 * category from them. The constructor reads each key as text through getStringValueFromJson,
 * converts numbers with the Values helpers and times with a UTC formatter, and builds
 * SkyCondition, TurbulenceCondition, IcingCondition and Temperature objects from nested entries
 * that may be one object or an array. getFlightRule combines visibility with each SkyCondition's
 * own getFlightRule, and decodeWeatherString passes wxString to the inherited Weather decoder.
 */
package com.peltemex.skymet.businessobjects.taf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltemex.skymet.businessobjects.Weather;
import com.peltemex.skymet.converters.Values;
import com.peltemex.skymet.utils.Enums;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * One forecast period read from a JSON object. Scalar fields stay null when their key is missing,
 * while the four arrays start empty and are never null.
 */
public class Forecast extends Weather {

    public Date fcstTimeFrom;
    public Date fcstTimeTo;
    public Date timeBecoming;
    public String changeIndicator;
    public Integer probability;
    public Integer windDirDegrees;
    public Integer windSpeedKt;
    public Integer windGustKt;
    public Integer windShearHgtFtAgl;
    public Integer windShearDirDegrees;
    public Integer windShearSpeedKt;
    public Double visibilityStatuteMi;
    public Float altimInHg;
    public Integer vertVisFt;
    public String wxString;
    public String notDecoded;
    public SkyCondition[] skyConditions = new SkyCondition[0];
    public TurbulenceCondition[] turbulenceConditions = new TurbulenceCondition[0];
    public IcingCondition[] icingConditions = new IcingCondition[0];
    public Temperature[] temperatures = new Temperature[0];

    /**
     * A null object leaves every field null and every array empty.
     */
    public Forecast(JsonObject forecastObject) {
        if (forecastObject != null) {
            // Conditions are collected in these lists, then copied to the array fields at the end.
            ArrayList<SkyCondition> skyConditions = new ArrayList<>();
            ArrayList<TurbulenceCondition> turbulenceConditions = new ArrayList<>();
            ArrayList<IcingCondition> icingConditions = new ArrayList<>();
            ArrayList<Temperature> temperatures = new ArrayList<>();
            // The pattern takes timestamps with a literal trailing Z; setting UTC keeps the parsed
            // Date from being shifted by the device's default zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // All three times share one try, so a parse failure on fcst_time_from skips the two
            // later times, which stay null, and the exception is only printed.
            try {
                String fcstFromText = getStringValueFromJson(forecastObject.get("fcst_time_from"));
                if (fcstFromText != null) {
                    fcstTimeFrom = dateFormat.parse(fcstFromText);
                }
                String fcstToText = getStringValueFromJson(forecastObject.get("fcst_time_to"));
                if (fcstToText != null) {
                    fcstTimeTo = dateFormat.parse(fcstToText);
                }
                String timeBecomingText = getStringValueFromJson(forecastObject.get("time_becoming"));
                if (timeBecomingText != null) {
                    timeBecoming = dateFormat.parse(timeBecomingText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            changeIndicator = getStringValueFromJson(forecastObject.get("change_indicator"));
            // Numbers are read as strings first, so a JSON number and a quoted number reach the
            // Values converters in the same form.
            probability = Values.intValueOf(getStringValueFromJson(forecastObject.get("probability")));
            windDirDegrees = Values.intValueOf(getStringValueFromJson(forecastObject.get("wind_dir_degrees")));
            windSpeedKt = Values.intValueOf(getStringValueFromJson(forecastObject.get("wind_speed_kt")));
            windGustKt = Values.intValueOf(getStringValueFromJson(forecastObject.get("wind_gust_kt")));
            windShearHgtFtAgl = Values.intValueOf(getStringValueFromJson(forecastObject.get("wind_shear_hgt_ft_agl")));
            windShearDirDegrees = Values.intValueOf(getStringValueFromJson(forecastObject.get("wind_shear_dir_degrees")));
            windShearSpeedKt = Values.intValueOf(getStringValueFromJson(forecastObject.get("wind_shear_speed_kt")));
            visibilityStatuteMi = Values.doubleValueOf(getStringValueFromJson(forecastObject.get("visibility_statute_mi")));
            altimInHg = Values.floatValueOf(getStringValueFromJson(forecastObject.get("altim_in_hg")));
            vertVisFt = Values.intValueOf(getStringValueFromJson(forecastObject.get("vert_vis_ft")));
            wxString = getStringValueFromJson(forecastObject.get("wx_string"));
            notDecoded = getStringValueFromJson(forecastObject.get("not_decoded"));

            // Sky conditions may come as one object or an array, and both become list entries.
            // Unlike the three blocks below, this one has no try, so an element that is not an
            // object throws out of the constructor.
            if (forecastObject.get("sky_condition") != null) {
                if (forecastObject.get("sky_condition") instanceof JsonArray) {
                    for (JsonElement je : forecastObject.get("sky_condition").getAsJsonArray()) {
                        skyConditions.add(new SkyCondition(je.getAsJsonObject()));
                    }
                } else {
                    skyConditions.add(new SkyCondition(forecastObject.get("sky_condition").getAsJsonObject()));
                }
            }

            // Each later group has its own try, so a bad turbulence entry keeps the entries
            // already added and still lets icing and temperatures be read.
            try {
                if (forecastObject.get("turbulence_condition") != null) {
                    if (forecastObject.get("turbulence_condition") instanceof JsonArray) {
                        for (JsonElement je : forecastObject.get("turbulence_condition").getAsJsonArray()) {
                            turbulenceConditions.add(new TurbulenceCondition(je.getAsJsonObject()));
                        }
                    } else {
                        turbulenceConditions.add(new TurbulenceCondition(forecastObject.get("turbulence_condition").getAsJsonObject()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (forecastObject.get("icing_condition") != null) {
                    if (forecastObject.get("icing_condition") instanceof JsonArray) {
                        for (JsonElement je : forecastObject.get("icing_condition").getAsJsonArray()) {
                            icingConditions.add(new IcingCondition(je.getAsJsonObject()));
                        }
                    } else {
                        icingConditions.add(new IcingCondition(forecastObject.get("icing_condition").getAsJsonObject()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (forecastObject.get("temperature") != null) {
                    if (forecastObject.get("temperature") instanceof JsonArray) {
                        for (JsonElement je : forecastObject.get("temperature").getAsJsonArray()) {
                            temperatures.add(new Temperature(je.getAsJsonObject()));
                        }
                    } else {
                        temperatures.add(new Temperature(forecastObject.get("temperature").getAsJsonObject()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The local lists shadow the array fields, so the this prefix is needed here; an empty
            // list becomes a zero-length array.
            this.skyConditions = skyConditions.toArray(new SkyCondition[0]);
            this.turbulenceConditions = turbulenceConditions.toArray(new TurbulenceCondition[0]);
            this.icingConditions = icingConditions.toArray(new IcingCondition[0]);
            this.temperatures = temperatures.toArray(new Temperature[0]);
        }
    }

    /**
     * Decodes this forecast's wxString with the inherited Weather decoder; wxString may be null.
     */
    public ArrayList<String> decodeWeatherString() {
        return decodeWeatherString(wxString);
    }

    /**
     * Starts at NO_DATA; with a visibility the bands are 5 miles or more VFR, 3 MVFR, 1 IFR, else
     * LIFR, so 2.5 miles gives IFR. Each sky condition then replaces the result only when its rule
     * has a lower ordinal in Enums.FlightRules, so the final value depends on that enum's declared
     * order.
     */
    public Enums.FlightRules getFlightRule() {
        Enums.FlightRules flightRules = Enums.FlightRules.NO_DATA;
        if (visibilityStatuteMi != null) {
            flightRules = Enums.FlightRules.LIFR;

            if (visibilityStatuteMi >= 5) {
                flightRules = Enums.FlightRules.VFR;
            } else if (visibilityStatuteMi >= 3) {
                flightRules = Enums.FlightRules.MVFR;
            } else if (visibilityStatuteMi >= 1) {
                flightRules = Enums.FlightRules.IFR;
            }

        }
        for (SkyCondition sky : skyConditions) {
            Enums.FlightRules skyFlightRules = sky.getFlightRule();
            if (skyFlightRules.ordinal() < flightRules.ordinal()) {
                flightRules = skyFlightRules;
            }
        }
        return flightRules;
    }

    /**
     * Returns null for an absent key, else the element's text. An explicit JSON null arrives as
     * JsonNull, whose getAsString throws.
     */
    private String getStringValueFromJson(JsonElement jsonElement) {
        if (jsonElement != null) return jsonElement.getAsString();
        else return null;
    }
}
