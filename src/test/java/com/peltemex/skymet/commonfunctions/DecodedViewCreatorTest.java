/*
 * Checks the decoded METAR and TAF rows that DecodedViewCreator adds to a parent LinearLayout,
 * reading each row back as heading=value. Some rows take values from the JSON fields and others
 * from raw_text, such as the variable wind range, runway visual range, trend and remarks. Settings
 * are read from a preferences file that belongs to these tests, and only the keys a test writes
 * there differ from an empty file.
 */
package com.peltemex.skymet.commonfunctions;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltemex.skymet.R;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.businessobjects.metar.Metar;
import com.peltemex.skymet.businessobjects.taf.Taf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DecodedViewCreatorTest {

    private Context context;
    private SharedPreferences prefs;
    /**
     * Fresh for each test, so it holds only the rows from that test's single creator call.
     */
    private LinearLayout parent;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A preferences file that only these tests write, so no other stored settings change the
        // output.
        prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        parent = new LinearLayout(context);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void metarGivesOneRowPerSection() {
        // 200V280, R27L/1200U, NOSIG and RMK AO2 exist only in raw_text, so the wind, visibility,
        // trend and remarks rows are built partly from it.
        Metar metar = new Metar(json("{\"raw_text\":\"EGLL 151220Z 24012G22KT 200V280 6000 R27L/1200U -RA BR"
                + " FEW008 BKN025 12/10 Q1012 NOSIG RMK AO2\",\"wind_dir_degrees\":\"240\",\"wind_speed_kt\":\"12\","
                + "\"wind_gust_kt\":\"22\",\"visibility_statute_mi\":\"3.73\",\"wx_string\":\"-RA BR\",\"temp_c\":\"12.0\","
                + "\"dewpoint_c\":\"10.0\",\"altim_in_hg\":\"29.88\",\"sky_condition\":[{\"@sky_cover\":\"FEW\","
                + "\"@cloud_base_ft_agl\":\"800\"},{\"@sky_cover\":\"BKN\",\"@cloud_base_ft_agl\":\"2500\"}]}"));
        DecodedViewCreator.createMetarDecodedView(context, parent, metar, prefs);

        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Each METAR row holds its heading at child 0 and its value at child 1.
            LinearLayout row = (LinearLayout) parent.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText());
        }
        // The sections come in a fixed order: wind, visibility, weather, clouds, temperature, QNH,
        // trend, remarks. The runway range's U becomes "Trend: Up", and -RA BR becomes two weather
        // lines.
        assertEquals(Arrays.asList(
                "Wind=240\u00B0 / 12 knots\ngusting 22 knots\nvariable between 200 and 280",
                "Visibility=3.73 miles\nRWY 27L: 1200 meters. Trend: Up",
                "Weather=Light Rain\nMist",
                "Clouds=Few clouds at 800 feet\nBroken clouds at 2500 feet",
                "Temperature=12.0 \u2103, dew point 10.0 \u2103",
                "QNH=1012 hPa",
                "Trend=NOSIG ",
                "Remarks=AO2"), rows);
    }

    @Test
    public void tafGivesOneRowPerForecastGroup() {
        // Showing UTC keeps the Z times below independent of the machine's time zone; commit()
        // writes the value before the creator reads it.
        prefs.edit().putBoolean(StaticValues.IS_LOCAL_TIME, false).commit();
        // The station carries only the TAF this test builds.
        StationWeather station = new StationWeather(null);
        // Two groups: a base group, then a TEMPO group with a probability of 30%.
        station.taf = new Taf(json("{\"forecast\":[{\"fcst_time_from\":\"2024-01-15T12:00:00Z\","
                + "\"fcst_time_to\":\"2024-01-16T12:00:00Z\",\"wind_dir_degrees\":\"240\",\"wind_speed_kt\":\"12\","
                + "\"wind_gust_kt\":\"22\",\"visibility_statute_mi\":\"6.21\","
                + "\"sky_condition\":{\"@sky_cover\":\"SCT\",\"@cloud_base_ft_agl\":\"2500\"},"
                + "\"temperature\":{\"valid_time\":\"2024-01-15T15:00:00Z\",\"max_temp_c\":\"14\"},"
                + "\"turbulence_condition\":{\"@turbulence_intensity\":\"2\",\"@turbulence_min_alt_ft_agl\":\"0\","
                + "\"@turbulence_max_alt_ft_agl\":\"5000\"}},"
                + "{\"fcst_time_from\":\"2024-01-15T18:00:00Z\",\"fcst_time_to\":\"2024-01-15T22:00:00Z\","
                + "\"change_indicator\":\"TEMPO\",\"probability\":\"30\",\"visibility_statute_mi\":\"1.86\","
                + "\"wx_string\":\"+TSRA\",\"sky_condition\":{\"@sky_cover\":\"BKN\",\"@cloud_base_ft_agl\":\"800\"}}]}"));
        DecodedViewCreator.createTafDecodedView(context, parent, station, prefs);

        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View row = parent.getChildAt(i);
            // TAF rows are inflated layouts, so heading and values are found by id rather than by
            // child position.
            rows.add(((TextView) row.findViewById(R.id.txtForecastHead)).getText() + "="
                    + ((TextView) row.findViewById(R.id.txtForecastValues)).getText());
        }
        // Heading times read hour:minute Z with the day of the month in brackets. 6.21 mi shows as
        // 6 miles or more and 1.86 mi rounds to 2 miles. Turbulence intensity 2 reads Moderate and
        // +TSRA reads Heavy Thunderstorm with Rain, and the TEMPO group's values end with a
        // newline.
        assertEquals(Arrays.asList(
                "From 12:00 Z (15.) to 12:00 Z (16.)=240\u00B0 / 12 knots\ngusts to 22 knots\n6 miles or more\n"
                        + "Scattered clouds at 2500 feet\nMaximum 14\u00B0C at 15:00 Z (15.)\n"
                        + "Moderate Turbulence between 0 and 5000 feet",
                "Probability 30% Temporarily between 18:00 Z (15.) and 22:00 Z (15.)=2 miles\n"
                        + "Heavy Thunderstorm with Rain\nBroken clouds at 800 feet\n"), rows);
    }
}
