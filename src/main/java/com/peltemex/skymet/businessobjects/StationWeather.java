/*
 * Builds one station's weather record from a JSON object. Station facts, sun, moon and twilight
 * times, and derived values are copied from named keys, and the country code is turned into a name
 * through the country list table. Nested metar, taf and runwayList values are handed to Metar, Taf
 * and Gson-built Runway objects. Most values stay as the strings the JSON holds, while
 * coordinates, elevation and a few numbers are parsed. getLocation turns the parsed coordinates
 * into a map LatLng.
 */
package com.peltemex.skymet.businessobjects;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltemex.skymet.businessobjects.metar.Metar;
import com.peltemex.skymet.businessobjects.taf.Taf;
import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.commonfunctions.StaticValues;

import java.util.ArrayList;

public class StationWeather {

    public String stationName;
    public String ph;
    public String awosType;
    public String freq;
    /**
     * Filled only by the constructor and read through getLocation.
     */
    private double lat;
    private double lon;
    public String icao;
    public String iata;
    public String country;
    public String dst;
    public String sumTimePer;
    public String variation;
    public Integer elevation;
    public String timeZone;
    public String locTime;
    public String utcTime;
    public String srt_local;
    public String srt_utc;
    public String sst_local;
    public String sst_utc;
    public String mst_local;
    public String mst_utc;
    public String mrt_local;
    public String mrt_utc;
    public String mPhaseD;
    public String mPhaseP;
    public String mtwl_local;
    public String mtwl_utc;
    public String etwl_local;
    public String etwl_utc;
    public double rh;
    public double dAlt;
    public double pAlt;
    public String hIndex;
    public double fl_isa;
    public boolean hasRadar;

    public Metar metar;
    public Taf taf;
    public ArrayList<Runway> runwayList;

    /**
     * Written on each getLocation call and not read elsewhere in this class.
     */
    private LatLng location;

    /**
     * Builds a new LatLng from lat and lon on every call. When the constructor received a null
     * object, this is 0,0.
     */
    public LatLng getLocation() {
        LatLng latLng = new LatLng(lat, lon);
        location = latLng;
        return latLng;
    }

    public StationWeather(JsonObject jsonObject) {
        runwayList = new ArrayList<Runway>();
        // A null object leaves every field at its default except runwayList, which is already an
        // empty list.
        if (jsonObject != null) {
            /* Parsing STATION */
            lat = Double.parseDouble(getStringValueFromJson(jsonObject.get("lat")));
            lon = Double.parseDouble(getStringValueFromJson(jsonObject.get("lon")));
            icao = getStringValueFromJson(jsonObject.get("icao"));
            iata = getStringValueFromJson(jsonObject.get("iata"));
            stationName = (getStringValueFromJson(jsonObject.get("stationName")));
            String countryCode = getStringValueFromJson(jsonObject.get("ctry"));
            // country stays null when ctry is missing. Otherwise createKeyValue is called on the
            // country list on every construction, and the code is used as the lookup key.
            if(countryCode != null) {
                /* Converting country code to country name */
                country = CommonFunctions.createKeyValue(StaticValues.getCountryListJson()).get(countryCode);
            }
            dst = (getStringValueFromJson(jsonObject.get("dst")));
            sumTimePer = (getStringValueFromJson(jsonObject.get("sumTimePer")));
            variation = (getStringValueFromJson(jsonObject.get("var")));
            // elv must be whole-number text; a value such as "12.5" makes Integer.parseInt throw.
            elevation = Integer.parseInt(getStringValueFromJson(jsonObject.get("elv")));
            timeZone = (getStringValueFromJson(jsonObject.get("timeZone")));
            locTime = (getStringValueFromJson(jsonObject.get("locTime")));
            utcTime = (getStringValueFromJson(jsonObject.get("utcTime")));

            srt_local = (getStringValueFromJson(jsonObject.get("srt_local")));
            srt_utc = (getStringValueFromJson(jsonObject.get("srt_utc")));
            sst_local = (getStringValueFromJson(jsonObject.get("sst_local")));
            sst_utc = (getStringValueFromJson(jsonObject.get("sst_utc")));
            mst_local = (getStringValueFromJson(jsonObject.get("mst_local")));
            mst_utc = (getStringValueFromJson(jsonObject.get("mst_utc")));
            mrt_local = (getStringValueFromJson(jsonObject.get("mrt_local")));
            mrt_utc = (getStringValueFromJson(jsonObject.get("mrt_utc")));
            mPhaseD = (getStringValueFromJson(jsonObject.get("mPhaseD")));
            mPhaseP = (getStringValueFromJson(jsonObject.get("mPhaseP")));
            mtwl_local = (getStringValueFromJson(jsonObject.get("mtwl_local")));
            mtwl_utc = (getStringValueFromJson(jsonObject.get("mtwl_utc")));
            etwl_local = (getStringValueFromJson(jsonObject.get("etwl_local")));
            etwl_utc = (getStringValueFromJson(jsonObject.get("etwl_utc")));

            rh = Double.parseDouble(getStringValueFromJson(jsonObject.get("rh")));
            dAlt = Double.parseDouble(getStringValueFromJson(jsonObject.get("dAlt")));
            pAlt = Double.parseDouble(getStringValueFromJson(jsonObject.get("pAlt")));
            hIndex = (getStringValueFromJson(jsonObject.get("hIndex")));
            fl_isa = Double.parseDouble(getStringValueFromJson(jsonObject.get("fl_isa")));
            // Only the exact text "1" counts as radar; "0", "true" or "01" give false.
            hasRadar = getStringValueFromJson(jsonObject.get("hasRadar")).equals("1");



            /* Parsing Metar */
            if (jsonObject.get("metar") != null) {
                metar = new Metar(jsonObject.get("metar").getAsJsonObject());
            }

            /* Parsing Taf */
            if (jsonObject.get("taf") != null) {
                taf = new Taf(jsonObject.get("taf").getAsJsonObject());
            }

            /* Parsing RunwayList */

            if (jsonObject.get("runwayList") != null) {

                // runwayList may arrive either as an array or as a single object

                Gson gson = new GsonBuilder().create();
                if (jsonObject.get("runwayList") instanceof JsonArray) {
                    for (JsonElement runwayJsonElement : jsonObject.get("runwayList").getAsJsonArray()) {
                        // Gson maps keys to Runway fields by reflection. Each runway gets
                        // correctRunways before it is stored, and runways are stored in array
                        // order.
                        Runway runway = gson.fromJson(runwayJsonElement.getAsJsonObject(), Runway.class);
                        runway.correctRunways();
                        runwayList.add(runway);
                    }
                } else {
                    // A single object yields a one-entry list; a string or number here makes
                    // getAsJsonObject throw.
                    Runway runway = gson.fromJson(jsonObject.get("runwayList").getAsJsonObject(), Runway.class);
                    runway.correctRunways();
                    runwayList.add(runway);
                }
            }
        }
    }

    /**
     * Turns a present primitive into its text, e.g. the number 150 becomes "150". An absent key
     * gives null, while a JSON null or a nested object makes getAsString throw.
     */
    private String getStringValueFromJson(JsonElement elem){
        if (elem != null){
            return elem.getAsString();
        }
        return null;
    }

}
