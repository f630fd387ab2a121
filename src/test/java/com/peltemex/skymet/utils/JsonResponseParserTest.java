/*
 * Feeds createWeatherObject one hand-written stationWeather JSON with a METAR, a TAF and one
 * runway, then checks how fields are turned into typed values: the country code into a name,
 * string numbers into Integer and Float, "1" into a boolean, and single JSON objects into one-item
 * lists.
 */
package com.peltemex.skymet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peltemex.skymet.businessobjects.StationWeather;

import org.junit.Test;

public class JsonResponseParserTest {

    @Test
    public void stationJsonGivesStationWithMetarTafAndRunways() {
        StationWeather station = new JsonResponseParser().createWeatherObject("{\"stationWeather\":{"
                + "\"lat\":\"51.47\",\"lon\":\"-0.46\",\"icao\":\"EGLL\",\"ctry\":\"GB\",\"elv\":\"25\",\"rh\":\"80\","
                + "\"dAlt\":\"300\",\"pAlt\":\"200\",\"fl_isa\":\"0\",\"hasRadar\":\"1\","
                + "\"metar\":{\"raw_text\":\"EGLL 151220Z 24012KT 9999 FEW030 12/08 Q1012\",\"temp_c\":\"12.0\","
                + "\"sky_condition\":{\"@sky_cover\":\"FEW\",\"@cloud_base_ft_agl\":\"3000\"}},"
                + "\"taf\":{\"issue_time\":\"2024-01-15T11:00:00Z\",\"forecast\":{\"wind_speed_kt\":\"10\"}},"
                + "\"runwayList\":{\"dir1\":\"27R\",\"dir2\":\"09L\",\"height1\":80,\"height2\":77,\"length\":12799}}}");

        // ctry "GB" is given as the country name.
        assertEquals("UNITED KINGDOM", station.country);
        // elv arrives as the string "25" and comes out as an Integer.
        assertEquals(Integer.valueOf(25), station.elevation);
        // hasRadar "1" becomes true.
        assertTrue(station.hasRadar);
        assertEquals(-0.46, station.getLocation().longitude, 1e-9);
        // temp_c "12.0" becomes the Float 12.
        assertEquals(Float.valueOf(12f), station.metar.tempC);
        assertEquals("3000", station.metar.skyConditions.get(0).cloudBaseFtAgl);
        assertEquals("2024-01-15T11:00:00Z", station.taf.issueTime);
        // forecast is one object in the JSON, yet it becomes element 0 of a list.
        assertEquals(Integer.valueOf(10), station.taf.forecast.get(0).windSpeedKt);
        // The runway ends are put in ascending order, heights with them.
        assertEquals("09L", station.runwayList.get(0).dir1);
        // For 27R/09L with heights 80/77, dir1 becomes 09L and height1 becomes 77.
        assertEquals(77, station.runwayList.get(0).height1);
    }
}
