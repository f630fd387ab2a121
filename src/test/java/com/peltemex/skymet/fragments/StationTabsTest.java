/*
 * Drives a station's details screen under Robolectric the way a user reaches it: the map opens,
 * the KJFK marker is clicked, the details activity that follows is taken, and a tab is tapped by
 * its index. Each test starts from open(), which can first record the SkyMet Pro purchase so paid
 * tabs unlock, and keeps the activity in the shared station field that the tap, click and text
 * helpers read. After every interaction the helpers call AppRun.await before anything is asserted.
 * The AppRun.Server rule answers the app's requests and can be stopped mid-test to make a load
 * fail.
 */
package com.peltemex.skymet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.peltemex.skymet.AppRun;
import com.peltemex.skymet.MapActivity;
import com.peltemex.skymet.R;
import com.peltemex.skymet.activity.NotamsScreenActivity;
import com.peltemex.skymet.activity.PurchaseActivity;
import com.peltemex.skymet.activity.StationDetailsActivity;
import com.peltemex.skymet.activity.WebcamDetail;
import com.peltemex.skymet.businessobjects.Notam;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The paid tabs of a station's details (radar, NOTAMs, webcams), reached as a user does: the map,
 * a tap on KJFK's marker, a tap on the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StationTabsTest {

    /**
     * A new server per test; aRadarThatCannotBeLoadedEndsItsProgress stops it after the screen is
     * open, so a later load fails.
     */
    @Rule
    public final AppRun.Server server = new AppRun.Server();
    /**
     * Set only by open(), so every test calls open() before tap, click or reading the screen.
     */
    private StationDetailsActivity station;

    /** KJFK's details opened from the map, at the tab; paid: the user owns SkyMet Pro. */
    private void open(boolean paid, int tab) {
        // The purchase is recorded before the map is opened; with paid false nothing is added and
        // paid tabs stay locked.
        if (paid)
            AppRun.owned().add("skymetpro");
        MapActivity map = AppRun.openMap();
        GoogleMap googleMap = AppRun.map(map);
        // Every marker whose title starts with "KJFK,," is clicked, and null titles are skipped so
        // the startsWith check cannot throw.
        for (Marker marker : googleMap.getMarkers())
            if (marker.getTitle() != null && marker.getTitle().startsWith("KJFK,,"))
                googleMap.clickMarker(marker);
        station = AppRun.next(map, StationDetailsActivity.class);
        tap(tab);
    }

    /**
     * The tab is a child index of R.id.tabs counted from 0; the tests use 2 for radar, 3 for
     * NOTAMs and 4 for webcams.
     */
    private void tap(int tab) {
        ((ViewGroup) station.findViewById(R.id.tabs)).getChildAt(tab).performClick();
        // An await whose condition holds at once; it runs after each tap before the test reads the
        // screen.
        AppRun.await(() -> true);
    }

    /**
     * Ids are clicked in the order given, so one call can open the filter, pick a format and close
     * it again.
     */
    private void click(int... ids) {
        for (int id : ids)
            station.findViewById(id).performClick();
        AppRun.await(() -> true);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void radarFramesShowTheTimeOfTheirUrlAndTheTypeSwitchesThem() throws Exception {
        open(true, 2);
        // The radar is child fragment 2 of the details container, matching tab index 2.
        RadarFragment radar = (RadarFragment) station.getSupportFragmentManager().findFragmentById(R.id.fragment_station_details_contaner)
                .getChildFragmentManager().getFragments().get(2);
        TextView time = station.findViewById(R.id.txtTime);
        // Waits until all ten precipitation frames are in and the time label shows something.
        assertTrue(AppRun.await(() -> radar.precipitation.size() == 10 && time.length() > 0));
        boolean shown = false;
        for (int i = 0; i < 10; i++) {
            // The frame URLs sit in private fields url1 to url10, so field number i + 1 belongs to
            // frame i.
            String url = ReflectionHelpers.getField(radar.radar.anim.precipitationUrls, "url" + (i + 1));
            // The four characters before the URL's last four are the frame's time: a URL ending in
            // 1230 plus a four-character suffix gives 12:30 UTC.
            String hhmm = url.substring(url.length() - 8, url.length() - 4);
            assertEquals(hhmm.substring(0, 2) + ":" + hhmm.substring(2) + " UTC", radar.precipitation.get(i).getImageTime());
            // At least one frame's time must be the one on the label.
            shown |= radar.precipitation.get(i).getImageTime().equals(time.getText().toString());
        }
        // A selected play/stop button means the frames are playing.
        assertTrue(shown && radar.ivPlayStop.isSelected());

        ((Spinner) station.findViewById(R.id.spinner1)).setSelection(1); // Velocity
        assertTrue(AppRun.await(() -> radar.velocity.size() == 10));
        // currentSource is private and records which URL set the radar is showing.
        assertEquals("velocity_url", ReflectionHelpers.getField(radar, "currentSource"));
        assertTrue(radar.ivPlayStop.isSelected());
        // A click on the playing button stops it and clears its selection.
        radar.ivPlayStop.performClick();
        assertFalse(radar.ivPlayStop.isSelected());

        // Reflectivity, and Precipitation before it loads: both start the frames, stop ends them
        Spinner spinner = station.findViewById(R.id.spinner1);
        spinner.setSelection(2);
        AppRun.await(() -> true);
        spinner.setSelection(0);
        // Precipitation is picked before reflectivity has finished; the wait passes only when
        // reflectivity has all ten frames and the source is back to precipitation.
        assertTrue(AppRun.await(() -> radar.reflectivity.size() == 10
                && "precipitation_url".equals(ReflectionHelpers.getField(radar, "currentSource"))));
        radar.ivPlayStop.performClick();
        // The label read just after stopping must stay the same once 1.5 s have passed and pending
        // work has run.
        String stopped = time.getText().toString();
        Thread.sleep(1500);
        AppRun.await(() -> true);
        assertEquals(stopped, time.getText().toString());
    }

    @Test
    public void aRadarThatCannotBeLoadedEndsItsProgress() {
        // Opened on tab 0 while the server is up; the radar tab is tapped only after the server is
        // stopped.
        open(true, 0);
        server.stop(); // the server can't be reached
        tap(2);
        View progress = station.getSupportFragmentManager().findFragmentById(R.id.fragment_station_details_contaner)
                .getChildFragmentManager().getFragments().get(2).getView().findViewById(R.id.progress_container);
        // The progress container has to reach GONE even though no frame loads.
        assertTrue(AppRun.await(() -> progress.getVisibility() == View.GONE));
    }

    @Test
    public void aFilterChangesTheNotamsAndTheTitleAndTheReportIsShared() {
        open(true, 3);
        TextView title = station.findViewById(R.id.notams_list_header_label);
        ListView list = station.findViewById(R.id.notams_listview);
        // Seven of seven shown means every NOTAM is listed before the filter is changed.
        assertTrue(AppRun.await(() -> title.getText().toString().equals("7 of 7")));
        click(R.id.notam_filter_button, R.id.notam_format_button_icao, R.id.notam_filter_button);
        // With the ICAO format chosen, four of the seven remain.
        assertEquals("4 of 7", title.getText().toString());
        assertEquals(5, list.getCount()); // and the pull header
        for (int i = 1; i < 5; i++)
            assertEquals("ICAO", ((Notam) list.getItemAtPosition(i)).type);

        // The row as drawn in raw mode is kept so it can be handed back to the adapter as a reused
        // view below.
        View rawRow = list.getChildAt(1);
        click(R.id.notam_report_button);
        // Waits for the report layout to bind row 1 with its from-date.
        assertTrue(AppRun.await(() -> list.getChildCount() > 1 && text(list.getChildAt(1), R.id.notam_raw_fromDate).length() > 0));
        Notam first = (Notam) list.getItemAtPosition(1);
        // Dates are prefixed with "From : " and "To : " followed by the NOTAM's own start and end
        // strings.
        assertEquals("From : " + first.startTimeString, text(list.getChildAt(1), R.id.notam_raw_fromDate));
        assertEquals("To : " + first.endTimeString, text(list.getChildAt(1), R.id.notam_raw_toDate));
        // a row drawn raw and bound again as report shows the heading, the text and both dates
        ViewGroup again = (ViewGroup) list.getAdapter().getView(1, rawRow, list);
        // Child 2 of the rebound row must be GONE and every other child VISIBLE.
        for (int i = 0; i < again.getChildCount(); i++)
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, again.getChildAt(i).getVisibility());

        click(R.id.notam_share_button);
        // Sharing starts an ACTION_SEND intent whose subject names the station.
        Intent mail = shadowOf(station).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("NOTAM KJFK:", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body starts with a newline, then the first NOTAM's id and text, each followed by a
        // newline.
        assertTrue(body.startsWith("\n" + first.notamId + "\n" + first.text + "\n"));
        assertTrue(body.endsWith("\nThis data is provided as is. Do not rely on this data for flight planning."));
    }

    @Test
    public void tickedNotamsAreCountedAndCleared() {
        open(true, 3);
        TextView cleared = station.findViewById(R.id.notam_clear_button);
        ListView list = station.findViewById(R.id.notams_listview);
        assertTrue(AppRun.await(() -> list.getChildCount() > 3));
        // Row 3 is clicked twice, so it ends unticked and only rows 1 and 2 stay ticked, which
        // gives Cleared(2).
        for (int row : new int[]{1, 2, 3, 3})
            list.getChildAt(row).performClick();
        assertEquals("Cleared(2)", cleared.getText().toString());
        // the filter leaves out the second, a US NOTAM: only the ticked ones shown count
        click(R.id.notam_filter_button, R.id.notam_format_button_icao, R.id.notam_filter_button);
        // With row 2 filtered out, only row 1 still counts.
        assertEquals("Cleared(1)", cleared.getText().toString());
        click(R.id.notam_clear_button);
        assertEquals("Cleared(0)", cleared.getText().toString());
        // After clearing, a row can be ticked again, and the count starts over from 0.
        list.getChildAt(2).performClick();
        assertEquals("Cleared(1)", cleared.getText().toString());
    }

    @Test
    public void webcamsListTheirRowsAndOpenTheViewerAtTheTappedOne() throws Exception {
        open(true, 4);
        ListView list = station.findViewById(R.id.list);
        // More than one child means at least two webcam rows are drawn.
        assertTrue(AppRun.await(() -> list.getChildCount() > 1));
        View row = list.getChildAt(1);
        assertEquals("Rockaway Beach", text(row, R.id.tv_webcam_title));
        // The list row has a blank line between city and distance; the viewer page below uses a
        // single newline.
        assertEquals("Queens\n\nDistance from station: 7 km", text(row, R.id.tv_webcam_the_rest));
        assertEquals("12 minutes ago", text(row, R.id.tv_time_ago));

        // Position 1 is passed as the tapped item, so the viewer must open on page 1.
        list.performItemClick(row, 1, 1);
        // the third webcam comes without its city
        Intent intent = shadowOf(station).getNextStartedActivity();
        // The "from" extra carries the webcams as JSON; the third entry loses its city before the
        // viewer is built from the edited JSON.
        JSONObject from = new JSONObject(intent.getStringExtra("from"));
        JSONObject third = from.getJSONObject("webcams").getJSONArray("webcam").getJSONObject(2);
        third.remove("city");
        WebcamDetail viewer = Robolectric.buildActivity(WebcamDetail.class, intent.putExtra("from", from.toString())).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        AppRun.await(() -> true);
        assertEquals("KJFK", viewer.getActionBar().getTitle());
        // Four pages, one per webcam in the JSON.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // which is how page 1 is found.
        View page = viewer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        assertEquals("Rockaway Beach", text(page, R.id.tv_title));
        assertEquals("Queens\nDistance from station: 7 km", text(page, R.id.tv_rest_of_it));
        assertEquals("12 minutes ago", text(page, R.id.tv_time_span));
        page = viewer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView();
        // The page for the webcam without a city still shows its title.
        assertEquals(third.getString("title"), text(page, R.id.tv_title));
    }

    @Test
    public void theNotamsScreenListsTheNotamsOfItsStation() {
        // Built straight from an intent carrying the station code, without going through the map.
        NotamsScreenActivity screen = Robolectric.buildActivity(NotamsScreenActivity.class,
                new Intent().putExtra("stationcode", "KJFK")).setup().get();
        TextView title = screen.findViewById(R.id.notams_list_header_label);
        assertTrue(AppRun.await(() -> title.getText().toString().equals("7 of 7")));
    }

    @Test
    public void unpaidAPaidTabOpensTheUpgradeScreenAndReturnsToTheLastFreeTab() {
        // Unpaid, opened on tab 1, which is the last free tab before the paid one tapped below.
        open(false, 1);
        ViewPager pager = station.findViewById(R.id.pager);
        // Cancel; Upgrade and then the store's purchase not completed
        for (int answer : new int[]{R.id.text_cancel, R.id.text_upgrade}) {
            // Each pass taps NOTAMs again; the pager moves to 3 before the upgrade screen answers.
            tap(3);
            assertEquals(3, pager.getCurrentItem());
            // The upgrade screen is started for a result, so its outcome returns to the details
            // activity.
            Intent upgrade = shadowOf(station).getNextStartedActivityForResult().intent;
            assertEquals(PurchaseActivity.class.getName(), upgrade.getComponent().getClassName());
            PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, upgrade).setup().get();
            purchase.findViewById(answer).performClick();
            // The purchase screen's result code and intent are delivered back to the details
            // activity, as the system would.
            shadowOf(station).receiveResult(upgrade, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
            AppRun.await(() -> true);
            // After either answer, the pager and the selected tab are back on 1.
            assertEquals(1, pager.getCurrentItem());
            assertTrue(((ViewGroup) station.findViewById(R.id.tabs)).getChildAt(1).isSelected());
        }
    }
}
