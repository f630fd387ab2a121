/*
 * Drives the app through Robolectric as a user meets it: the splash screen's permission request
 * and disclaimer, then the map's station markers. Each test loads its data from the AppRun.Server
 * rule and reaches the map through AppRun's launch, tap and open helpers. Flight category and
 * symbols are read from the text description Robolectric keeps of each icon bitmap. Value labels
 * are read from MapActivity's private fields after zooming until a single station is loaded. Waits
 * of 600 ms on the main looper let camera-driven reloads run before the tests await the markers.
 */
package com.peltemex.skymet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.peltemex.skymet.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Launch (permission, disclaimer) and the map's station markers, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndMapTest {

    /**
     * Marker positions are compared to these with LatLng.equals in labelAlone, so each must equal
     * its station's served coordinates exactly, not merely lie near them.
     */
    private static final LatLng KJFK = new LatLng(40.6398, -73.7789), KLGA = new LatLng(40.7769, -73.874),
            KEWR = new LatLng(40.6925, -74.1687);

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Test
    public void launchAsksPermissionThenDisclaimerThenMap() {
        // Launched with false, the splash shows the denial toast and finishes before any
        // disclaimer; every later launch passes true.
        SplashActivity refused = AppRun.launch(AppRun.launcherIntent(), false);
        assertEquals("Permissions denied", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        // The key_icao extra given to the splash must reach the map intent unchanged, as checked
        // below.
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent().putExtra("key_icao", "KJFK"), true);
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sky MET disclaimer", shadowOf(disclaimer).getTitle().toString());
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        Intent toMap = shadowOf(splash).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), toMap.getComponent().getClassName());
        assertEquals("KJFK", toMap.getStringExtra("key_icao"));

        // the agreement is kept: the next launch goes straight to the map
        SplashActivity again = AppRun.launch(AppRun.launcherIntent(), true);
        // The latest alert dialog is still the first launch's disclaimer, which shows that no
        // second disclaimer was raised.
        assertEquals(disclaimer, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MapActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void markersShowFlightCategoryWeatherAndVisibility() {
        MapActivity activity = AppRun.openMap();
        GoogleMap map = AppRun.map(activity);
        assertEquals("ifr", colour(marker(map, "KJFK")));
        assertTrue(icon(marker(map, "KJFK")).contains("wind_arrow"));
        assertEquals("mvfr", colour(marker(map, "KLGA")));
        assertFalse(icon(marker(map, "KLGA")).contains("wind_arrow"));
        assertEquals("lifr", colour(marker(map, "KEWR")));
        assertTrue(icon(marker(map, "KEWR")).contains("drawable/fg"));

        // moving the camera onto one station reloads the stations; its label is the last one drawn
        assertEquals("32", labelAlone(activity, KJFK));
        // Each call zooms to 12 on the station and waits until it is the only marker, so the
        // earlier station's label cannot carry over into this one.
        assertEquals("04", labelAlone(activity, KEWR));
    }

    /** Native graphics, so labels have their real widths: the first marker drawn sizes the shared view. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void laterWiderCodeFitsTheFirstMarkersSize() {
        MapActivity activity = AppRun.openMap(); // KJFK is drawn first
        labelAlone(activity, KEWR);
        // markerCode is a private field of MapActivity, read by reflection; after KEWR is drawn
        // alone it holds KEWR's code.
        TextView code = ReflectionHelpers.getField(activity, "markerCode");
        assertEquals("KEWR", code.getText().toString());
        // One line means the wider code did not wrap inside a view that was sized for KJFK.
        assertEquals(1, code.getLineCount());
    }

    @Test
    public void visibilityCeilingSwitchRelabelsAndIsKept() {
        MapActivity activity = AppRun.openMap();
        GoogleMap map = AppRun.map(activity);
        // Visibility is the label shown before any switch.
        assertEquals("80", labelAlone(activity, KLGA));

        // The first click opens the visibility/ceiling row and the second picks ceiling inside it.
        activity.findViewById(R.id.menu_lay_visibility_ceiling).performClick();
        activity.findViewById(R.id.iv_ceiling).performClick();
        // relabelled at once from the stations already loaded
        assertEquals("25", label(activity));
        // The choice is stored under parameterType in sky_met_prefsd as the ceiling string itself,
        // which is how it outlives this activity further down.
        assertEquals(activity.getString(R.string.ceiling),
                activity.getSharedPreferences("sky_met_prefsd", 0).getString("parameterType", ""));
        // Runs main-looper work posted within 600 ms, so nothing from the switch is still pending
        // when the row is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // the station layer's toggle in the same row hides the stations and brings them back
        activity.findViewById(R.id.menu_lay_visibility_ceiling).performClick();
        // One press of the row's toggle empties the map's markers and a second press reloads them.
        activity.findViewById(R.id.tog_visibility).performClick();
        assertTrue(map.getMarkers().isEmpty());
        activity.findViewById(R.id.menu_lay_visibility_ceiling).performClick();
        activity.findViewById(R.id.tog_visibility).performClick();
        // Exactly one marker returns because the camera is still zoomed close on KLGA.
        assertTrue(AppRun.await(() -> map.getMarkers().size() == 1));

        // The relaunch passes the splash with no disclaimer, because it was already accepted, and
        // the new MapActivity reads the stored ceiling choice.
        MapActivity next = AppRun.next(AppRun.launch(AppRun.launcherIntent(), true), MapActivity.class);
        assertEquals("25", labelAlone(next, KLGA));
    }

    @Test
    public void mapWarnsWithoutInternetOrLocation() {
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent(), true);
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
        Context app = RuntimeEnvironment.getApplication();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both location providers are off and there is no active network, so the map should raise
        // both warnings.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        AppRun.next(splash, MapActivity.class);
        List<String> titles = new ArrayList<String>();
        // Only AlertDialogs that are still showing count, and their order is not checked;
        // titles.toString() names what did show if a warning is missing.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && dialog.isShowing())
                titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
        assertTrue(titles.toString(), titles.contains("Location services are disabled"));
        assertTrue(titles.toString(), titles.contains("Verify internet connection!"));
    }

    /** Reopened from recents after location was taken back in the system settings: the map opens without my-location. */
    @Test
    public void mapOpensWithoutLocationPermission() {
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent(), true);
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
        // The permission is taken back after the splash has started MapActivity but before that
        // activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GoogleMap map = AppRun.map(AppRun.next(splash, MapActivity.class));
        assertEquals(null, map.getMyLocation());
        // the user moves the map to the stations by hand
        map.dragCamera(CameraUpdateFactory.newLatLngZoom(KJFK, 8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(AppRun.await(() -> !map.getMarkers().isEmpty()));
    }

    /**
     * Titles begin with the station code followed by two commas; requiring the commas keeps a code
     * from matching a longer code that starts with it. No match throws AssertionError, so the test
     * fails with the code named.
     */
    private static Marker marker(GoogleMap map, String code) {
        for (Marker marker : map.getMarkers())
            if (marker.getTitle().startsWith(code + ",,"))
                return marker;
        throw new AssertionError("no marker " + code);
    }

    /**
     * Robolectric's shadow bitmap keeps a text description of what was drawn into it, which names
     * each drawable resource used.
     */
    private static String icon(Marker marker) {
        return shadowOf(marker.getIcon().getBitmap()).getDescription();
    }

    /** The flight-category background the icon was drawn on. */
    private static String colour(Marker marker) {
        // The trailing space requires the whole drawable name: drawable/mvfr followed by a space
        // gives mvfr, while a name such as drawable/ifr_x matches nothing. With no match the
        // result is ?.
        Matcher colour = Pattern.compile("drawable/(vfr|mvfr|ifr|lifr|na) ").matcher(icon(marker));
        return colour.find() ? colour.group(1) : "?";
    }

    /**
     * Every marker is drawn from one shared view, whose value text the icon can't give back; so the
     * camera is dragged close onto the station until it is the only one loaded, and the shared view
     * then holds its label.
     */
    private static String labelAlone(MapActivity activity, LatLng station) {
        GoogleMap map = AppRun.map(activity);
        map.dragCamera(CameraUpdateFactory.newLatLngZoom(station, 12));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Both the count and the exact position are checked, so a lone marker of a neighbouring
        // station does not pass.
        assertTrue(AppRun.await(() -> map.getMarkers().size() == 1
                && map.getMarkers().get(0).getPosition().equals(station)));
        return label(activity);
    }

    private static String label(MapActivity activity) {
        // markerValue is the shared view's value text, left holding the label of the last marker
        // drawn.
        return ((TextView) ReflectionHelpers.getField(activity, "markerValue")).getText().toString();
    }
}
