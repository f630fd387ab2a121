package com.peltemex.skymet;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.peltemex.skymet.activity.PurchaseBaseFragmentActivity;
import com.peltemex.skymet.activity.SplashActivity;
import com.peltemex.skymet.server.DataServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Runs SkyMet as a user does, against the data server replacement: the launcher's intent, the
 * location permission granted, the disclaimer agreed. Shared by the tests and the launcher.
 */
public class AppRun {

    /** Near New York, where most stations of the data file are. */
    public static final double LAT = 40.7, LNG = -73.8;

    /** Starts the data server for a test; the app starts as a new process would: nothing bought, no billing helper. */
    public static HttpServer startServer() throws Exception {
        owned().clear();
        ReflectionHelpers.setStaticField(PurchaseBaseFragmentActivity.class, "mHelper", null);
        Context context = RuntimeEnvironment.getApplication();
        return DataServer.start(Uri.parse(context.getString(R.string.base_url)).getPort());
    }

    /** The data server for each test of a class: started before it, stopped after it. */
    public static class Server extends ExternalResource {
        private HttpServer server;

        @Override
        protected void before() throws Throwable {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop(0);
        }

        /** From now on the server can't be reached. */
        public void stop() {
            server.stop(0);
        }

        /** From now on the path is answered with the body, as JSON; with a null body, from the data file again. */
        public void answer(String path, String body) {
            try {
                server.removeContext(path);
            } catch (IllegalArgumentException notAnsweredYet) {
            }
            if (body != null)
                server.createContext(path, exchange -> {
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    exchange.getResponseBody().write(bytes);
                    exchange.close();
                });
        }
    }

    /** What the billing stand-in counts as bought: test code alone adds "skymetpro" here. */
    public static Set<String> owned() {
        return ReflectionHelpers.getStaticField(InAppBillingService.class, "OWNED_SKUS");
    }

    /** Lets the main looper and the app's background tasks run until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The device's own position, as the system's location service gives it. */
    public static void deviceAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Starts the app from the launcher and answers the permission request; returns the splash. */
    public static SplashActivity launch(Intent intent, boolean allow) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            if (allow)
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, permissions,
                    new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return splash;
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    /** Taps a button of the dialog on screen (the disclaimer's Agree is BUTTON_POSITIVE). */
    public static void tapDialog(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the given one started, created and shown. */
    public static <T extends FragmentActivity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A first-time user: the device near New York, permission granted, disclaimer agreed; the map with its stations. */
    public static MapActivity openMap() {
        deviceAt(LAT, LNG);
        SplashActivity splash = launch(launcherIntent(), true);
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        MapActivity map = next(splash, MapActivity.class);
        // the first fix after the map listens moves the camera there
        deviceAt(LAT, LNG);
        await(() -> !map(map).getMarkers().isEmpty());
        return map;
    }

    public static GoogleMap map(FragmentActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
