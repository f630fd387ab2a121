/*
 * Builds Android views that show decoded weather for a station: a list of label/value rows for one
 * METAR observation, one inflated row per TAF forecast period, and one inflated row per runway
 * with headwind and crosswind components. Each public create method first clears its target layout
 * and then appends rows, so calling it again replaces the content rather than adding to it. Row
 * text is built by joining pieces with NEW_LINE, and empty pieces are skipped so rows don't start
 * with a blank line. The TAF and runway paths share the static inflater, which their create
 * methods set before the row helpers use it. Exceptions are caught and printed, which leaves
 * whatever rows were added before the failure.
 */
package com.peltemex.skymet.commonfunctions;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.peltemex.skymet.Decoder.TafDecoder;
import com.peltemex.skymet.R;
import com.peltemex.skymet.businessobjects.Runway;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.businessobjects.metar.Metar;
import com.peltemex.skymet.businessobjects.metar.SkyCondition;
import com.peltemex.skymet.businessobjects.taf.Forecast;
import com.peltemex.skymet.utils.Enums;

import java.util.ArrayList;

public class DecodedViewCreator {
    /**
     * Assigned from the context at the start of createTafDecodedView and createRunwayView;
     * addTafRow and addRunwayRow dereference it, so they can only run after one of those methods
     * has set it.
     */
    static LayoutInflater inflater;
    /**
     * Unicode degree sign, appended after the three-digit wind direction.
     */
    public static String DEGREE_SYMBOL = "\u00B0";
    public static String COMA = ", ";
    /**
     * getTafValue compares the last character of its text against '\n', so this separator must
     * stay a single newline for that check to keep working.
     */
    public static String NEW_LINE = "\n";


    /**
     * Rows are added in a fixed order: wind, visibility, weather, clouds, temperature, pressure,
     * trend, snowtam, remarks. A null Metar leaves the layout empty. Any exception stops the build
     * and keeps the rows already added.
     */
    public static void createMetarDecodedView(Context context, LinearLayout parentView, Metar m, SharedPreferences sharedPrefs) {
        try {
            parentView.removeAllViews();
            if (m != null) {
                //wind
                String wind = "";
                if (m.windDirDegrees != null && m.windSpeedKt != null) {

                    // %03d pads the direction to three digits. For example, direction 50 and speed
                    // 12 give "050° / 12 knots".
                    wind = String.format("%03d", m.windDirDegrees) +
                            DEGREE_SYMBOL + " / " + m.windSpeedKt + " knots";
                } else if (m.windDirDegrees != null) {
                    // Without a speed, only the padded direction is shown, for example "270", with
                    // no degree sign or unit.
                    wind = String.format("%03d", m.windDirDegrees);
                }

                //windgust
                if (m.windGustKt != null) {
                    // The trim check avoids a leading newline when neither direction nor speed
                    // produced text.
                    if (wind.trim().length() > 0)
                        wind += NEW_LINE;


                    wind += "gusting " + m.windGustKt + " knots";


                }

                //variable wind
                String variableWind = m.variableWind();

                if (variableWind != null) {
                    if (wind.trim().length() > 0)
                        wind += NEW_LINE;

                    // Reads characters 0-2 and 4-6 of the variable-wind string, so "180V240"
                    // becomes "variable between 180 and 240". A string shorter than 7 characters
                    // throws, and the outer catch ends the whole view.
                    wind += "variable between " + variableWind.substring(0, 3) +
                            " and " + variableWind.substring(4, 7);

                }

                //add Wind Row

                if (wind.trim().length() > 0) {
                    // The row is added only when at least one wind piece exists, so a report with
                    // no wind data gets no Wind row.
                    addTableRow(context, parentView, "Wind", wind);

                }

                //Visibility
                if (m.visibilityStatuteMi != null) {
                    String visibility;
                    // The default of true shows miles when the preference has never been set.
                    if (sharedPrefs.getBoolean(StaticValues.IS_VISIBILITY_IN_MILES, true)) {
                        // 6.21 statute miles is about 10 km (6.21 × 1.609344 ≈ 9.99), so both
                        // units treat this as the top of the range. For example, 3 miles is shown
                        // as about "4.8 km" in metric.
                        if (m.visibilityStatuteMi > 6.21) {
                            visibility = "6 miles or more";
                        } else {
                            visibility = m.visibilityStatuteMi + " miles";
                        }
                    } else {
                        if (m.visibilityStatuteMi > 6.21) {
                            visibility = "10 km or more";
                        } else {
                            visibility = String.format("%.1f", (m.visibilityStatuteMi * 1.609344f)) + " km";
                        }
                    }
                    // Vertical visibility and RVRs are only added inside this block, so they don't
                    // appear when visibilityStatuteMi is null.
                    if (m.vertVisFt != null) {
                        if (visibility.trim().length() > 0) {
                            visibility += NEW_LINE;

                        }
                        visibility += "Vertical visibility " + m.vertVisFt + " feet";

                    }


                    // Each RVR group is decoded by the Metar itself and appended on its own line.
                    final ArrayList<String> RVRs = m.RVRs();
                    if (RVRs.size() > 0) {

                        for (String rvr : RVRs) {
                            if (visibility.trim().length() > 0) {
                                visibility += NEW_LINE;

                            }
                            visibility += m.decodeRVR(rvr);
                        }

                    }

                    // The visibility text is never empty here, so a non-null visibilityStatuteMi
                    // always produces this row.
                    addTableRow(context, parentView, "Visibility", visibility);


                }

                //Weather
                String weather = "";
                if (m.wxString != null) {


                    ArrayList<String> weatherList = m.decodeWeatherString();
                    for (String s : weatherList) {
                        if (weather.trim().length() > 0)
                            weather += NEW_LINE;

                        if (s.trim().length() > 0)
                            weather += s;

                    }
                }


                // CAVOK is found by searching the uppercased raw report text rather than a parsed
                // field, and it is appended after any decoded weather.
                if (m.rawText.toUpperCase().contains("CAVOK")) {
                    if (weather.trim().length() > 0)
                        weather += NEW_LINE;


                    weather += "clouds and visibility ok";
                }

                if (!TextUtils.isEmpty(weather)) {

                    addTableRow(context, parentView, "Weather", weather);

                }


                String clouds = "";
                // NSC is also a substring match on the raw text; a sky condition that reads NSC
                // adds the same phrase a second time on its own line.
                if (m.rawText.toUpperCase().contains("NSC"))
                    clouds += "No Significant Clouds";

                if (m.skyConditions.size() > 0) {
                    for (SkyCondition sc : m.skyConditions) {
                        if (clouds.trim().length() > 0) {
                            clouds += NEW_LINE;

                        }
                        // The contains checks run in order and the first match wins. A matched
                        // code can be followed on the same line by a layer description when a
                        // cloud base is present.
                        if (sc.skyCover.toUpperCase().contains("CLR"))
                            clouds += "Clear skies";
                        else if (sc.skyCover.toUpperCase().contains("SKC"))
                            clouds += "Clear skies";
                        else if (sc.skyCover.toUpperCase().contains("NCD"))
                            clouds += "No clouds detected";
                        else if (sc.skyCover.toUpperCase().contains("OVX"))
                            clouds += "Sky Obscured";
                        else if (sc.skyCover.toUpperCase().contains("NSC"))
                            clouds += "No Significant Clouds";
                        else if (sc.skyCover.toUpperCase().contains("CAVOK"))
                            clouds += "CAVOK";


                        // additional clouds decoding such as SCT, BKN, etc
                        if (sc.cloudBaseFtAgl != null) {

                            // For example, a layer with base 2500 gives the decodeClouds() text
                            // followed by " at 2500 feet". A layer with no base and none of the
                            // codes above contributes only the separator.
                            clouds += sc.decodeClouds() + " at " + sc.cloudBaseFtAgl + " feet";
                        }


                    }
                }

                if (clouds.trim().length() > 0) {

                    addTableRow(context, parentView, "Clouds", clouds);
                }

                //temperature
                if (m.tempC != null && m.dewpointC != null) {

                    // The dew point is shown only together with the temperature. A dew point
                    // without a temperature produces no row.
                    addTableRow(context, parentView, "Temperature",
                            CommonFunctions.getTemperatureWithUnit(m.tempC,   sharedPrefs, StaticValues.IS_TEMP_IN_CELCIUS) + ", dew point " +
                                    CommonFunctions.getTemperatureWithUnit(m.dewpointC,   sharedPrefs, StaticValues.IS_TEMP_IN_CELCIUS));
                } else if (m.tempC != null) {
                    addTableRow(context, parentView, "Temperature",
                            CommonFunctions.getTemperatureWithUnit(m.tempC,   sharedPrefs, StaticValues.IS_TEMP_IN_CELCIUS));

                }
                //pressure
                if (m.altimInHg != null) {
                    String pressure = CommonFunctions.getPressureUnit(m.altimInHg,   sharedPrefs);


                    // Only the row label depends on this preference (default true): "QNH" for hPa,
                    // "Altimeter" otherwise. The value text comes from getPressureUnit.
                    if (sharedPrefs.getBoolean(StaticValues.IS_PRESSURE_IN_HPa, true)) {

                        addTableRow(context, parentView, "QNH", pressure);
                    } else {
                        addTableRow(context, parentView, "Altimeter", pressure);
                    }


                }
                //trend
                if (m.trend() != null && m.trend().length() > 0) {

                    addTableRow(context, parentView, "Trend", m.trend());

                }
                //snowtams
                ArrayList<String> snowtams = m.snowtams();
                if (snowtams != null && snowtams.size() > 0) {
                    String s = "";
                    for (String snowtam :
                            snowtams) {
                        // Each decoded snowtam is followed by NEW_LINE, so this row's text ends
                        // with a newline, unlike the other rows.
                        s += m.decodeSnowtam(snowtam) + NEW_LINE;

                    }


                    addTableRow(context, parentView, "Snowtam", s);
                }
                //remarks

                if (m.remarks() != null) {
                    addTableRow(context, parentView, "Remarks", m.remarks());

                }
            }

        } catch (Exception ex) {
            // The exception is only printed; the caller is not told that the view may be
            // incomplete.
            ex.printStackTrace();
        }

    }

    /**
     * Builds one horizontal row: a grey label at least 100 dp wide, so the values line up in a
     * column, then a black value 5 dp to its right. TableRow.LayoutParams extends
     * LinearLayout.LayoutParams, so the plain LinearLayout accepts them.
     */
    private static void addTableRow(Context context, LinearLayout parentView, String left, String right) {
        LinearLayout linearLayout; //to set width of label
        linearLayout = new LinearLayout(context);
        TableRow.LayoutParams lpNameLayout = new
                TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lpNameLayout);
        // Converts the 5 dp gap to pixels for the current display density.
        int padding_5 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        TextView txtName = new TextView(context);
        txtName.setText(left);
        // Allows the label to wrap instead of being cut to one line.
        txtName.setSingleLine(false);
        txtName.setTextColor(context.getResources().getColor(R.color.translucent_grey));
        txtName.setMinimumWidth(getdp(100, context));
        txtName.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        TableRow.LayoutParams lpName = new
                TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        txtName.setLayoutParams(lpName);
        linearLayout.addView(txtName);
        TextView value = new TextView(context);
        value.setText(right);
        value.setTextColor(Color.BLACK);
        value.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        LinearLayout.LayoutParams lpNameParams = new
                LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams lpValue = new
                TableRow.LayoutParams(lpNameParams);
        lpValue.setMargins(padding_5, 0, 0, 0);
        value.setLayoutParams(lpValue);
        linearLayout.addView(value);
        LinearLayout.LayoutParams lpParentView = new
                LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parentView.addView(linearLayout, lpParentView);
    }

    /**
     * Converts dp to pixels and rounds half up. For example, 5 dp at density 1.5 gives 7.5 + 0.5 =
     * 8 px. Despite the parameter name, it works for any dp value.
     */
    public static int getdp(int padding, Context context) {

        return (int) (padding * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adds one row per forecast, in list order. A null station or TAF leaves the layout cleared
     * and empty. The inflater is set here because addTafRow needs it.
     */
    public static void createTafDecodedView(Context context, LinearLayout parentView, StationWeather stationWeather, SharedPreferences sharedPrefs) {
        try {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            parentView.removeAllViews();

            if (stationWeather != null && stationWeather.taf != null)
                for (Forecast f : stationWeather.taf.forecast) {
                    decodeForecastData(context, parentView, f, sharedPrefs, stationWeather.timeZone, stationWeather.dst);
                }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * A "Probability N%" prefix is added only when the indicator is not PROB, because createPeriod
     * already includes the probability in the PROB case.
     */
    private static void decodeForecastData(Context context, LinearLayout parentView, Forecast f, SharedPreferences sharedPrefs, String timeZone, String dst) {
        String header = "";
        if (f.probability != null && !f.changeIndicator.equals("PROB"))
            header = "Probability " + f.probability + "%";


        // trim drops the leading space when there is no prefix. For example, probability 40 with
        // TEMPO gives "Probability 40% Temporarily between A and B".
        header = (header + " " + createPeriod(f, sharedPrefs, timeZone, dst)).trim();

        // With NO_DATA the resource stays 0, so the row's flight-rule image shows nothing.
        int bg = 0;
        Enums.FlightRules fr = f.getFlightRule();
        if (fr != Enums.FlightRules.NO_DATA)
            bg = getFlightRule(fr);

        addTafRow(context, parentView, header, getTafValue(f, sharedPrefs, timeZone, dst), bg);

    }

    /**
     * Appends the wind, visibility, weather, clouds, temperature, icing and turbulence text in
     * that order. A newline is inserted only when there is text and it does not already end with
     * '\n', so an empty section adds no blank line. The result can still end with a newline if a
     * late section ends with one.
     */
    public static String getTafValue(Forecast f, SharedPreferences sharedPrefs, String timeZone, String dst) {
        String values = "";
        values += TafDecoder.getTafWind(f, NEW_LINE);

        if (values.trim().length() > 0 && !(values.charAt(values.length() - 1) == '\n')) {
            values += NEW_LINE;

        }
        values += TafDecoder.getTafVisibility(f, sharedPrefs, NEW_LINE);


        if (values.trim().length() > 0 && !(values.charAt(values.length() - 1) == '\n')) {
            values += NEW_LINE;

        }
        values += TafDecoder.getTafWeather(f, NEW_LINE);

        if (values.trim().length() > 0 && !(values.charAt(values.length() - 1) == '\n')) {
            values += NEW_LINE;


        }

        values += TafDecoder.getTafClouds(f, NEW_LINE);

        if (values.trim().length() > 0 && !(values.charAt(values.length() - 1) == '\n')) {
            values += NEW_LINE;


        }
        values += TafDecoder.getTafTemp(f, sharedPrefs, timeZone, dst, NEW_LINE);

        if (values.trim().length() > 0 && !(values.charAt(values.length() - 1) == '\n')) {
            values += NEW_LINE;


        }

        values += TafDecoder.getTafIcing(f, NEW_LINE);

        if (values.trim().length() > 0 && !(values.charAt(values.length() - 1) == '\n')) {
            values += NEW_LINE;


        }
        values += TafDecoder.getTafTurbulence(f, NEW_LINE);
        return values;
    }


    /**
     * Turns the change indicator into a phrase. A null indicator is the base period ("From … to
     * …"), FM shows only the start time, and any unrecognised indicator gives "". Times are
     * formatted by formatDateDTZ using the IS_LOCAL_TIME preference and the station's zone and dst
     * values.
     */
    public static String createPeriod(Forecast f, SharedPreferences shdpr, String timeZone, String dst) {
        if (f == null) return "";
        else if (f.changeIndicator == null) {
            return "From " + CommonFunctions.formatDateDTZ(f.fcstTimeFrom, shdpr, StaticValues.IS_LOCAL_TIME, timeZone, dst) + " to " + CommonFunctions.formatDateDTZ(f.fcstTimeTo, shdpr, StaticValues.IS_LOCAL_TIME, timeZone, dst);

        } else if (f.changeIndicator.equals("TEMPO")) {
            return "Temporarily between " + CommonFunctions.formatDateDTZ(f.fcstTimeFrom, shdpr, StaticValues.IS_LOCAL_TIME, timeZone, dst) + " and " + CommonFunctions.formatDateDTZ(f.fcstTimeTo, shdpr, StaticValues.IS_LOCAL_TIME, timeZone, dst);
        } else if (f.changeIndicator.equals("FM")) {
            return "From " + CommonFunctions.formatDateDTZ(f.fcstTimeFrom, shdpr, StaticValues.IS_LOCAL_TIME, timeZone, dst);

        } else if (f.changeIndicator.equals("BECMG")) {
            return "Becoming between " + CommonFunctions.formatDateDTZ(f.fcstTimeFrom, shdpr, StaticValues.IS_LOCAL_TIME, timeZone, dst) + " and " + CommonFunctions.formatDateDTZ(f.fcstTimeTo, shdpr, StaticValues.IS_LOCAL_TIME, timeZone, dst);

        } else if (f.changeIndicator.equals("PROB")) {
            return "Probability " + f.probability + "% between " + CommonFunctions.formatDateDTZ(f.fcstTimeFrom, shdpr, StaticValues.IS_LOCAL_TIME, timeZone, dst) + " and " + CommonFunctions.formatDateDTZ(f.fcstTimeTo, shdpr, StaticValues.IS_LOCAL_TIME, timeZone, dst);

        } else return "";
    }

    /**
     * Inflates with a null root, so the layout's own root params are ignored and the
     * MATCH_PARENT/WRAP_CONTENT params passed to addView apply instead.
     */
    private static void addTafRow(Context context, LinearLayout parentView, String header, String value, int bg) {
        View rowView = inflater.inflate(R.layout.forecast_layout, null);
        ((TextView) rowView.findViewById(R.id.txtForecastHead)).setText(header);

        ((ImageView) rowView.findViewById(R.id.imgForecastRule)).setImageResource(bg);
        ((TextView) rowView.findViewById(R.id.txtForecastValues)).setText(value);
        parentView.addView(rowView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));


    }

    /**
     * Maps each flight rule to its label drawable. Any other value returns 0, which shows no
     * image.
     */
    public static int getFlightRule(Enums.FlightRules fr) {
        switch (fr) {
            case VFR:
                return R.drawable.vfr_label;
            case LIFR:
                return R.drawable.lifr_label;
            case IFR:
                return R.drawable.ifr_label;
            case MVFR:
                return R.drawable.mvfr_label;

            default:
                return 0;

        }
    }

    /**
     * Wind components are computed against each runway's dir2 heading. Without a METAR no rows are
     * added. An exception while building one runway's row ends the loop for all remaining runways.
     */
    public static void createRunwayView(Context context, LinearLayout layoutRunways, StationWeather stationWeather, SharedPreferences sharedPrefs) {
        try {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            layoutRunways.removeAllViews();
            for (Runway runway : stationWeather.runwayList) {
                if (stationWeather.metar != null) {
                    final Metar m = stationWeather.metar;
                    double headwind = 0, crosswind = 0;
                    try {
                        // A missing direction leaves both components at 0, so the row shows "0 kt"
                        // in both places.
                        if (m.windDirDegrees == null)
                            ;
                        else {
                            // angle between the wind and the runway heading taken from dir2
                            int angle = m.windDirDegrees - Integer.valueOf(runway.dir2.substring(0, 2)) * 10;
                            // The runway heading is the first two characters of dir2 × 10; for
                            // example, "27" gives 270, and wind from 300 gives an angle of 30. The
                            // gust is used only when it exceeds the sustained speed: with speed
                            // 10, gust 20 and angle 30, the crosswind is 10 and the headwind is
                            // about 17.3. A null speed throws here, and the inner catch keeps both
                            // at 0.
                            if ((m.windGustKt != null ? m.windGustKt : 0) > m.windSpeedKt) {
                                crosswind = Math.sin(angle * Math.PI / 180.0) * m.windGustKt;
                                headwind = Math.cos(angle * Math.PI / 180.0) * m.windGustKt;
                            } else {


                                // A positive headwind means the wind blows against the dir2
                                // heading; a negative one means it comes from behind.
                                crosswind = Math.sin(angle * Math.PI / 180.0) * m.windSpeedKt;
                                headwind = Math.cos(angle * Math.PI / 180.0) * m.windSpeedKt;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    String imgHead, txtHead, crossTxt, taiWind, imgTailWind;
                    // Both text fields get the same rounded magnitude, and only the arrow pair
                    // swaps with the sign. For example, -8.4 gives "8 kt" in both. Drawable ids
                    // are kept as strings and parsed back to ints when the row is added.
                    if (headwind < 0.0) {
                        txtHead = String.format("%.0f", headwind * -1) + " kt";
                        taiWind = String.format("%.0f", headwind * -1) + " kt";
                        imgTailWind = R.drawable.tailwindarrow + "";
                        imgHead = R.drawable.headwindarrow + "";

                    } else {
                        txtHead = String.format("%.0f", headwind) + " kt";
                        taiWind = String.format("%.0f", headwind) + " kt";
                        imgTailWind = R.drawable.headwindarrow + "";
                        imgHead = R.drawable.tailwindarrow + "";

                    }
                    int leftImage, rightImage;
                    // The sign of the crosswind picks which left/right arrow pair is shown. The
                    // text holds only the rounded magnitude, for example "10 kt".
                    if (crosswind < 0) {
                        crossTxt = String.format("%.0f", crosswind * -1) + " kt";
                        leftImage = R.drawable.crosswindarrowright;
                        rightImage = R.drawable.crosswindarrowleft;

                    } else {
                        crossTxt = String.format("%.0f", crosswind) + " kt";
                        leftImage = R.drawable.crosswindarrowleft;
                        rightImage = R.drawable.crosswindarrowright;

                    }

                    addRunwayRow(context, layoutRunways, runway, Integer.valueOf(imgHead), txtHead, leftImage, crossTxt, rightImage, taiWind, Integer.valueOf(imgTailWind), sharedPrefs);


                }

            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    /**
     * Fills one runway_view row with dir1 on the left and dir2 on the right; the components were
     * computed for dir2. The length must parse as an integer, otherwise Integer.valueOf throws
     * into createRunwayView's catch. The length is converted by getFeetToMeeter using the
     * runway-unit preference.
     */
    private static void addRunwayRow(Context context, LinearLayout rowsLayouts, Runway runway, int imgHeadRes, String txtHead, int imgCrossLeftRes, String txtCross, int imgCrossRightRes, String txtTail, int imgTailRes, SharedPreferences sharedPrefs) {
        View rowView = inflater.inflate(R.layout.runway_view, null);
        ((TextView) rowView.findViewById(R.id.txtRunwayLength)).setText(CommonFunctions.getFeetToMeeter(Integer.valueOf(runway.length),   sharedPrefs, StaticValues.IS_RUNWAY_IN_FEET));
        ((TextView) rowView.findViewById(R.id.txtDirLeft)).setText(runway.dir1);

        ((ImageView) rowView.findViewById(R.id.imgHeadWind)).setImageResource(imgHeadRes);
        ((TextView) rowView.findViewById(R.id.txtHeadWind)).setText(txtHead);

        ((ImageView) rowView.findViewById(R.id.imgCrossWindLeft)).setImageResource(imgCrossLeftRes);
        ((TextView) rowView.findViewById(R.id.txtCrossWind)).setText(txtCross);
        ((ImageView) rowView.findViewById(R.id.imgCrossWindRight)).setImageResource(imgCrossRightRes);

        ((TextView) rowView.findViewById(R.id.txtTailWind)).setText(txtTail);
        ((ImageView) rowView.findViewById(R.id.imgTailWind)).setImageResource(imgTailRes);


        ((TextView) rowView.findViewById(R.id.txtDirRight)).setText(runway.dir2);

        // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the LinearLayout parent
        // accepts them and the row fills its width.
        rowsLayouts.addView(rowView, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

    }

}
