/*
 * Opens the map before each test, taps a station marker, builds the StationDetailsActivity that
 * the tap started, and reads the screen back as the text a user sees. The helpers run in order:
 * marker waits for the marker to exist, opened takes the last started intent and sets up that
 * activity, and tapStation waits until the title shows the station. The tests then check the RAW
 * and Decoded pages, progress after a failed load, the disabled radar tab, a unit changed in
 * settings, and the favourites star against both the database and the map's menu.
 */
package com.peltemex.skymet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.peltemex.skymet.activity.StationDetailSettingsActivity;
import com.peltemex.skymet.activity.StationDetailsActivity;
import com.peltemex.skymet.database.DatabaseHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Station details as a user reaches them: a tap on a station marker of the map opens
 * StationDetailsActivity with the station's RAW and Decoded pages from weather/detail.
 */
@RunWith(RobolectricTestRunner.class)
public class StationDetailsTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();
    private MapActivity map;

    @Before
    public void openMap() throws Exception {
        map = AppRun.openMap();
    }

    @Test
    public void tapOnStationShowsRawAndDecoded() {
        StationDetailsActivity details = tapStation("KJFK").get();

        assertEquals("KJFK-JFK", text(details.findViewById(R.id.txt_title)));
        assertTrue(text(details.findViewById(R.id.tv_metar_raw)).startsWith("KJFK "));
        assertTrue(text(details.findViewById(R.id.tv_taf_raw)).startsWith("TAF KJFK "));
        // 2 SM, overcast at 800 ft
        ImageView rule = details.findViewById(R.id.iv_flight_rule_metar_raw);
        assertEquals(R.drawable.ifr_label, shadowOf(rule.getDrawable()).getCreatedFromResId());
        String decoded = text(details.findViewById(R.id.lstDecodedView));
        // text() gives one line per visible TextView, so each substring spans neighbouring heading
        // and value rows.
        assertTrue(decoded, decoded.contains("Clouds\nOvercast at 800 feet\nTemperature\n8.3 ℃, dew point 7.2 ℃"));
        assertTrue(decoded, decoded.contains("Probability 30% between"));
        // runway 04L heads into the 040° wind gusting 22 kt
        assertTrue(decoded, decoded.contains("40° / 12 kts gusting 22 kts\n04L\n22 kt\n12079 ft"));
        // today's moonrise and moonset at the station; NA only for one the moon skips that day
        String moon = text(details.findViewById(R.id.txtMoonrise)) + text(details.findViewById(R.id.txtMoonset));
        // Each of the two parts may be a time or NA, and contains("LT") rejects the case where
        // both are NA.
        assertTrue(moon, moon.matches("(: \\d\\d:\\d\\d LT|: NA){2}") && moon.contains("LT"));
    }

    @Test
    public void aStationThatCannotBeLoadedEndsItsProgress() {
        // The marker is tapped while the server still runs and the server is stopped before the
        // details screen is built, so it is the screen's loads that fail, not the marker lookup.
        // Each of the two pages then has to hide its progress container, or the await is not met.
        AppRun.map(map).clickMarker(marker(map, "KJFK"));
        server.stop(); // the server can't be reached
        StationDetailsActivity details = opened(map, StationDetailsActivity.class).get();
        // RAW and Decoded
        for (Fragment page : details.getSupportFragmentManager().findFragmentById(R.id.fragment_station_details_contaner)
                .getChildFragmentManager().getFragments().subList(0, 2))
            assertTrue(AppRun.await(() -> page.getView().findViewById(R.id.progress_container).getVisibility() == View.GONE));
    }

    @Test
    public void radarTabIsDisabledForStationWithoutRadar() {
        StationDetailsActivity details = tapStation("KLGA").get();
        ViewGroup tabs = details.findViewById(R.id.tabs);
        androidx.viewpager.widget.ViewPager pager = details.findViewById(R.id.pager);

        // Index 2 is the radar tab: the click leaves the pager on page 0, and the tab's label is
        // drawn light grey.
        tabs.getChildAt(2).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.LTGRAY, ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0)).getCurrentTextColor());
        // Tab 1 still switches pages, so only the radar tab is blocked.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void unitChosenInSettingsShowsOnReturn() {
        ActivityController<StationDetailsActivity> details = tapStation("KJFK");
        details.get().findViewById(R.id.image_settings).performClick();
        StationDetailSettingsActivity settings = opened(details.get(), StationDetailSettingsActivity.class).get();
        // Details is paused and stopped while settings is in front, so the restart and resume
        // below are what bring in the new unit.
        details.pause().stop();

        settings.findViewById(R.id.btn_temperature_f).performClick();
        settings.onBackPressed();
        details.restart().resume();

        String decoded = text(details.get().findViewById(R.id.lstDecodedView));
        // The 7.2 ℃ dew point in Fahrenheit: 7.2 × 9/5 + 32 = 44.96.
        assertTrue(decoded, decoded.contains("℉, dew point 44.96 ℉\nQNH"));
    }

    @Test
    public void starAddsStationToFavouritesAndRemovesIt() {
        View star = tapStation("KJFK").get().findViewById(R.id.image_favorites);
        // Built on the map's context, so it reads the same favourites database that the star
        // writes.
        DatabaseHandler favourites = new DatabaseHandler(map);

        star.performClick();
        assertTrue(favourites.isStationAdded("KJFK"));
        // The map's favourites entry follows the star at once: selected after KJFK is added, not
        // selected after it is removed.
        assertTrue(map.findViewById(R.id.menu_lay_favorites).isSelected());
        star.performClick();
        assertFalse(favourites.isStationAdded("KJFK"));
        assertFalse(map.findViewById(R.id.menu_lay_favorites).isSelected());
    }

    /** Taps the station's marker; the details screen it opens, with the station loaded. */
    private ActivityController<StationDetailsActivity> tapStation(String code) {
        AppRun.map(map).clickMarker(marker(map, code));
        ActivityController<StationDetailsActivity> details = opened(map, StationDetailsActivity.class);
        // The title begins with the code once the station has loaded, which is what the callers
        // assert against.
        AppRun.await(() -> text(details.get().findViewById(R.id.txt_title)).startsWith(code));
        return details;
    }

    static Marker marker(MapActivity map, String titleStart) {
        GoogleMap googleMap = AppRun.map(map);
        // Markers can appear only after loading, so this waits first; if none ever matches, get()
        // throws NoSuchElementException.
        AppRun.await(() -> googleMap.getMarkers().stream().anyMatch(m -> m.getTitle().startsWith(titleStart)));
        return googleMap.getMarkers().stream().filter(m -> m.getTitle().startsWith(titleStart)).findFirst().get();
    }

    /** The screen the given one started last, which must be of the given type, created and shown. */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        // Robolectric takes the intent out of its started queue, so each call returns the next
        // activity started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The text a user sees in the view: its visible TextViews (a list's rows too), one a line. */
    static String text(View view) {
        // Invisible and gone views give empty text, so hidden rows never appear in the result.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ListView) {
            Adapter adapter = ((ListView) view).getAdapter();
            // Rows are built from the adapter without a recycled view, so rows beyond the screen
            // are included too.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++)
                text.append(text(adapter.getView(i, null, (ListView) view))).append("\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(text(((ViewGroup) view).getChildAt(i))).append("\n");
        }
        // Empty children leave blank lines, which are folded: children reading A, nothing and B
        // give "A\n\nB\n", which becomes "A\nB\n".
        return text.toString().replaceAll("\n+", "\n");
    }
}
