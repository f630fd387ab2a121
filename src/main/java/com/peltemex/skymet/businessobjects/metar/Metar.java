/*
 * Parses one METAR observation from a JSON object into typed fields and offers helpers that read
 * the raw report text. The constructor copies scalar keys, converting numbers through Values, and
 * builds QualityControlFlags and a list of SkyCondition from nested values. remarks, variableWind,
 * snowtams, RVRs and trend scan rawText with regular expressions, and decodeRVR turns one RVRs
 * entry into a sentence. decodeSnowtam, decodeWeatherString and SkyCondition.decodeClouds rely on
 * decoders inherited from Weather.
 */
package com.peltemex.skymet.businessobjects.metar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltemex.skymet.businessobjects.Weather;
import com.peltemex.skymet.converters.Values;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Metar extends Weather {

    /**
     * Not set by the constructor; they stay null unless a caller assigns them.
     */
    public Float latitude;
    public Float longitude;
    public ArrayList<SkyCondition> skyConditions = new ArrayList<>();

    /* attribute */
    public String rawText = "No Data Available";
    public String stationId;
    public String observationTime;
    public Float tempC;
    public Float dewpointC;
    public Integer windDirDegrees;
    public Integer windSpeedKt;
    public Integer windGustKt;
    public Float visibilityStatuteMi;
    public Float altimInHg;
    public Float seaLevelPressureMb;
    public String wxString;
    public String flightCategory;
    public Float threeHrPressureTendencyMb;
    public Float maxTC;
    public Float minTC;
    public Float maxT24HrC;
    public Float minT24HrC;
    public Float precipIn;
    public Float pcp3HrIn;
    public Float pcp6HrIn;
    public Float pcp24HrIn;
    public Float snowIn;
    public Integer vertVisFt;
    public String metarType;
    public Float elevationM;

    public QualityControlFlags qualityControlFlags;

    public Metar(JsonObject jsonObject) {
        // A null object leaves every field at its initial value. Text keys go through
        // getStringValueFromJson, and numeric ones also go through Values.floatValueOf or
        // intValueOf, so how an absent or unparsable number is stored is decided there.
        if (jsonObject != null) {

            /* Parsing raw_text */
            rawText = (getStringValueFromJson(jsonObject.get("raw_text")));

            /* Parsing station_id */
            stationId = getStringValueFromJson(jsonObject.get("station_id"));

            /* Parsing observation_time */
            observationTime = getStringValueFromJson(jsonObject.get("observation_time"));

            /* Parsing temp_c */
            tempC = Values.floatValueOf(getStringValueFromJson(jsonObject.get("temp_c")));

            /* Parsing dewpoint_c */
            dewpointC = Values.floatValueOf(getStringValueFromJson(jsonObject.get("dewpoint_c")));

            /* Parsing wind_dir_degrees */
            windDirDegrees = Values.intValueOf(getStringValueFromJson(jsonObject.get("wind_dir_degrees")));

            /* Parsing wind_speed_kt */
            windSpeedKt = Values.intValueOf(getStringValueFromJson(jsonObject.get("wind_speed_kt")));

            /* Parsing wind_gust_kt */
            windGustKt = Values.intValueOf(getStringValueFromJson(jsonObject.get("wind_gust_kt")));

            /* Parsing visibility_statute_mi */
            visibilityStatuteMi = Values.floatValueOf(getStringValueFromJson(jsonObject.get("visibility_statute_mi")));

            /* Parsing altim_in_hg */
            altimInHg = Values.floatValueOf(getStringValueFromJson(jsonObject.get("altim_in_hg")));

            /* Parsing sea_level_pressure_mb */
            seaLevelPressureMb = Values.floatValueOf(getStringValueFromJson(jsonObject.get("sea_level_pressure_mb")));

            /* Parsing wx_string */
            wxString = getStringValueFromJson(jsonObject.get("wx_string"));

            /* Parsing flight_category */
            flightCategory = getStringValueFromJson(jsonObject.get("flight_category"));

            /* Parsing three_hr_pressure_tendency_mb */
            threeHrPressureTendencyMb = Values.floatValueOf(getStringValueFromJson(jsonObject.get("three_hr_pressure_tendency_mb")));

            /* Parsing maxT_c */
            maxTC = Values.floatValueOf(getStringValueFromJson(jsonObject.get("maxT_c")));

            /* Parsing minT_c */
            minTC = Values.floatValueOf(getStringValueFromJson(jsonObject.get("minT_c")));

            /* Parsing maxT24hr_c */
            maxT24HrC = Values.floatValueOf(getStringValueFromJson(jsonObject.get("maxT24hr_c")));

            /* Parsing minT24hr_c */
            minT24HrC = Values.floatValueOf(getStringValueFromJson(jsonObject.get("minT24hr_c")));

            /* Parsing precip_in */
            precipIn = Values.floatValueOf(getStringValueFromJson(jsonObject.get("precip_in")));

            /* Parsing pcp3hr_in */
            pcp3HrIn = Values.floatValueOf(getStringValueFromJson(jsonObject.get("pcp3hr_in")));

            /* Parsing pcp6hr_in */
            pcp6HrIn = Values.floatValueOf(getStringValueFromJson(jsonObject.get("pcp6hr_in")));

            /* Parsing pcp24hr_in */
            pcp24HrIn = Values.floatValueOf(getStringValueFromJson(jsonObject.get("pcp24hr_in")));

            /* Parsing snow_in */
            snowIn = Values.floatValueOf(getStringValueFromJson(jsonObject.get("snow_in")));

            /* Parsing vert_vis_ft */
            vertVisFt = Values.intValueOf(getStringValueFromJson(jsonObject.get("vert_vis_ft")));

            /* Parsing metar_type */
            metarType = getStringValueFromJson(jsonObject.get("metar_type"));

            /* Parsing elevation_m */
            elevationM = Values.floatValueOf(getStringValueFromJson(jsonObject.get("elevation_m")));

            /* Parsing quality_control_flags */
            if (jsonObject.get("quality_control_flags") != null) {
                // Only a missing key skips this step; a JSON null or a primitive makes
                // getAsJsonObject throw.
                qualityControlFlags = new QualityControlFlags(jsonObject.get("quality_control_flags").getAsJsonObject());
            }

            /* Parsing sky_condition */

            if (jsonObject.get("sky_condition") != null) {

                // sky_condition may arrive either as an array or as a single object

                    if (jsonObject.get("sky_condition") instanceof JsonArray) {
                        // Each array entry must itself be an object, and entries keep their array
                        // order in skyConditions.
                        for (JsonElement skyCondition : jsonObject.get("sky_condition").getAsJsonArray()) {
                            skyConditions.add(new SkyCondition(skyCondition.getAsJsonObject()));
                        }
                    } else {
                        // A single object yields a one-entry list.
                        skyConditions.add(new SkyCondition(jsonObject.get("sky_condition").getAsJsonObject()));
                    }

            }
        }
    }

    /**
     * Returns everything after the first "RMK", with the marker and surrounding spaces removed,
     * e.g. "... A2992 RMK AO2 SLP134" gives "AO2 SLP134". Returns null when there is no RMK; a
     * bare "RMK" at the end gives an empty string.
     */
    public String remarks() {
        String str = rawText;
        Pattern pattern = Pattern.compile("RMK.*$");
        Matcher matcher = pattern.matcher(str);
        if(matcher.find()) {
            String match = matcher.group().substring(3);
            match = match.trim();
            return match;
        }
        else {
            return null;
        }
    }

    /**
     * Returns the first group of three digits, V and three digits anywhere in rawText, e.g.
     * "180V240" from "27010KT 180V240", or null when none appears.
     */
    public String variableWind() {
        String str = rawText;
        Pattern pattern = Pattern.compile("\\d\\d\\dV\\d\\d\\d");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return matcher.group();
        }
        else {
            return  null;
        }
    }

    /**
     * Collects eight-character groups in two passes: first bare groups preceded by a space, then
     * groups written as R, two digits and a slash, from which the R and the slash are removed. All
     * bare groups come before all prefixed ones, and an empty list means none matched.
     */
    public ArrayList<String> snowtams() {
        String str = rawText;
        Pattern pattern = Pattern.compile(" \\d\\d[\\d/]{4}\\d\\d"); // snowtam without rwy name
        Matcher matcher = pattern.matcher(str);
        ArrayList<String> snowtamArray = new ArrayList<>();
        while (matcher.find()) {
            // substring(1) drops the leading space the pattern needs to find the start of a group.
            String snowtam = matcher.group().substring(1);
            snowtamArray.add(snowtam);
        }
        pattern = Pattern.compile("R\\d\\d/[\\d/]{4}\\d\\d");
        matcher = pattern.matcher(str);
        while (matcher.find()) {
            String snowtam = matcher.group();
            // Trace: "R88/590540" becomes "R88590540" here and "88590540" once the R is dropped
            // below, the same shape as a bare group.
            snowtam = snowtam.substring(0, 3) + snowtam.substring(4);
            snowtamArray.add(snowtam.substring(1));
        }
        return snowtamArray;
    }

    /**
     * Delegates to decodeSnowtamText inherited from Weather, passing the text unchanged.
     */
    public String decodeSnowtam(String snowTAM) {
        return decodeSnowtamText(snowTAM);
    }

    public ArrayList<String> RVRs() {
        String str = rawText;
        // Matches e.g. "R24L/P1500U", "R06/0800V1200N", "R27/1200" or "R04R/5500VP6000FT". The
        // group must end there, so a runway state group such as "R88/590540" is not taken.
        Pattern pattern = Pattern.compile("R\\d\\d[RLC]?/[MP]?\\d{4}(V[MP]?\\d{4})?(FT)?[UND]?\\b");
        Matcher matcher = pattern.matcher(str);
        // Matches are returned in order of appearance; no match gives an empty list.
        ArrayList<String> RVRs = new ArrayList<>();
        while(matcher.find()) {
            RVRs.add(matcher.group());
        }
        return RVRs;
    }

    /**
     * Builds a sentence from one RVR group by running separate patterns for runway, trend,
     * visibility, units and a variable range. Trace "R06/0800V1200N": runway "06", trend "No
     * Change", visibility "0800", no FT so meters, and range "1200", giving "RWY 06 varying
     * between 0800 and 1200 meters. No Change". "R24L/P1500U" gives "RWY 24L: 1500 meters. Trend:
     * Up".
     */
    public String decodeRVR(String rvr) {
        String str;

        // RUNWAY
        Pattern pattern = Pattern.compile("R\\d\\d[RLC]?/");
        Matcher matcher = pattern.matcher(rvr);
        ArrayList<String> rw = new ArrayList<>();
        while (matcher.find()) {
            rw.add(matcher.group());
        }
        String runway = "";
        if (rw.size() > 0) {
            // Takes as many leading characters as the first match has, so the input must start
            // with the runway group: "R24L/" becomes "24L". With no match, runway stays "" and the
            // sentence reads "RWY : ...".
            str = rvr.substring(0, rw.get(0).length());
            runway = str.substring(1, str.length() - 1);
        }

        // TREND
        pattern = Pattern.compile("[UND]$");
        matcher = pattern.matcher(rvr);
        ArrayList<String> trends = new ArrayList<>();
        while (matcher.find()) {
            trends.add(matcher.group());
        }
        String trend = "";
        if (trends.size() > 0) {
            str = trends.get(0);
            if (str.equals("U")) {
                trend = "Trend: Up";
            }
            if (str.equals("N")) {
                trend = "No Change";
            }
            if (str.equals("D")) {
                trend = "Trend: Down";
            }
        }

        // CURRENT VISIBILITY
        pattern = Pattern.compile("/[MP]?\\d{4}");
        matcher = pattern.matcher(rvr);
        ArrayList<String> visibilities = new ArrayList<>();
        while (matcher.find()) {
            visibilities.add(matcher.group());
        }
        String visibility = "";
        if (visibilities.size() > 0) {
            str = visibilities.get(0);
            // Keeps the last four digits, so an M or P prefix is dropped: "/P1500" gives "1500".
            visibility = str.substring(str.length() - 4, str.length());
        }

        // UNITS
        pattern = Pattern.compile("FT");
        matcher = pattern.matcher(rvr);
        ArrayList<String> feet = new ArrayList<>();
        while (matcher.find()) {
            feet.add(matcher.group());
        }
        // Any FT in the group switches the unit to feet; otherwise meters is assumed.
        String unit = feet.size() > 0 ? "feet" : "meters";

        // DIFF VISIBILITY
        pattern = Pattern.compile("V[MP]?\\d{4}");
        matcher = pattern.matcher(rvr);
        ArrayList<String> variations = new ArrayList<>();
        while (matcher.find()) {
            variations.add(matcher.group());
        }
        // A range is reported whenever a V-group exists, and the last four digits of the first one
        // form the upper value.
        if (variations.size() > 0) {
            str = variations.get(0);
            str = str.substring(str.length() - 4, str.length());
            return "RWY " + runway + " varying between " + visibility  + " and " + str+ " " + unit + ". " + trend;
        }

        // NO DIFF VISIBILITY
        return "RWY " + runway + ": " + visibility  + " " + unit + ". " + trend;
    }

    /**
     * Applies the inherited decodeWeatherString overload to wxString.
     */
    public ArrayList<String> decodeWeatherString() {
        return decodeWeatherString(wxString);
    }

    public String trend() {
        String str = rawText;
        // Returns "" when none of TEMPO, NOSIG or BECMG appears. The match stops at the first
        // "RMK", which is removed from the returned text.
        Pattern pattern = Pattern.compile("(TEMPO|NOSIG|BECMG).*?(RMK|$)");
        Matcher matcher = pattern.matcher(str);
        if(matcher.find()) {
            // Example: "... BECMG 2000 RMK AO2" gives "BECMG 2000 " with its trailing space,
            // because the lazy match ends at the first RMK. Without an RMK, the text up to the end
            // is returned.
            return matcher.group().replace("RMK", "");
        }
        return "";
    }

    /**
     * Returns a present primitive as text and null for a missing key; a JSON null or nested object
     * makes getAsString throw.
     */
    private String getStringValueFromJson(JsonElement elem){
        if (elem != null){
            return elem.getAsString();
        }
        return null;
    }
}
