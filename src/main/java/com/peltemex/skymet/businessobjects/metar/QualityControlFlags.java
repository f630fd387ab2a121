/*
 * Copies the eight quality-control flag keys of one METAR from a JSON object into String fields,
 * leaving each null when its key is absent. Metar builds it from its quality_control_flags value.
 */
package com.peltemex.skymet.businessobjects.metar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class QualityControlFlags {
    /**
     * corrected, auto, auto_station, maintenance_indicator_on, no_signal, lightning_sensor_off
     * freezing_rain_sensor_off, present_weather_sensor_off
     */

    public String corrected;
    public String auto;
    public String autoStation;
    public String maintenanceIndicatorOn;
    public String noSignal;
    public String lightningSensorOff;
    public String freezingRainSensorOff;
    public String presentWeatherSensorOff;

    /**
     * Values are stored as their JSON text, e.g. JSON true becomes "true", so callers compare
     * strings rather than booleans. A null object leaves every flag null.
     */
    public QualityControlFlags(JsonObject jsonObject) {
        if (jsonObject != null) {

            /* Parsing corrected */
            corrected = getStringValueFromJson(jsonObject.get("corrected"));

            /* Parsing auto */
            auto = getStringValueFromJson(jsonObject.get("auto"));

            /* Parsing auto_station */
            autoStation = getStringValueFromJson(jsonObject.get("auto_station"));

            /* Parsing maintenance_indicator_on */
            maintenanceIndicatorOn = getStringValueFromJson(jsonObject.get("maintenance_indicator_on"));

            /* Parsing no_signal */
            noSignal = getStringValueFromJson(jsonObject.get("no_signal"));

            /* Parsing lightning_sensor_off */
            lightningSensorOff = getStringValueFromJson(jsonObject.get("lightning_sensor_off"));

            /* Parsing freezing_rain_sensor_off */
            freezingRainSensorOff = getStringValueFromJson(jsonObject.get("freezing_rain_sensor_off"));

            /* Parsing present_weather_sensor_off */
            presentWeatherSensorOff = getStringValueFromJson(jsonObject.get("present_weather_sensor_off"));
        }
    }

    /**
     * A missing key gives null, while a JSON null or nested value makes getAsString throw and
     * aborts the whole constructor.
     */
    private String getStringValueFromJson(JsonElement elem){
        if (elem != null){
            return elem.getAsString();
        }
        return null;
    }

}
