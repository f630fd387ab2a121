/*
 * Turns TAF data held in StationWeather and Forecast objects into display text, with one static
 * method per forecast element. Each method returns an empty string for a null forecast. Multiple
 * pieces are joined with the caller's newLineString, which is inserted only after text that is not
 * blank. Times go through CommonFunctions with the station's time zone, its DST value and the
 * local-time preference. Units follow the passed SharedPreferences.
 */
package com.peltemex.skymet.Decoder;

import android.content.SharedPreferences;

import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.businessobjects.taf.Forecast;
import com.peltemex.skymet.businessobjects.taf.IcingCondition;
import com.peltemex.skymet.businessobjects.taf.SkyCondition;
import com.peltemex.skymet.businessobjects.taf.Temperature;
import com.peltemex.skymet.businessobjects.taf.TurbulenceCondition;
import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.commonfunctions.DecodedViewCreator;
import com.peltemex.skymet.commonfunctions.StaticValues;

public class TafDecoder {

    /**
     * Builds "issued at <issue>", a line break, then "from <start> to <end>". All three times are
     * formatted with the same local-time preference, time zone and DST.
     */
    public static String getTafIssuedAt(StationWeather stationWeather, SharedPreferences preferences, String newLineString){

        return "issued at " + CommonFunctions.formatDTZ(
                stationWeather.taf.issueTime, preferences,
                StaticValues.IS_LOCAL_TIME, stationWeather.timeZone, stationWeather.dst)

                + newLineString + "from "+ CommonFunctions.formatDTZ(
                        stationWeather.taf.validTimeFrom, preferences,
                        StaticValues.IS_LOCAL_TIME, stationWeather.timeZone, stationWeather.dst)

                + " to " + CommonFunctions.formatDTZ(
                        stationWeather.taf.validTimeTo, preferences,
                        StaticValues.IS_LOCAL_TIME, stationWeather.timeZone, stationWeather.dst);
    }

    public static String getTafWind(Forecast forecast, String newLineString){
        String strWind = "";
        if (forecast == null){
            return "";
        }

        // The direction is printed only when the speed is above zero, so a calm wind gives no
        // direction text. %03d pads the direction, so 90 degrees and 12 knots becomes "090° / 12
        // knots".
        if (forecast.windSpeedKt != null && forecast.windSpeedKt > 0) {
            strWind = String.format("%03d", forecast.windDirDegrees)
                    + DecodedViewCreator.DEGREE_SYMBOL + " / " + forecast.windSpeedKt + " knots";
        }
        // Gusts go on their own line after the wind. For example, 270 degrees at 12 knots with
        // gusts of 20 gives "270° / 12 knots", a line break, then "gusts to 20 knots". With no
        // steady wind, only the gust text is returned.
        if (forecast.windGustKt != null && forecast.windGustKt > 0) {
            if (strWind.trim().length() > 0) {
                strWind = strWind + newLineString;
            }
            strWind = strWind + "gusts to " + forecast.windGustKt + " knots";
        }

        return strWind;
    }

    public static String getTafVisibility(Forecast forecast, SharedPreferences preferences, String newLineString){
        String strVisibility = "";
        if (forecast == null){
            return "";
        }

        if (forecast.visibilityStatuteMi != null) {
            // 6.21 statute miles is about 10 km, so values at or above it are capped to a fixed
            // phrase. Miles is the default when the preference is unset.
            if (forecast.visibilityStatuteMi >= 6.21) {
                if(preferences.getBoolean(StaticValues.IS_VISIBILITY_IN_MILES, true)) {
                    strVisibility = strVisibility + "6 miles or more";
                }
                else{
                    strVisibility = strVisibility +  "10 km or more";
                }
            } else {
                // Below the cap, conversion and unit choice are delegated to getMilesToKm with the
                // same preferences.
                strVisibility = strVisibility + CommonFunctions.getMilesToKm(forecast.visibilityStatuteMi, preferences);
            }
        }

        // Vertical visibility is added on its own line, after the horizontal value if there is
        // one, or alone if there is not.
        if (forecast.vertVisFt != null) {
            if (strVisibility.trim().length() > 0) {
                strVisibility = strVisibility + newLineString;
            }
            strVisibility = strVisibility + "Vertical visibility " + forecast.vertVisFt + " feet";
        }
        return strVisibility;
    }

    public static String getTafWeather(Forecast forecast, String newLineString){
        String strWeather = "";
        if (forecast == null){
            return "";
        }
        if(forecast.wxString != null){
            // Each phrase produced by decodeWeatherString goes on its own line; a null wxString
            // yields an empty result.
            for (String str : forecast.decodeWeatherString()) {
                if (strWeather.trim().length() > 0) {
                    strWeather = strWeather + newLineString;
                }
                strWeather = strWeather + str;
            }
        }
        return strWeather;
    }

    public static String getTafClouds(Forecast forecast, String newLineString){
        String strClouds = "";
        if (forecast == null){
            return "";
        }

        // The separator is added before each layer's cover is checked. So a clear-sky code after a
        // cloud layer still lands on a new line, and the break then ignores any later layers.
        for (int i = 0; i < forecast.skyConditions.length; i++) {
            if (strClouds.trim().length() > 0) {
                strClouds = strClouds + newLineString;
            }
            if (forecast.skyConditions[i].skyCover.contains("CLR")) {
                strClouds = strClouds + "Clear Skies";
                break;
            }
            if (forecast.skyConditions[i].skyCover.contains("SKC")) {
                strClouds = strClouds + "Skies clear";
                break;
            }
            if (forecast.skyConditions[i].skyCover.contains("NSC")) {
                strClouds = strClouds + "No Significant Clouds";
                break;
            }

            // A layer without a cloud base is printed as "at 0 feet".
            int ftAGL = 0;
            if (forecast.skyConditions[i].cloudBaseFtAgl != null) {
                ftAGL = forecast.skyConditions[i].cloudBaseFtAgl;
            }

            // For example, a layer whose decodeClouds text is D with a base of 3000 appends "D at
            // 3000 feet".
            strClouds = strClouds + forecast.skyConditions[i].decodeClouds() + " at " + ftAGL + " feet";

        }
        return strClouds;
    }

    public static String getTafTemp(Forecast forecast, SharedPreferences preferences, String timeZone, String dst, String newLineString){
        String strTemp = "";
        if (forecast == null){
            return "";
        }

        // Each entry contributes "Minimum", "Maximum" and an "at" time when those fields are
        // present, each followed by a trailing space.
        for (int i = 0; i < forecast.temperatures.length; i++) {
            String strDisplay = "";

            if (forecast.temperatures[i].minTempC != null) {
                strDisplay = strDisplay + "Minimum " + forecast.temperatures[i].minTempC + StaticValues.degree + "C ";
            }
            if (forecast.temperatures[i].maxTempC != null) {
                strDisplay = strDisplay + "Maximum " + forecast.temperatures[i].maxTempC + StaticValues.degree + "C ";
            }

            if (forecast.temperatures[i].validTime != null) {
                // Uses formatDateDTZ with the caller-supplied time zone and DST rather than those
                // of StationWeather.
                strDisplay = strDisplay + "at " + CommonFunctions.formatDateDTZ(forecast.temperatures[i].validTime, preferences, StaticValues.IS_LOCAL_TIME, timeZone, dst);
            }
            // A line break is added only when both this entry's text and the text so far are not
            // blank, so entries with no fields add nothing.
            if (strDisplay.trim().length() > 0 && strTemp.trim().length() > 0) {
                strTemp = strTemp + newLineString  + strDisplay;
            }
            else {
                strTemp = strTemp + strDisplay;
            }

        }
        return strTemp;
    }

    public static String getTafIcing(Forecast forecast, String newLineString){

        String strIcing = "";
        if (forecast == null){
            return "";
        }

        for (int i = 0; i < forecast.icingConditions.length; i++) {
            // A separator is added only when there is earlier text and this entry has at least one
            // altitude to print.
            if (strIcing.trim().length() > 0 && (forecast.icingConditions[i].icingMinAltFtAgl != null
                    || forecast.icingConditions[i].icingMaxAltFtAgl != null)) {
                strIcing = strIcing + newLineString;
            }

            // An icing entry with neither altitude adds no text and no separator.
            if (forecast.icingConditions[i].icingMinAltFtAgl != null && forecast.icingConditions[i].icingMaxAltFtAgl != null) {
                // For example, an entry with a minimum of 2000 and a maximum of 8000 gives its
                // decodeIcing text followed by " between 2000 and 8000 feet".
                strIcing = strIcing + forecast.icingConditions[i].decodeIcing() +
                        " between " + forecast.icingConditions[i].icingMinAltFtAgl + " and " +
                        forecast.icingConditions[i].icingMaxAltFtAgl + " feet";
            } else if (forecast.icingConditions[i].icingMinAltFtAgl != null) {
                strIcing = strIcing + forecast.icingConditions[i].decodeIcing() +
                        " above " + forecast.icingConditions[i].icingMinAltFtAgl + " feet";
            } else if (forecast.icingConditions[i].icingMaxAltFtAgl != null) {
                strIcing = strIcing + forecast.icingConditions[i].decodeIcing() +
                        " below " + forecast.icingConditions[i].icingMaxAltFtAgl + " feet";
            }

        }
        return strIcing;
    }

    public static String getTafTurbulence(Forecast forecast, String newLineString){
        String strTurbulence = "";
        if (forecast == null){
            return "";
        }
        // Uses the same separator and altitude rules as getTafIcing, applied to the turbulence
        // fields and decodeTurbulence.
        for (int i = 0; i < forecast.turbulenceConditions.length; i++) {

            if (strTurbulence.trim().length() > 0 && (forecast.turbulenceConditions[i].turbulenceMinAltFtAgl != null
                    || forecast.turbulenceConditions[i].turbulenceMaxAltFtAgl != null)) {
                strTurbulence = strTurbulence + newLineString;
            }
            // A turbulence entry with neither altitude adds no text and no separator. "between",
            // "above" or "below" depends on which altitudes are present.
            if (forecast.turbulenceConditions[i].turbulenceMinAltFtAgl != null &&
                    forecast.turbulenceConditions[i].turbulenceMaxAltFtAgl != null) {
                strTurbulence = strTurbulence + forecast.turbulenceConditions[i].decodeTurbulence() +
                        " between " + forecast.turbulenceConditions[i].turbulenceMinAltFtAgl + " and " +
                        forecast.turbulenceConditions[i].turbulenceMaxAltFtAgl + " feet";
            } else if (forecast.turbulenceConditions[i].turbulenceMinAltFtAgl != null) {
                strTurbulence = strTurbulence + forecast.turbulenceConditions[i].decodeTurbulence() +
                        " above " + forecast.turbulenceConditions[i].turbulenceMinAltFtAgl + " feet";
            } else if (forecast.turbulenceConditions[i].turbulenceMaxAltFtAgl != null) {
                strTurbulence = strTurbulence + forecast.turbulenceConditions[i].decodeTurbulence() +
                        " below " + forecast.turbulenceConditions[i].turbulenceMaxAltFtAgl + " feet";
            }

        }
        return strTurbulence;
    }

}
