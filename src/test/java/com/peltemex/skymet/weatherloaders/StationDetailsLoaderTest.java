package com.peltemex.skymet.weatherloaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peltemex.skymet.AppRun;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.utils.SearchCriteria;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The station detail job as AsyTaskGlobal runs it (StationDetailsLoader, WeatherLoader,
 * JsonResponseParser), against the data server replacement on the port of base_url.
 */
@RunWith(RobolectricTestRunner.class)
public class StationDetailsLoaderTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Test
    public void kennedyComesWithItsMetarTafAndRunways() {
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setCommaSeparatedStations("KJFK");

        StationWeather weather = (StationWeather) new StationDetailsLoader().getWeatherDetails(searchCriteria, null);

        assertEquals("KJFK", weather.icao);
        assertEquals("UNITED STATES", weather.country);
        assertEquals(4, (int) weather.elevation);
        assertEquals(40.6398, weather.getLocation().latitude, 1e-6);
        assertTrue(weather.hasRadar);
        // 2 SM and overcast at 800 ft
        assertEquals("IFR", weather.metar.flightCategory);
        assertEquals(800, Integer.parseInt(weather.metar.skyConditions.get(0).cloudBaseFtAgl));
        assertEquals("AO2 SLP132 T00830072", weather.metar.remarks());
        assertEquals(5, weather.taf.forecast.size());
        assertEquals("TEMPO", weather.taf.forecast.get(1).changeIndicator);
        assertEquals(30, (int) weather.taf.forecast.get(2).probability);
        assertEquals(3, weather.runwayList.size());
        // 31R/13L is put in ascending order
        assertEquals("13L", weather.runwayList.get(2).dir1);

        // a code the server does not know is answered 404: no station, and no empty body parsed
        searchCriteria.setCommaSeparatedStations("KXYZ");
        assertNull(new StationDetailsLoader().getWeatherDetails(searchCriteria, null));
    }
}
