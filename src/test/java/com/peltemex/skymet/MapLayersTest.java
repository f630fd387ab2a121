/*
 * Tests the paid weather layers on the map, with native graphics so wind arrow bitmaps can be
 * compared pixel by pixel. Most layer tests start from paidMap: it owns "skymetpro", waits until
 * PreferenceManager reports the purchase, then opens the layer's menu row and flips its toggle.
 * Results are read back from the GoogleMap's markers and polygons through the markers, ids and
 * shown helpers. Settings screens are reached with openSettings and left with back, which then
 * calls the map's onRestart as returning to it would. Other tests check the altitude readout,
 * CustomSlider on its own, and that an unpaid user is sent to PurchaseActivity and stays unpaid
 * after a cancelled purchase.
 */
package com.peltemex.skymet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.peltemex.skymet.activity.CloudIceSettings;
import com.peltemex.skymet.activity.PirepSettings;
import com.peltemex.skymet.activity.PurchaseActivity;
import com.peltemex.skymet.activity.SigmetSettings;
import com.peltemex.skymet.customviews.CustomSlider;
import com.peltemex.skymet.persistance.PreferenceManager;
import com.peltemex.skymet.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The paid layers, each switched on from its menu row, the altitude slider's readout, and the
 * purchase gate. Native graphics, so wind arrows compare by their pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapLayersTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Test
    public void windArrowsAtTheLevelForGridPointsInView() {
        MapActivity map = paidMap(R.id.menu_lay_wind, R.id.tog_wind);
        GoogleMap gmap = AppRun.map(map);
        // Waits for the first wind marker before reading the visible bounds; arrows are expected
        // only at grid points inside them.
        assertTrue(AppRun.await(() -> !markers(gmap, "wind", false).isEmpty()));
        LatLngBounds view = gmap.getProjection().getVisibleRegion().latLngBounds;
        List<String> grid = new ArrayList<>(); // the data's 1° grid, 39..46N 80..71W
        // Builds the expected positions in the markers' order, latitude outer and longitude inner,
        // keeping a point only if it lies within the bounds, edges included.
        for (int lat = 39; lat <= 46; lat++)
            for (int lng = -80; lng <= -71; lng++)
                if (lat <= view.northeast.latitude && lat >= view.southwest.latitude && lng >= view.southwest.longitude && lng <= view.northeast.longitude)
                    grid.add(new LatLng(lat, lng).toString());
        List<Marker> arrows = markers(gmap, "wind", false);
        // Compared as whole lists, so order and count must match, not only membership.
        assertEquals(grid.toString(), arrows.stream().map(m -> m.getPosition().toString()).toList().toString());
        // 41N 74W at FL 225 (the FL 180 level): from 258° at 34 kt, shown as 35
        Marker arrow = arrows.get(grid.indexOf(new LatLng(41, -74).toString()));
        // sameAs compares pixels, so the expected arrow is drawn by the same Utils call with speed
        // 35 and direction "258".
        assertTrue(arrow.getIcon().getBitmap().sameAs(Utils.getRotatedBitmap(map, 35, "258")));
    }

    @Test
    public void sigmetSettingHidesItsKind() {
        MapActivity map = paidMap(R.id.menu_lay_sigmets, R.id.tog_sigmet);
        GoogleMap gmap = AppRun.map(map);
        // at FL 225: the convective SIGMET S1 (south edge 39.5) and the turbulence AIRMET A1 (40.0)
        assertTrue(AppRun.await(() -> shown(gmap).equals("[39.5, 40.0]")));
        // Turning turbulence off in SigmetSettings should hide A1 alone.
        SigmetSettings settings = openSettings(map, R.id.menu_lay_sigmets, R.id.iv_sigmets_settings, SigmetSettings.class);
        settings.findViewById(R.id.btn_turb_off).performClick();
        back(settings, map);
        // A1 is hidden, not removed: only 39.5 is still visible while the map still holds both
        // polygons.
        assertTrue(AppRun.await(() -> shown(gmap).equals("[39.5]") && gmap.getPolygons().size() == 2));
    }

    @Test
    public void pirepSettingHidesItsKind() {
        MapActivity map = paidMap(R.id.menu_lay_pireps, R.id.tog_pirepswind);
        GoogleMap gmap = AppRun.map(map);
        // Four PIREP markers visible before any setting changes.
        assertTrue(AppRun.await(() -> markers(gmap, "_pirep", true).size() == 4));
        // the first report drawn (P105, FL 45) sized the shared marker view; the last, P101, fits it whole
        TextView level = ReflectionHelpers.getField(map, "markerCodePireps");
        assertEquals("FL 120", level.getText().toString());
        assertEquals(1, level.getLineCount());
        // Turning turbulence off in PirepSettings, with the map restarted afterwards by back.
        PirepSettings settings = openSettings(map, R.id.menu_lay_pireps, R.id.iv_pirep_settings, PirepSettings.class);
        settings.findViewById(R.id.btn_turbulance_off).performClick();
        back(settings, map);
        // P101 reports turbulence; P102 is urgent, shown whatever the settings
        assertTrue(AppRun.await(() -> ids(markers(gmap, "_pirep", true)).equals("[P102, P103, P105]")
                && ids(markers(gmap, "_pirep", false)).equals("[P101, P102, P103, P105]")));
    }

    /** Two reports at one place both go when the layer is switched off; a reload whose answer is no JSON clears it. */
    @Test
    public void pirepReloadsLeaveNoOldMarker() {
        // Two reports that differ only by id, both at one position.
        String report = "{\"lat\":\"40.7\",\"lon\":\"-73.8\",\"alt\":\"8000\",\"ptype\":\"PIREP\",\"id\":";
        // The reports path gets this answer before the map opens, so the first load uses it.
        server.answer("/pireps", "{\"pirepSummary\":[" + report + "\"P1\"}," + report + "\"P2\"}]}");
        MapActivity map = paidMap(R.id.menu_lay_pireps, R.id.tog_pirepswind);
        GoogleMap gmap = AppRun.map(map);
        assertTrue(AppRun.await(() -> markers(gmap, "_pirep", false).size() == 2));
        map.findViewById(R.id.tog_pirepswind).performClick();
        // Counted with hidden markers included, so both markers must be removed from the map, not
        // just hidden.
        assertEquals(0, markers(gmap, "_pirep", false).size());

        map.findViewById(R.id.tog_pirepswind).performClick();
        assertTrue(AppRun.await(() -> markers(gmap, "_pirep", false).size() == 2));
        // From here the reports path answers with HTML, which is not JSON.
        server.answer("/pireps", "<html>Service unavailable</html>");
        // Moving the camera asks for a reload; the looper clock is advanced 600 ms so a reload
        // scheduled after the move can run.
        gmap.dragCamera(CameraUpdateFactory.zoomTo(7));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The old markers must be gone, hidden ones included, once the bad answer arrives.
        assertTrue(AppRun.await(() -> markers(gmap, "_pirep", false).isEmpty()));
    }

    @Test
    public void cloudAndIcingCells() {
        MapActivity map = paidMap(R.id.menu_lay_clouds_and_ice, R.id.tog_cloud_ice);
        GoogleMap gmap = AppRun.map(map);
        assertTrue(AppRun.await(() -> !gmap.getPolygons().isEmpty()));
        // 41N 74W at the FL 180 level: 252 K (-21 °C: light grey), cloud cover 0.7 as alpha
        Polygon cell = gmap.getPolygons().stream().filter(p -> p.getPoints().get(0).equals(new LatLng(41.5, -74.5))).findFirst().get();
        // The cell is the 1° square around 41N 74W, corners from the north-west clockwise:
        // 41.5/-74.5, 41.5/-73.5, 40.5/-73.5, 40.5/-74.5.
        assertEquals(List.of(new LatLng(41.5, -74.5), new LatLng(41.5, -73.5), new LatLng(40.5, -73.5), new LatLng(40.5, -74.5)), cell.getPoints());
        // Alpha 0xB3 is 179, 0.7 × 255 = 178.5 rounded up, over the grey CCCCCC.
        assertEquals(0xB3CCCCCC, cell.getFillColor());
        // Only checks that the row's settings icon opens CloudIceSettings.
        openSettings(map, R.id.menu_lay_clouds_and_ice, R.id.iv_clods_ice_settings, CloudIceSettings.class);
    }

    @Test
    public void altitudeSliderReadout() {
        MapActivity map = AppRun.openMap();
        TextView level = map.findViewById(R.id.tv_fleet_reader), readout = map.findViewById(R.id.tv_altitude_slider_top);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the map settles
        // at the map centre (nearest grid point 41N 74W), FL 225 (the FL 180 level)
        assertTrue(AppRun.await(() -> readout.getText().toString().equals("258/34\n-21 C\nRH 89%")));
        // Shows the vertical slider.
        map.findViewById(R.id.iv_altitude_icon).performClick();
        // The slider's first child scrolls; child 1 of that scroller's own first child is the
        // ruler bar drawn next.
        View scroll = ((ViewGroup) map.findViewById(R.id.vertical_altitude_slider)).getChildAt(0);
        View bar = ((ViewGroup) ((ViewGroup) scroll).getChildAt(0)).getChildAt(1);
        // Drawn into an off-screen bitmap; under native graphics getPixel gives the real colour.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        assertEquals("ff424242", Integer.toHexString(drawn.getPixel(0, 1))); // the ruler's line along its left edge
        // A press at y 190, then a move far above the view; the level label changes while the
        // finger is still down.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 190, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_MOVE, 10, -300, 0));
        assertEquals("FL 010", level.getText().toString());
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 10, -300, 0));
        // after release: the FL 50 level
        assertTrue(AppRun.await(() -> readout.getText().toString().equals("258/15\n-1 C\nRH 60%")));
    }

    @Test
    public void altitudeSliderFromAMinimum() {
        // A bare Activity hosts the slider, away from the map and its data.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Range 100..550, vertical, built from attributes as a layout would set them.
        CustomSlider slider = new CustomSlider(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.min_sl, "100")
                .addAttribute(R.attr.max_sl, "550").addAttribute(R.attr.orientation_sl, "vertical").build());
        screen.setContentView(slider, new ViewGroup.LayoutParams(100, 900));
        // Idling lets the 100 × 900 layout pass run before scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        slider.getChildAt(0).scrollTo(0, 450); // half way down: the middle of 100..550
        // 325 is 100 + 450 / 2, the midpoint counted from the minimum, not 550 / 2 = 275 counted
        // from zero.
        assertEquals(325, slider.getPosition());
    }

    @Test
    public void unpaidTapOpensPurchaseAndUpgradeEndsUnpaid() {
        MapActivity map = AppRun.openMap();
        // Every paid entry point, rows and the wind icon; each tap must start PurchaseActivity,
        // and getNextStartedActivity consumes that record.
        for (int row : new int[]{R.id.menu_lay_sigmets, R.id.menu_lay_pireps, R.id.menu_lay_clouds_and_ice,
                R.id.menu_lay_images_and_charts, R.id.iv_wind, R.id.menu_lay_wind}) {
            map.findViewById(row).performClick();
            assertEquals(PurchaseActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        }
        ShadowActivity.IntentForResult request = shadowOf(map).getNextStartedActivityForResult(); // the last: wind
        // The purchase screen is built from the map's own request, so its result can be handed
        // back below.
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, request.intent).setup().get();
        purchase.findViewById(R.id.text_upgrade).performClick();
        // The upgrade button's result code and intent reach the map as an activity result would.
        shadowOf(map).receiveResult(request.intent, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
        AppRun.await(() -> false); // the billing service answers: cancelled
        assertFalse(new PreferenceManager(map).isSkyMetPurchased());
        map.findViewById(R.id.menu_lay_wind).performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        // The wind toggle stays off, so the cancelled purchase didn't switch the layer on.
        assertFalse(((ToggleButton) map.findViewById(R.id.tog_wind)).isChecked());
    }

    /** The map of a user who owns the upgrade, with the layer switched on from its row. */
    private MapActivity paidMap(int row, int toggle) {
        // Owned before openMap so the app finds the item when it starts.
        AppRun.owned().add("skymetpro");
        MapActivity map = AppRun.openMap();
        // Waits until the purchase is stored; a tap on the row before then would open the purchase
        // screen.
        assertTrue(AppRun.await(() -> new PreferenceManager(map).isSkyMetPurchased()));
        map.findViewById(row).performClick();
        map.findViewById(toggle).performClick();
        return map;
    }

    private static <T extends FragmentActivity> T openSettings(MapActivity map, int row, int icon, Class<T> screen) {
        map.findViewById(row).performClick();
        map.findViewById(icon).performClick();
        // peek, not get, leaves the start record in place for AppRun.next to build the screen
        // from.
        assertEquals(screen.getName(), shadowOf(map).peekNextStartedActivity().getComponent().getClassName());
        return AppRun.next(map, screen);
    }

    private static void back(Activity screen, MapActivity map) {
        screen.onBackPressed();
        // The map is restarted by hand, as it would be on coming back from the settings screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(map);
    }

    /** The markers whose title ends so ("wind": wind arrows, "pirep": PIREPs), all or the visible ones. */
    private static List<Marker> markers(GoogleMap gmap, String kind, boolean visibleOnly) {
        // Titles are matched by suffix; with visibleOnly false hidden markers count too, which
        // tells hiding apart from removal.
        List<Marker> markers = new ArrayList<>();
        for (Marker m : gmap.getMarkers())
            if (m.getTitle().endsWith(kind) && (m.isVisible() || !visibleOnly))
                markers.add(m);
        return markers;
    }

    private static String ids(List<Marker> pireps) {
        Set<String> ids = new TreeSet<>();
        // The id is the title up to the first comma; the TreeSet sorts and merges duplicates, so
        // titles "P103,…" and "P101,…" give "[P101, P103]".
        pireps.forEach(m -> ids.add(m.getTitle().split(",")[0]));
        return ids.toString();
    }

    /** The south edge of each visible polygon, sorted. */
    private static String shown(GoogleMap gmap) {
        // The lowest latitude of each visible polygon; the TreeSet sorts and merges equal edges,
        // so two polygons with one south edge show once.
        Set<Double> south = new TreeSet<>();
        for (Polygon p : gmap.getPolygons())
            if (p.isVisible())
                south.add(p.getPoints().stream().mapToDouble(q -> q.latitude).min().getAsDouble());
        return south.toString();
    }
}
