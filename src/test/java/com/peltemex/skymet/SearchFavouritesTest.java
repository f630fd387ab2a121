/*
 * Tests the map's station search box and the favourites list. A search goes through type, which
 * sets the text, moves the main looper past the box's pause, then sleeps in real time so a search
 * answer can arrive and be handled. Choosing a result or a favourite starts StationDetailsActivity
 * and leaves the station code in GlobalAccess; on restart the map centres on the station.
 * Favourites are stored through DatabaseHandler from StationWeather fetched by
 * StationDetailsLoader, and are shown in the list of the latest AlertDialog.
 */
package com.peltemex.skymet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.peltemex.skymet.activity.StationDetailsActivity;
import com.peltemex.skymet.adapters.BookAutoCompleteAdapter;
import com.peltemex.skymet.businessobjects.SearchDetails;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.database.DatabaseHandler;
import com.peltemex.skymet.utils.GlobalAccess;
import com.peltemex.skymet.utils.SearchCriteria;
import com.peltemex.skymet.weatherloaders.StationDetailsLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;

/** The map's station search box and the favourites list of its menu. */
@RunWith(RobolectricTestRunner.class)
public class SearchFavouritesTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Test
    public void threeLettersListStationsAndTheChosenOneOpens() throws Exception {
        MapActivity activity = AppRun.openMap();
        AutoCompleteTextView box = activity.findViewById(R.id.autocomplete);
        // the host leaves the window unseen and unfocused, where no list drops down
        ViewRootImpl window = box.getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        window.dispatchAppVisibility(true);
        // A tap widens the box and shows the transparent overlay behind it.
        box.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_transparent).getVisibility());

        // With two letters the adapter stays empty and no list drops down.
        type(box, "KJ");
        assertEquals(0, box.getAdapter().getCount());
        assertFalse(box.isPopupShowing());

        // Three letters give one result, John F Kennedy Intl.
        type(box, "KJF");
        assertTrue(AppRun.await(box::isPopupShowing));
        assertEquals(1, box.getAdapter().getCount());
        assertEquals("John F Kennedy Intl, KJFK\n UNITED STATES", box.getAdapter().getItem(0));
        // a result passes through serialization, as a serializable extra or saved state does
        SearchDetails found = ((BookAutoCompleteAdapter) box.getAdapter()).getCurrentItem(0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(found);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The position has to survive the round trip through object streams with an equal value.
        assertEquals(found.getPosition(), ((SearchDetails) copy).getPosition());

        // mPopup is AutoCompleteTextView's private popup, read by reflection to reach the list a
        // user would tap.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Idling runs the work the item click posted.
        shadowOf(Looper.getMainLooper()).idle();
        // the box shrinks and the station opens as a marker tap opens it
        assertEquals(View.GONE, activity.findViewById(R.id.view_transparent).getVisibility());
        assertEquals(StationDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("KJFK", GlobalAccess.getInstance().getAirportName());
        // back on the map, it is centred on the station
        ReflectionHelpers.callInstanceMethod(activity, "onRestart");
        GoogleMap map = AppRun.map(activity);
        // Latitude within 1e-4, zoom exactly 10.
        assertEquals(40.6398, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(10, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void overlayBackAndCloseIconShrinkTheBox() {
        MapActivity activity = AppRun.openMap();
        AutoCompleteTextView box = activity.findViewById(R.id.autocomplete);
        View overlay = activity.findViewById(R.id.view_transparent);
        box.performClick();
        // A tap on the overlay closes the box.
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        box.performClick();
        // Back while the box is open only closes it; the activity doesn't finish.
        activity.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());

        box.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A lone up event one pixel inside the box's right end closes it as well.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getRight() - 1, 5, 0));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void favouritesListOpensAndDeletesStations() {
        MapActivity activity = AppRun.openMap();
        View row = activity.findViewById(R.id.menu_lay_favorites);
        row.performClick();
        // With nothing stored, the row only shows a toast.
        assertEquals(activity.getString(R.string.no_favorite_msg), ShadowToast.getTextOfLatestToast());

        // starred as the star of the station's details does
        DatabaseHandler database = new DatabaseHandler(activity);
        // Each station's weather comes through the loader from the data server, then is stored as
        // a favourite.
        database.addStation(weather("KJFK"));
        database.addStation(weather("KLGA"));
        // The row turns selected once stations are stored, without another tap.
        assertTrue(row.isSelected());

        row.performClick();
        activity.findViewById(R.id.iv_favorites).performClick();
        ListView list = favourites();
        assertEquals(2, list.getAdapter().getCount());
        // getView builds a fresh row view for position 0.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("John F Kennedy Intl, KJFK\nUNITED STATES", ((TextView) first.findViewById(R.id.txt_station)).getText().toString());
        // Tapping the KLGA row sets the airport, starts the details screen and closes the dialog.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("KLGA", GlobalAccess.getInstance().getAirportName());
        assertEquals(StationDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.iv_favorites).performClick();
        list = favourites();
        list.getAdapter().getView(1, null, list).findViewById(R.id.image_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // The delete also removes the station from the database, not just from the list.
        assertEquals(1, database.getStationsCount());
        // Deleting the last station closes the dialog and clears the row's selection.
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_delete).performClick();
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(row.isSelected());
    }

    /** Types the text into the box, waits past its 750 ms pause and lets a search answer. */
    private static void type(AutoCompleteTextView box, String text) throws InterruptedException {
        // Focus first, since the box shows its list only while focused.
        box.requestFocus();
        box.setText(text);
        // 800 ms on the looper clock passes the box's 750 ms pause so the search starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // A real sleep gives the search answer time to arrive; the idle after it runs what that
        // answer posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView favourites() {
        // Idling lets the dialog show before its list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestDialog().findViewById(R.id.list_favorite);
    }

    private static StationWeather weather(String code) {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setCommaSeparatedStations(code);
        // The criteria name one station; the loader is called with no second argument and its
        // result cast to StationWeather.
        return (StationWeather) new StationDetailsLoader().getWeatherDetails(criteria, null);
    }
}
