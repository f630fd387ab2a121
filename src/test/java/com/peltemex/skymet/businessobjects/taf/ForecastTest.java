/*
 * Checks how Forecast reads one TAF forecast group from JSON and which flight rule it derives from
 * it.
 */
package com.peltemex.skymet.businessobjects.taf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.peltemex.skymet.utils.Enums;

import org.junit.Test;

public class ForecastTest {

    private static Forecast forecast(String json) {
        return new Forecast(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void missingKeysAndNonNumbersStayNull() {
        // VRB and 6+ are not plain numbers, so their fields stay null, as does the absent gust;
        // the SKC layer carries no base.
        Forecast f = forecast("{\"wind_dir_degrees\":\"VRB\",\"wind_speed_kt\":\"3\",\"visibility_statute_mi\":\"6+\","
                + "\"sky_condition\":{\"@sky_cover\":\"SKC\"}}");
        assertNull(f.windDirDegrees);
        assertEquals(Integer.valueOf(3), f.windSpeedKt);
        assertNull(f.visibilityStatuteMi);
        assertNull(f.windGustKt);
        assertNull(f.skyConditions[0].cloudBaseFtAgl);
        // With no temperature key the array is empty rather than null.
        assertEquals(0, f.temperatures.length);
    }

    @Test
    public void flightRuleIsTheWorseOfVisibilityAndLayers() {
        // A FEW layer at 500 ft does not lower the category, so 6.21 mi alone gives VFR.
        assertEquals(Enums.FlightRules.VFR, forecast("{\"visibility_statute_mi\":\"6.21\","
                + "\"sky_condition\":{\"@sky_cover\":\"FEW\",\"@cloud_base_ft_agl\":\"500\"}}").getFlightRule());
        // 4 mi alone would be MVFR, but the BKN layer at 800 ft is IFR, and the worse of the two
        // wins.
        assertEquals(Enums.FlightRules.IFR, forecast("{\"visibility_statute_mi\":\"4\",\"sky_condition\":["
                + "{\"@sky_cover\":\"SCT\",\"@cloud_base_ft_agl\":\"4000\"},"
                + "{\"@sky_cover\":\"BKN\",\"@cloud_base_ft_agl\":\"800\"}]}").getFlightRule());
        // Half a mile with no layers is LIFR.
        assertEquals(Enums.FlightRules.LIFR, forecast("{\"visibility_statute_mi\":\"0.5\"}").getFlightRule());
    }
}
