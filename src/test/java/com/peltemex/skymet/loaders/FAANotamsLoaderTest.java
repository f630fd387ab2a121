/*
 * Checks that FAANotamsLoader filters KJFK's NOTAMs by the period stored in preferences.
 * loadWithPeriod stores one entry of the period array under "notams_period_preference", clears the
 * collected items and runs a load, while the listener gathers every NOTAM handed on. Entry 0 gives
 * the full list, entry 1 keeps only NOTAMs starting within 24 hours of now, and entry 2 keeps more
 * than entry 1.
 */
package com.peltemex.skymet.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peltemex.skymet.AppRun;
import com.peltemex.skymet.R;
import com.peltemex.skymet.businessobjects.FAANotamsResponse;
import com.peltemex.skymet.businessobjects.Notam;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * FAANotamsLoader applies the period stored the way NotamsFragment stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class FAANotamsLoaderTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();
    private Context context;
    /**
     * Filled by the listener and cleared before each load, so it holds only the last load's
     * NOTAMs.
     */
    private final List<Notam> handedOn = new ArrayList<>();
    private final NotamItemListener listener = new NotamItemListener() {
        @Override
        public void onNotamsItemFound(Notam notam) {
            handedOn.add(notam);
        }

        @Override
        public void onImitatePullToRefresh(boolean refresh) {
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private FAANotamsResponse loadWithPeriod(int item) {
        // The stored value is the array entry's text itself, not its index.
        new PreferenceLoader(context).setPreference("notams_period_preference",
                context.getResources().getStringArray(R.array.notams_period_preference_items)[item]);
        handedOn.clear();
        return new FAANotamsLoader().getNotams("KJFK", listener, false, false);
    }

    @Test
    public void notamsStartingAfterThePeriodAreLeftOut() throws Exception {
        // startTimeString is parsed with this pattern, in UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm 'UTC'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Now plus 86,400,000 ms marks the 24-hour limit.
        long in24hrs = System.currentTimeMillis() + 24 * 3600000L;

        List<Notam> all = loadWithPeriod(0).notamsList;
        List<Notam> day = loadWithPeriod(1).notamsList;

        // The listener gets the same NOTAMs, in the same order, as the returned list.
        assertEquals(day, handedOn);
        assertTrue(day.size() > 0 && day.size() < all.size());
        for (Notam notam : day)
            assertTrue(format.parse(notam.startTimeString).getTime() < in24hrs);
        int later = 0;
        for (Notam notam : all)
            if (format.parse(notam.startTimeString).getTime() >= in24hrs)
                later++;
        // The full list minus those starting at or after the limit must equal the 24-hour list, so
        // nothing else is dropped.
        assertEquals(all.size() - later, day.size());
        assertTrue(loadWithPeriod(2).notamsList.size() > day.size());
    }
}
