/*
 * Checks that Gson, with the Sigmets and Area deserializers registered, turns AIRSIGMET and
 * area.point into lists whether the JSON holds one object, an array or null.
 */
package com.peltemex.skymet.businessobjects;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class SigmetsTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Sigmets.class, new Sigmets.SigmetsDeserializer())
            .registerTypeAdapter(Area.class, new Area.AreaDeserializer())
            .create();

    @Test
    public void oneObjectOrAnArrayBothBecomeLists() {
        // A single AIRSIGMET object and a single point object each become a list of one; the
        // hazard's @type attribute lands in the plain field type.
        Sigmets one = gson.fromJson("{\"AIRSIGMET\":{\"id\":\"1\",\"airsigmet_type\":\"SIGMET\","
                + "\"hazard\":{\"@type\":\"TURB\",\"@severity\":\"MOD\"},"
                + "\"area\":{\"point\":{\"latitude\":\"1\",\"longitude\":\"2\"}},\"FIRCode\":\"KZNY\"}}", Sigmets.class);
        assertEquals(1, one.AIRSIGMET.size());
        assertEquals("TURB", one.AIRSIGMET.get(0).hazard.type);
        assertEquals("KZNY", one.AIRSIGMET.get(0).FIRCode);
        assertEquals(1, one.AIRSIGMET.get(0).area.point.size());

        Sigmets two = gson.fromJson("{\"AIRSIGMET\":[{\"id\":\"1\",\"area\":{\"point\":[{\"latitude\":\"1\",\"longitude\":\"2\"},"
                + "{\"latitude\":\"3\",\"longitude\":\"4\"}]}},{\"id\":\"2\"}]}", Sigmets.class);
        assertEquals(2, two.AIRSIGMET.size());
        assertEquals(2, two.AIRSIGMET.get(0).area.point.size());
        // An explicit null becomes an empty list, not a null field.
        assertEquals(0, gson.fromJson("{\"AIRSIGMET\":null}", Sigmets.class).AIRSIGMET.size());
    }
}
