/*
 * Drives the map screen in two tests. The first, for a user who owns "skymetpro", goes from the
 * images-and-charts menu row to the ImagesCharts list, then into the ImagesAndChartDetail pager,
 * and checks the page title, the chart image and the pages after a recreate. The second checks the
 * location button twice: once with a device position set, and once with every location provider
 * off, where it should ask for location settings. It ends by checking the about icon. Each screen
 * a tap starts is picked up from Robolectric's record of started activities.
 */
package com.peltemex.skymet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.peltemex.skymet.activity.AboutUsActivity;
import com.peltemex.skymet.activity.ImagesAndChartDetail;
import com.peltemex.skymet.activity.ImagesCharts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The map's images and charts (a paid row), its location button and its about icon. */
@RunWith(RobolectricTestRunner.class)
public class ChartsLocationTest {

    /**
     * A JUnit rule, so the AppRun server is set up around each test method rather than started by
     * hand.
     */
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    /** The items the billing service finds the user owns. */

    @Test
    public void chartsListOpensTheViewerAtTheTappedChart() {
        // Added before openMap so the app finds the item when it starts; an unpaid tap on this row
        // opens the purchase screen instead.
        AppRun.owned().add("skymetpro");
        MapActivity activity = AppRun.openMap();
        // The row opens its menu section, and the icon inside it starts ImagesCharts, which
        // AppRun.next builds from the started intent.
        activity.findViewById(R.id.menu_lay_images_and_charts).performClick();
        activity.findViewById(R.id.iv_images_n_charts).performClick();
        ImagesCharts charts = AppRun.next(activity, ImagesCharts.class);

        ExpandableListView list = charts.findViewById(R.id.list_popup);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Both groups start expanded, so the flat positions used below count every child row.
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        assertEquals("SIGWX Charts", list.getExpandableListAdapter().getGroup(1));
        // rows: the satellite group, its 3 images, the SIGWX group, its first chart
        list.performItemClick(list.getChildAt(5), 5, list.getItemIdAtPosition(5));

        // The detail screen is built from the intent ImagesCharts started, so it sees the tapped
        // position; the controller is kept so the screen can be recreated later.
        ActivityController<ImagesAndChartDetail> controller = Robolectric.buildActivity(ImagesAndChartDetail.class,
                shadowOf(charts).getNextStartedActivity()).setup();
        ImagesAndChartDetail detail = controller.get();
        ViewPager pager = detail.findViewById(R.id.pager);
        // Item 3 is the flattened chart index: the three satellite images take 0..2, so the first
        // SIGWX chart lands on 3.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("SIGWX Charts", detail.getActionBar().getTitle());
        // the page on screen: the tapped chart, its image from the server resized to 600 px
        View page = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3").getView();
        assertEquals("SIGWX Low Level", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ImageView image = page.findViewById(R.id.iv_webcam_detail);
        // Picasso hands its images over in batches 200 ms apart
        assertTrue(AppRun.await(() -> {
            // Each pass moves the main looper clock on 200 ms so a pending batch can be delivered;
            // the width is 600 only once the resized server image is set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable().getIntrinsicWidth() == 600;
        }));

        // Page 2 is the last satellite image, so the action bar title follows it back to that
        // group.
        pager.setCurrentItem(2);
        assertEquals("Satellite Images", detail.getActionBar().getTitle());
        // turned: the pages come back with their titles
        detail = controller.recreate().get();
        // The page-3 fragment is looked up again by the same tag after recreation; it sits next to
        // the current page 2, so the pager keeps it created.
        page = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3").getView();
        assertEquals("SIGWX Low Level", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void locationButtonCentresOnTheDeviceOrAsksForLocationServices() {
        MapActivity activity = AppRun.openMap();
        GoogleMap map = AppRun.map(activity);
        // Sets the position the device reports; the tap must centre the camera exactly on it, at
        // zoom 6, compared with no tolerance.
        AppRun.deviceAt(41.067, -73.7076);
        activity.findViewById(R.id.image_view_location).performClick();
        assertEquals(new LatLng(41.067, -73.7076), map.getCameraPosition().target);
        assertEquals(6, map.getCameraPosition().zoom, 0);

        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and the network provider off, the button has no source to locate the
        // device.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The camera is moved elsewhere first, so the next check shows the tap left the camera
        // alone rather than recentring it.
        map.dragCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45, -75), 8));
        activity.findViewById(R.id.image_view_location).performClick();
        assertEquals(new LatLng(45, -75), map.getCameraPosition().target);
        // Instead of moving, the tap raises an alert whose positive button leads to the system
        // location settings.
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Location services are disabled", shadowOf(alert).getTitle());
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The about icon starts AboutUsActivity; the check reads the started component's class
        // name.
        activity.findViewById(R.id.iv_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
