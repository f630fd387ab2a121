package com.peltemex.skymet.weatherloaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.peltemex.skymet.R;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.server.DataServer;
import com.peltemex.skymet.utils.SearchCriteria;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The station detail job as AsyTaskGlobal runs it (StationDetailsLoader, WeatherLoader,
 * JsonResponseParser), against the data server replacement on the port of base_url.
 */
@RunWith(RobolectricTestRunner.class)
public class StationDetailsLoaderTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = DataServer.start(Uri.parse(context.getString(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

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
    }
}
