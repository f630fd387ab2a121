/*
 * Holds one cloud layer of a METAR, read as text from the '@sky_cover' and '@cloud_base_ft_agl'
 * keys. Its cover code is turned into words through decodeCloudsFromSkyCover, inherited from
 * Weather.
 */
package com.peltemex.skymet.businessobjects.metar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltemex.skymet.businessobjects.Weather;

public class SkyCondition extends Weather {
    /**
     * @sky_cover, @cloud_base_ft_agl
     */
    public String skyCover;
    public String cloudBaseFtAgl;

    public SkyCondition(JsonObject jsonObject) {
        if (jsonObject != null) {

            /* Parsing @sky_cover */
            skyCover = getStringValueFromJson(jsonObject.get("@sky_cover"));

            /* Parsing @cloud_base_ft_agl */
            cloudBaseFtAgl = getStringValueFromJson(jsonObject.get("@cloud_base_ft_agl"));
        }
    }


    public String decodeClouds() {
        return decodeCloudsFromSkyCover(skyCover);
    }

    private String getStringValueFromJson(JsonElement elem){
        if (elem != null){
            return elem.getAsString();
        }
        return null;
    }
}
