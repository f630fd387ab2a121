/*
 * Checks that runway state groups at the end of a METAR's raw_text are found and decoded into
 * readable text.
 */
package com.peltemex.skymet.businessobjects.metar;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class MetarTest {

    @Test
    public void runwayStateGroupsAreFoundAndDecoded() {
        JsonObject json = new JsonObject();
        json.addProperty("raw_text", "UUEE 151230Z 00000MPS CAVOK M10/M12 Q1030 R88/590540 R24/29//95");
        Metar metar = new Metar(json);

        ArrayList<String> groups = metar.snowtams();
        // Each group loses its R and the slash after the runway: R88/590540 gives 88590540, and
        // R24/29//95 gives 2429//95, which keeps the // of an unreported depth.
        assertEquals(Arrays.asList("88590540", "2429//95"), groups);
        assertEquals("All runways: Wet snow, extent 51 to 100%, depth 5 mm, friction coefficient 0.40",
                metar.decodeSnowtam(groups.get(0)));
        assertEquals("RWY 24: Wet or water patches, extent 51 to 100%, depth not reported, braking action good",
                metar.decodeSnowtam(groups.get(1)));
    }
}
