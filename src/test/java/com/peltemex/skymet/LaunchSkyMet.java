/*
 * Starts the data server, opens the map and prints to standard output what it shows. The printout
 * covers the camera target and zoom, and the parameter stored in "sky_met_prefsd", falling back to
 * the visibility string. It then gives one line per station marker and the state of each menu row.
 * Station lines come from describe, which reads the marker's title and the description Robolectric
 * keeps for its icon bitmap. describe relies on label, which uses reflection to redraw a station's
 * icon in MapActivity and read its text back. The server is stopped in a finally block, so it
 * stops even when printing throws.
 */
package com.peltemex.skymet;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.peltemex.skymet.persistance.PreferenceManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: launches SkyMet in its host (Robolectric) with the data server replacement, goes on
 * as a first-time user does and prints what the map screen shows. A launcher, not a test: the
 * default test run leaves it out (see README); it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchSkyMet {

    /**
     * Every row the printout reports, in menu order.
     */
    private static final int[] ROWS = {R.id.menu_lay_visibility_ceiling, R.id.menu_lay_wind, R.id.menu_lay_sigmets,
            R.id.menu_lay_pireps, R.id.menu_lay_clouds_and_ice, R.id.menu_lay_images_and_charts, R.id.menu_lay_favorites};
    /**
     * Rows shown as locked when the upgrade isn't owned; visibility and favourites, absent here,
     * always print as free.
     */
    private static final int[] PAID = {R.id.menu_lay_wind, R.id.menu_lay_sigmets, R.id.menu_lay_pireps,
            R.id.menu_lay_clouds_and_ice, R.id.menu_lay_images_and_charts};

    @Test
    public void start() throws Exception {
        // Unlike the tests, which use the AppRun.Server rule, this starts the server itself and so
        // must stop it itself.
        HttpServer server = AppRun.startServer();
        try {
            MapActivity activity = AppRun.openMap();
            GoogleMap map = AppRun.map(activity);
            System.out.println("\nSkyMet map at " + map.getCameraPosition().target + ", zoom " + map.getCameraPosition().zoom
                    + ", showing "
                    + activity.getSharedPreferences("sky_met_prefsd", 0).getString("parameterType", activity.getString(R.string.visibility)));
            System.out.println("Stations:");
            for (Marker marker : map.getMarkers()) {
                System.out.println("  " + describe(activity, marker));
            }
            // Read once after the map opened; for a user who owns the upgrade every row prints as
            // free.
            boolean paid = new PreferenceManager(activity).isSkyMetPurchased();
            System.out.println("Menu rows:");
            for (int row : ROWS) {
                boolean locked = !paid && contains(PAID, row);
                // The entry name without its prefix, so menu_lay_wind prints as "wind"; ", on" is
                // added for a selected row.
                System.out.println("  " + activity.getResources().getResourceEntryName(row).replace("menu_lay_", "")
                        + (locked ? "  (locked: upgrade)" : "  (free)")
                        + (activity.findViewById(row).isSelected() ? ", on" : ""));
            }
        } finally {
            server.stop(0);
        }
    }

    /** Code, label and flight-category colour of a station marker, as its icon shows them. */
    private String describe(MapActivity activity, Marker marker) throws Exception {
        // The code is the title up to the first ",,"; a title starting "KJFK,," gives "KJFK".
        String code = marker.getTitle().split(",,")[0];
        // Robolectric's shadow bitmap keeps a text description of how the icon was drawn, naming
        // the drawables used; the patterns below search that text.
        String icon = shadowOf(marker.getIcon().getBitmap()).getDescription();
        Matcher colour = Pattern.compile("drawable/(vfr|mvfr|ifr|lifr|na) ").matcher(icon);
        Matcher weather = Pattern.compile("drawable/(fg|fz|gr|ts|sn)").matcher(icon);
        // The first category match is printed upper-cased, or "?" when none matches; weather and
        // the gust arrow are added only when found.
        return code + "  label " + label(activity, code) + "  " + (colour.find() ? colour.group(1).toUpperCase() : "?")
                + (weather.find() ? "  weather " + weather.group(1).toUpperCase() : "")
                + (icon.contains("wind_arrow") ? "  gusts" : "");
    }

    /** The label the app draws on a station's icon (the icon's text can't be read back here). */
    private String label(MapActivity activity, String code) throws Exception {
        // The station list is searched for the element whose field c equals the code; its index j
        // is what the icon drawer takes.
        ArrayList<?> stations = ReflectionHelpers.getField(activity, "arr_initial");
        for (int j = 0; j < stations.size(); j++) {
            if (code.equals(ReflectionHelpers.getField(stations.get(j), "c"))) {
                // createMarkerIcon_ isn't public, so it is found and opened by reflection, then
                // called with the na drawable and the index; it leaves the label in the
                // markerValue text view read next.
                Method draw = MapActivity.class.getDeclaredMethod("createMarkerIcon_", android.graphics.drawable.Drawable.class, int.class);
                draw.setAccessible(true);
                draw.invoke(activity, activity.getDrawable(R.drawable.na), j);
                return ((TextView) ReflectionHelpers.getField(activity, "markerValue")).getText().toString();
            }
        }
        // A code not in the list prints its label as "?".
        return "?";
    }

    private static boolean contains(int[] ids, int id) {
        for (int i : ids)
            if (i == id)
                return true;
        return false;
    }
}
