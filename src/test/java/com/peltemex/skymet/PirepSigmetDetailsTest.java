package com.peltemex.skymet;

import static com.peltemex.skymet.StationDetailsTest.marker;
import static com.peltemex.skymet.StationDetailsTest.opened;
import static com.peltemex.skymet.StationDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.peltemex.skymet.activity.PirepDetailActivity;
import com.peltemex.skymet.activity.SigmetDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * PIREP and SIGMET details, paid layers: the user owns "skymetpro" (the billing service's own
 * list, set here before the app starts), turns the layer on in the map's menu and taps the map.
 */
@RunWith(RobolectricTestRunner.class)
public class PirepSigmetDetailsTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();
    private MapActivity map;

    @Before
    public void openMap() throws Exception {
        AppRun.owned().add("skymetpro");
        map = AppRun.openMap();
    }

    @Test
    public void tapOnPirepShowsItsReport() {
        layerOn(R.id.menu_lay_pireps, R.id.tog_pirepswind);
        AppRun.map(map).clickMarker(marker(map, "P103,"));
        PirepDetailActivity details = opened(map, PirepDetailActivity.class).get();
        AppRun.await(() -> details.findViewById(R.id.data_container).getVisibility() == View.VISIBLE);

        String report = text(details.findViewById(R.id.data_container));
        assertTrue(report, report.startsWith("PIREP\nObserved at "));
        assertTrue(report, report.contains("/TP C172/"));
        assertTrue(report, report.contains("Altitude\nFL 80\nTemperature\n-3.0 ℃\nSky\nOVC, Base 3000ft Tops 7000ft \nIcing\nLGT Between 6000 ft and 9000 ft"));
        assertFalse(report, report.contains("Wind"));
    }

    @Test
    public void tapInsideSigmetAreaShowsSigmetsValidThere() {
        layerOn(R.id.menu_lay_sigmets, R.id.tog_sigmet);
        GoogleMap googleMap = AppRun.map(map);
        AppRun.await(() -> !googleMap.getPolygons().isEmpty());
        while (shadowOf(map).getNextStartedActivity() != null) ;

        googleMap.clickMap(new LatLng(39.0, -73.0));
        assertNull(shadowOf(map).getNextStartedActivity());
        // inside the AIRMETs for turbulence and IFR, and inside an outlook valid only from 2 hours on
        googleMap.clickMap(new LatLng(40.6, -73.9));
        SigmetDetailsActivity details = opened(map, SigmetDetailsActivity.class).get();
        ListView list = details.findViewById(R.id.list_sigmet_details);
        AppRun.await(() -> list.getVisibility() == View.VISIBLE);

        assertEquals(2, list.getAdapter().getCount());
        String sigmets = text(list);
        assertTrue(sigmets, sigmets.contains("Hazard\nMOD  TURB\nAltitude\nBetween 18000 and 38000\nAIRMET TANGO"));
        assertTrue(sigmets, sigmets.contains("Hazard\nMOD  IFR\nAltitude\nBetween surface and 3000\nAIRMET SIERRA"));
    }

    /** On a tablet a PIREP opens in a popup over the map, which shows each report tapped in turn. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onTabletPirepOpensInPopup() {
        layerOn(R.id.menu_lay_pireps, R.id.tog_pirepswind);
        View popup = map.mPopupPirepDetails.getContentView();
        // the first report as sent without its altitude
        server.answer("/pireps/detail", "{\"report_type\":\"PIREP\","
                + "\"observation_time\":\"2026-01-01T12:00:00Z\",\"raw_text\":\"ISP UUA /OV CCC180010/TP A320\"}");
        AppRun.map(map).clickMarker(marker(map, "P102,"));
        AppRun.await(() -> text(popup).contains("ISP UUA"));
        assertTrue(map.mPopupPirepDetails.isShowing());
        assertFalse(text(popup).contains("Wind"));
        assertFalse(text(popup).contains("Altitude"));

        server.answer("/pireps/detail", null);
        map.mPopupPirepDetails.dismiss();
        AppRun.map(map).clickMarker(marker(map, "P101,"));
        AppRun.await(() -> text(popup).contains("JFK UA"));
        assertTrue(text(popup), text(popup).contains("Wind\n280 / 45 knots\nAltitude\nFL 120\nTemperature\n-5.0 ℃"));
    }

    /** Opens the layer's row of the map menu and switches the layer on. */
    private void layerOn(int row, int toggle) {
        map.findViewById(row).performClick();
        map.findViewById(toggle).performClick();
    }
}
