/*
 * Tests the home-screen widget under Robolectric, using the Host shadow so that partial updates
 * land on the view the test reads. Widgets are created through ShadowAppWidgetManager; configure()
 * then runs SearchActivity as the host would for a new widget, types a prefix, lets the
 * suggestions appear and picks the first one. The tap and text helpers act on the view the shadow
 * keeps for a widget id. Tests cover the stored station and the loaded weather, taking over a
 * station saved without a widget id, the refresh spinner, page flipping, and a tap opening the app
 * on the station.
 */
package com.peltemex.skymet.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.peltemex.skymet.AppRun;
import com.peltemex.skymet.MapActivity;
import com.peltemex.skymet.R;
import com.peltemex.skymet.activity.SearchActivity;
import com.peltemex.skymet.activity.SplashActivity;
import com.peltemex.skymet.activity.StationDetailsActivity;
import com.peltemex.skymet.commonfunctions.StaticValues;
import com.peltemex.skymet.persistance.PreferenceManager;
import com.peltemex.skymet.utils.GlobalAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * The home-screen widget: added and configured through SearchActivity, it shows the chosen
 * station; its arrows flip the pages; a tap opens the app on that station.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Host.class)
public class WidgetTest {

    /**
     * A new server per test; the refresh test stops it for its second load.
     */
    @Rule
    public final AppRun.Server server = new AppRun.Server();
    private AppWidgetManager manager;

    @Before
    public void setUp() throws Exception {
        // windows on screen as on a device, so the station suggestions pop up as the user types
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Cleared so the property does not carry over to later tests in the same JVM.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    @Test
    public void configuringShowsTheChosenStation() {
        // The returned id keys the widget's stored station and its views.
        int id = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget_details);
        Activity search = configure(id, "KJF");

        // The chosen station is stored under this widget's id.
        assertEquals("KJFK", new PreferenceManager(search).getIcaoName(id));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // A configure activity has to finish with RESULT_OK and the widget id in its result for
        // the host to keep the widget.
        assertEquals(id, shadowOf(search).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // The weather loads asynchronously, so the test waits for the station code to appear.
        assertTrue(AppRun.await(() -> "KJFK".equals(text(id, R.id.txt_icoa))));
        assertEquals("040° / 12 knots", text(id, R.id.txt_wind));
        assertEquals("2.0 miles", text(id, R.id.txt_visibility));
        assertEquals(View.VISIBLE, shadowOf(manager).getViewFor(id).findViewById(R.id.listViewWidget).getVisibility());
        // the TAF groups, as the host's list gets them from WidgetService
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class).onGetViewFactory(new Intent());
        rows.onDataSetChanged();
        assertEquals(5, rows.getCount());
        // Row 1 is inflated with the search activity as context so its cloud text can be read.
        assertEquals("Overcast at 500 feet", ((TextView) rows.getViewAt(1).apply(search, null).findViewById(R.id.txt_cloud)).getText().toString());
    }

    @Test
    public void anOldVersionsStationIsTakenOverOnceAndThenLeftToTheUsersChoice() {
        Context context = RuntimeEnvironment.getApplication();
        // The station is saved under "icoa_name" with no widget id, and a new widget reads it as
        // its own.
        context.getSharedPreferences(StaticValues.getApplicationSettingsName(), 0).edit().putString("icoa_name", "KLGA").commit();
        int id = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget_details);
        assertEquals("KLGA", new PreferenceManager(context).getIcaoName(id));

        configure(id, "KJF");
        // the system's periodic update
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, WidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // Idling the main looper lets the update broadcast be handled before the stored station is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The update must not bring KLGA back over the user's choice.
        assertEquals("KJFK", new PreferenceManager(context).getIcaoName(id));
    }

    @Test
    public void refreshShowsTheSpinnerUntilTheLoadEndsOrFails() {
        int id = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget_details);
        configure(id, "KJF");
        assertTrue(AppRun.await(() -> "KJFK".equals(text(id, R.id.txt_icoa))));
        // loads wait until the test lets them run; the second refresh meets a server that is gone
        PausedExecutorService loads = new PausedExecutorService();
        // AsyncTasks now queue on loads and run only when runAll is called, so the spinner can be
        // seen mid-load.
        ShadowPausedAsyncTask.overrideExecutor(loads);
        for (boolean serverUp : new boolean[]{true, false}) {
            tap(id, R.id.iv_refresh);
            // the home screen rebuilds the widget from its last full update, as on a rotation
            shadowOf(manager).reconstructWidgetViewAsIfPhoneWasRotated(id);
            // The spinner must survive the rebuild, so it has to be part of the last full update.
            assertEquals(View.VISIBLE, shadowOf(manager).getViewFor(id).findViewById(R.id.container_progress).getVisibility());
            if (!serverUp)
                server.stop();
            loads.runAll();
            // The spinner has to go away whether the load succeeds or, on the second pass, fails.
            assertTrue(AppRun.await(() -> shadowOf(manager).getViewFor(id).findViewById(R.id.container_progress).getVisibility() == View.GONE));
            if (serverUp)
                assertEquals("KJFK", text(id, R.id.txt_icoa));
        }
    }

    @Test
    public void leftArrowGoesBackAndRightForward() {
        int id = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget_details);
        // The flipper starts on page 0; two taps on the right arrow reach page 2 and one on the
        // left goes back to 1.
        ViewFlipper pages = shadowOf(manager).getViewFor(id).findViewById(R.id.flipper_widget);
        tap(id, R.id.arrow_right);
        tap(id, R.id.arrow_right);
        assertEquals(2, pages.getDisplayedChild());
        tap(id, R.id.arrow_left);
        assertEquals(1, pages.getDisplayedChild());
    }

    @Test
    public void tapOpensTheMapOnTheStation() {
        // The device location is set before the tap, since the map opened later reads it.
        AppRun.deviceAt(AppRun.LAT, AppRun.LNG);
        int id = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget_details);
        configure(id, "KJF");
        assertTrue(AppRun.await(() -> "KJFK".equals(text(id, R.id.txt_icoa))));

        tap(id, R.id.root_layout);
        // The tap starts SplashActivity from the application, not from an activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        SplashActivity splash = AppRun.launch(opened, true);
        // The splash dialog is answered with its positive button to reach the map.
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
        MapActivity map = AppRun.next(splash, MapActivity.class);
        // Waits until the map has started its next activity, which must be the station details.
        AppRun.await(() -> shadowOf(map).peekNextStartedActivity() != null);

        assertEquals(StationDetailsActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertEquals("KJFK", GlobalAccess.getInstance().getAirportName());
    }

    /** SearchActivity as the host starts it for a new widget: the user types and picks the first station. */
    private Activity configure(int id, String typed) {
        // The same intent the host sends for a new widget, carrying the widget id.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // AutoCompleteTextView shows its drop-down only while the view has focus and its window
        // has focus, so window focus is given here.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().windowFocusChanged(true).get();
        AutoCompleteTextView field = search.findViewById(R.id.autocomplete);
        field.setText(typed);
        // Moves the main looper's clock 750 ms ahead so that work posted with a delay of up to
        // that long runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        AppRun.await(field::isPopupShowing);
        // Selecting entry 0 and then performing completion picks the first suggestion, as a tap on
        // it would.
        field.setListSelection(0);
        field.performCompletion();
        return search;
    }

    private void tap(int id, int view) {
        shadowOf(manager).getViewFor(id).findViewById(view).performClick();
        // Idling the main looper lets the work started by the click run before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id, int view) {
        return ((TextView) shadowOf(manager).getViewFor(id).findViewById(view)).getText().toString();
    }

    /** The home screen applies a partial update onto the widget's views it shows. */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // reapply runs only the actions in the partial update on the existing view tree, so
            // the rest of what the widget already shows stays in place.
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }
}
