/*
 * Static helpers that turn raw weather values and timestamps into display strings, choosing units
 * and time zones from boolean toggles stored in SharedPreferences. Each unit formatter reads one
 * toggle with a default of true, so a key that was never saved selects the first branch (Celsius,
 * feet, miles, hPa or local time). Time formatting parses UTC strings or takes Dates, optionally
 * moves them into a station time zone normalised by getGMTTime, and adds one hour when the
 * station's daylight-saving text equals DST. The slider helpers read an hour offset from the
 * shared GlobalAccess singleton. The rest parse JSON with Gson, measure distance between
 * coordinates, show a one-button alert and build a relative "time ago" phrase.
 */
package com.peltemex.skymet.commonfunctions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.utils.GlobalAccess;
import com.peltemex.skymet.utils.Utils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class CommonFunctions {
    private static String TAG = CommonFunctions.class.getName();
    /**
     * Exact, case-sensitive text that isDST matches to decide whether formatDTZ and formatDateDTZ
     * add an hour.
     */
    static String DST = "Currently Observed";
    /**
     * Parses a flat JSON object into a string-to-string map; any parse failure is printed and
     * turns into a null return, so callers must null-check.
     */
    public static HashMap<String, String> createKeyValue(String param) {
        try {
            // The anonymous TypeToken subclass captures the generic HashMap<String, String> type,
            // which a plain class literal cannot express to Gson.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            return new Gson().fromJson(param, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Turns a zone label into an ID TimeZone.getTimeZone accepts: "UTC" becomes "GMT" and all
     * spaces are removed, so "UTC + 5:30" becomes "GMT+5:30"; a null label yields plain "GMT".
     */
    private static String getGMTTime(String tz) {
        if(tz != null) {
            if (tz.contains("UTC")) {
                tz = tz.replace("UTC", "GMT");
            }
            tz = tz.replace(" ", "");
        } else {
            tz = "GMT";
        }
        return tz;
    }

    /**
     * True only for an exact match with DST; null or any other text means no extra hour.
     */
    private static boolean isDST(String dtz_str) {
        return dtz_str != null && dtz_str.equals(DST);
    }
    /**
     * With no preferences the local-time branch is skipped, so the result is always the UTC "Z"
     * form, or the input itself if it cannot be parsed.
     */
    public static String formatDTZ(String dateStr) {
        return formatDTZ(dateStr, null, null, null, null);
    }
    /**
     * Parses a UTC timestamp and renders it either in UTC with a "Z" marker or, when the toggle is
     * on, in the station zone tz with an "LT" marker.
     */
    public static String formatDTZ(String dateStr, SharedPreferences prefs, String toggle_key, String tz, String dtz_str) {

        try {
            // The trailing Z is a quoted literal, so the parser ignores it as a zone and relies on
            // the UTC zone set on the next line to read the time as UTC.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = format.parse(dateStr);
            String format1 = "HH:mm 'Z' (dd.)";
            SimpleDateFormat outFormatter = new SimpleDateFormat(format1);
            outFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            if(prefs!=null) {
                // A missing toggle key defaults to true, so local time is shown unless the user
                // has stored false.
                if(prefs.getBoolean(toggle_key,true)) {
                    format1 = "HH:mm 'LT' (dd.)";
                    outFormatter = new SimpleDateFormat(format1);
                    // Only needed in the local branch; a label TimeZone cannot resolve falls back
                    // to GMT, giving UTC times marked "LT".
                    tz = getGMTTime(tz);
                    TimeZone timeZone = TimeZone.getTimeZone(tz);
                    outFormatter.setTimeZone(timeZone);
                    // The hour is added to the instant itself, not the zone, so the shift applies
                    // on top of whatever offset tz already carries.
                    if(isDST(dtz_str)) {
                        Calendar cal = Calendar.getInstance(); // creates calendar
                        cal.setTime(d); // sets calendar time/date
                        cal.add(Calendar.HOUR, 1); // adds one hour
                        d = cal.getTime(); // returns new date object, one hour in the future
                    }
                }
            }
            // For an input of T14:05:00Z on day 07: UTC gives "14:05 Z (07.)"; with the toggle on
            // and tz "UTC+2" it gives "16:05 LT (07.)", or "17:05 LT (07.)" when dtz_str equals
            // DST.
            return outFormatter.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so unparseable text is shown as it came in.
        return dateStr;
    }
    /**
     * Same formatting rules as the full formatDTZ, but starts from an already parsed Date and
     * catches every exception, returning an empty string instead of the input.
     */
    public static String formatDateDTZ(Date d, SharedPreferences prefs, String toggle_key, String tz, String dtz_str) {
        try {
            String format1 = "HH:mm 'Z' (dd.)";
            SimpleDateFormat outFormatter = new SimpleDateFormat(format1);
            outFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            if(prefs!=null) {
                if(prefs.getBoolean(toggle_key,true)) {
                    format1 = "HH:mm 'LT' (dd.)";
                    outFormatter = new SimpleDateFormat(format1);
                    tz = getGMTTime(tz);
                    TimeZone timeZone = TimeZone.getTimeZone(tz);
                    outFormatter.setTimeZone(timeZone);
                    if(isDST(dtz_str)) {
                        Calendar cal = Calendar.getInstance(); // creates calendar
                        cal.setTime(d); // sets calendar time/date
                        cal.add(Calendar.HOUR, 1); // adds one hour
                        d = cal.getTime(); // returns new date object, one hour in the future

                    }
                }
            }
            return outFormatter.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Current time moved by the slider's hour offset, in GMT, as full date and time for use in
     * request URLs.
     */
    public static String getUTCTimeForTimeSliderUrl() {
        Calendar calendar = Calendar.getInstance();
        int timeLevel = GlobalAccess.getInstance().getSliderTimeLevel();
        // The offset may be negative or positive; Calendar rolls the day, month and year as needed
        // when the hour crosses midnight.
        calendar.add(Calendar.HOUR_OF_DAY, timeLevel);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Format the time in GMT
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        return sdf.format(calendar.getTime());
    }
    /**
     * Same shifted time as getUTCTimeForTimeSliderUrl, but only hours and minutes, for showing on
     * the slider.
     */
    public static String getUTCTimeForTimeSlider() {
        Calendar calendar = Calendar.getInstance();
        int timeLevel = GlobalAccess.getInstance().getSliderTimeLevel();
        calendar.add(Calendar.HOUR_OF_DAY,timeLevel);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        return sdf.format(calendar.getTime());
    }
    /**
     * Returns a new Gson with default settings on each call.
     */
    public static Gson getJsonToObjectCreater() {
        return new GsonBuilder().create();
    }
    /**
     * Throws NumberFormatException for non-numeric text; "212" gives 100.0.
     */
    public static double getCelciusFromFahrenheit(String tempF) {
        double tempC = (Double.parseDouble(tempF)- 32 )* 5/9;
        return tempC;
    }
    /**
     * "300" gives about 26.85; non-numeric text throws NumberFormatException.
     */
    public static double getCelsiusFromKelvin(String tempK) {
        double tempC = Double.parseDouble(tempK) - 273.15;
        return tempC;
    }

    /**
     *
     * @param temp       Temperature in Celsius
     * @param shardPref  SharedPreferences
     * @param key        Toggle key; true shows Celsius, false Fahrenheit
     * @return           Returns the temperature based on toggle
     */
    public static String getTemperatureWithUnit(Float temp, SharedPreferences shardPref, String key) {
        String temperature = "";
        // The value is appended as a Float, so 25 shows as "25.0 ℃"; a missing key means Celsius.
        if(shardPref.getBoolean(key, true)){
            temperature =  temp + " \u2103";
        }
        else{
            // Fahrenheit is computed in float: 25 gives 77.0 ℉.
            float tempF = (temp*9)/5F + (float)32;
            temperature = tempF + " \u2109";
        }
        return temperature;
    }
    /**
     * The cast truncates: 100 m is 328.08 ft and becomes 328.
     */
    public static int convertMeterToFeet(int mt) {
        return (int) (mt*3.2808);
    }
    /**
     * A null input yields null; with the toggle on (the default) meters are converted to feet,
     * otherwise shown as given.
     */
    public static String getMeterToFeet(Integer mt, SharedPreferences shardPref, String key) {
        String distance = null;
        if(mt!=null) {
            if (shardPref.getBoolean(key, true)) {
                distance = convertMeterToFeet(mt) + " ft";
            } else {
                distance = mt + " m";
            }
        }
        return distance;
    }
    /**
     * Input is already in feet; a null input yields null, and the toggle decides whether it is
     * shown as feet or converted to meters.
     */
    public static String getFeetToMeeter(Integer feet, SharedPreferences shardPref, String key) {
        String distance = null;
        if(feet != null) {
            if (shardPref.getBoolean(key, true)) {
                distance = feet + " ft";
            } else {
                // Truncates: 1000 ft is 304.8 m and shows as "304 m".
                int meeterFromFeet = (int)(feet / 3.2808f);
                distance = meeterFromFeet + " m";
            }
        }
        return distance;
    }

    /**
     *
     * @param weather    Object containing all weather details
     * @return           Returns the sunrise time for all locations
     */
    public static String getSunrise(StationWeather weather, SharedPreferences shardPref, String key) {
        String sunrise = null;
        if(weather!=null) {
            // With the toggle on (the default) the local time is preferred and the UTC time is the
            // fallback; with it off only UTC is used, so null is returned when the needed field is
            // missing or weather is null.
            if (shardPref.getBoolean(key, true)) {
                if (weather.srt_local != null) {
                    sunrise =  weather.srt_local + " LT";
                } else if (weather.srt_utc != null){
                    sunrise =  weather.srt_utc + " Z";
                }
            } else {
                if (weather.srt_utc != null) {
                    sunrise = weather.srt_utc + " Z";
                }
            }
        }
        return sunrise;
    }

    /**
     *
     * @param weather    Object containing all weather details
     * @return           Returns the sunset time for all locations
     */
    public static String getSunset(StationWeather weather, SharedPreferences shardPref, String key) {
        String sunset = null;
        if(weather !=null) {
            // Same local-first, UTC-fallback rule as getSunrise, using the sunset fields.
            if (shardPref.getBoolean(key, true)) {
                if (weather.sst_local != null) {
                    sunset = weather.sst_local + " LT";
                } else if (weather.sst_utc != null) {
                    sunset = weather.sst_utc + " Z";
                }
            } else {
                if (weather.sst_utc != null) {
                    sunset = weather.sst_utc + " Z";
                }
            }
        }
        return sunset;
    }

    /**
     *
     * @param weather    Object containing all weather details
     * @return           Returns the moonrise time for all locations
     */
    public static String getMoonrise(StationWeather weather, SharedPreferences shardPref, String key) {
        String moonrise = null;
        if(weather !=null) {
            // Same local-first, UTC-fallback rule as getSunrise, using the moonrise fields.
            if (shardPref.getBoolean(key, true)) {
                if (weather.mrt_local != null) {
                    moonrise = weather.mrt_local + " LT";
                } else if (weather.mrt_utc != null) {
                    moonrise = weather.mrt_utc + " Z";
                }
            } else {
                if (weather.mrt_utc != null) {
                    moonrise = weather.mrt_utc + " Z";
                }
            }
        }
        return moonrise;
    }

    /**
     *
     * @param weather    Object containing all weather details
     * @return           Returns the moonset time for all locations.
     */
    public static String getMoonset(StationWeather weather, SharedPreferences shardPref, String key) {
        String moonset = null;
        if(weather != null) {
            // Same local-first, UTC-fallback rule as getSunrise, using the moonset fields.
            if (shardPref.getBoolean(key, true)) {
                if (weather.mst_local != null) {
                    moonset = weather.mst_local + " LT";
                } else if (weather.mst_utc != null) {
                    moonset = weather.mst_utc + " Z";
                }
            } else {
                if (weather.mst_utc != null) {
                    moonset = weather.mst_utc + " Z";
                }
            }
        }
        return moonset;
    }

    /**
     *
     * @param mile Distance in miles.
     * @param shardPref SharedPreferences
     * @return Returns the distance i.e. miles or Km based on the toggle value.
     */
    public static String getDistanceUnit(Float mile, SharedPreferences shardPref){
        String distance = "";
        // The toggle key is fixed rather than passed in; when unset, miles are shown as the raw
        // Float, such as "10.0 miles".
        if(shardPref.getBoolean(StaticValues.IS_VISIBILITY_IN_MILES, true)){
            distance = mile + " miles";
        }
        else{
            // Truncates after converting: 10 miles is 16.09 km and shows as "16 km".
            int kmFromMlies = (int)(mile*1.609344f);
            distance =  kmFromMlies + " km";
        }
        return distance;
    }

    /**
     *
     * @param pressure pressure in hpa or inhg.
     * @param shardPref SharedPreferences
     * @return Returns the pressure i.e. hpa or inhg based on the toggle value.
     */
    public static String getPressureUnit(Float pressure, SharedPreferences shardPref){
        String pressureUnit = "";

        if(shardPref.getBoolean(StaticValues.IS_PRESSURE_IN_HPa, true)){
            // Input is taken as inHg: 29.92 times 33.8638816 is about 1013.2, rounded to "1013
            // hPa".
            pressureUnit =  Math.round(pressure * 33.8638816) + " hPa";
        }else{
            // Going through Float.toString keeps the short decimal form, so BigDecimal does not
            // carry the float's long binary expansion before rounding to two places: 29.9 gives
            // "29.90 inHg".
            BigDecimal bigDecimal = new BigDecimal(Float.toString(pressure));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            pressureUnit = bigDecimal + " inHg";
        }
        return pressureUnit;
    }

    /**
     *
     * @param mile Distance in miles.
     * @param shardPref SharedPreferences
     * @return Returns the distance i.e. miles or Km based on the toggle value.
     */
    public static String getMilesToKm(double mile, SharedPreferences shardPref){
        String distance = "";
        if(shardPref.getBoolean(StaticValues.IS_VISIBILITY_IN_MILES, true)){
            // Rounds to whole miles: 2.6 gives "3 miles".
            long miles = Math.round(mile);
            distance =  miles + " miles";
        }
        else{
            // The int cast has already truncated the km value, so 2.6 miles (4.18 km) shows as "4
            // km".
            int kmFromMlies = (int)(mile*1.609344f);
            distance =  Math.round(kmFromMlies) + " km";
        }
        return distance;
    }
    public static void checkToggleStatus(String key, SharedPreferences shardPref, Context context, Button selecBtn, Button unselecBtn) {
        // Check stored value for toggle selection and select the matching button
        if (shardPref.getBoolean(key, true)) {
            // The same two buttons are passed in swapped order depending on the stored toggle,
            // which defaults to true when the key is absent.
            Utils.changeSelection(context, selecBtn, unselecBtn);
        } else {
            Utils.changeSelection(context, unselecBtn, selecBtn);
        }
    }

    /**
     * @param mLattitude   lattitude of current location
     * @param mLongitude   longitude of current location
     * @param latVal   lattitude of selected item
     * @param longVal   longitude of selected item
     * @return Returns the distance between the two locations in km
     */
    public static String getDistanceBetTwoLocations(String mLattitude, String mLongitude, String latVal, String longVal) {

        // Each coordinate string is parsed with Double.parseDouble, so non-numeric or null text
        // throws before any distance is measured.
        Location locationA = new Location("point A");
        locationA.setLatitude(Double.parseDouble(mLattitude));
        locationA.setLongitude(Double.parseDouble(mLongitude));

        Location locationB = new Location("point B");
        locationB.setLatitude(Double.parseDouble(latVal));
        locationB.setLongitude(Double.parseDouble(longVal));

        // distanceTo returns meters; the int cast before dividing makes this integer division, so
        // 1999 m becomes 1 km and anything under 1000 m becomes 0.
        double distance = locationA.distanceTo(locationB);
        distance = (int) distance / 1000;

        return  Integer.toString((int) distance);
    }
    public static void showAlert(Context context, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // The single neutral button only dismisses the dialog; show() both builds and displays it.
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /**
     * @param v    View on which visibility needs to be set
     * @param visibility  Parameter to set visibility of any view
     */
    public static void setVisibility(View v, int visibility) {
        v.setVisibility(visibility);
    }

    public static String getTimeAgo(long time) {
        StringBuffer result = new StringBuffer();
        Date date = Calendar.getInstance().getTime();
        // Whole seconds between now and the given epoch-millisecond time; a time in the future
        // makes this negative.
        long totalduration = ((date.getTime() - time)) / 1000; // diff in secs

        long seconds=0,minutes=0,hours=0,days=0,months=0,years=0;

        seconds = totalduration;
        // Each larger unit is computed afresh from the total, and the smaller one is reduced to
        // its remainder only when it overflows, so 12000 s becomes 3 hours, 20 minutes and 0
        // seconds.
        if(seconds >= 60) {
            seconds = seconds % 60;
            minutes = totalduration / 60; // total minutes
        }

        if(minutes >= 60) {
            minutes = minutes % 60;
            hours = (totalduration / 60) / 60; // total hours
        }
        if(hours >= 24) {
            hours = hours % 24;
            days = ((totalduration / 60) / 60) / 24; // total days
        }
        // Months are counted as 30 days and years as 12 such months, so a year here is 360 days.
        if(days >= 30) {
            days = days % 30;
            months = (((totalduration / 60) / 60) / 24) / 30; // total months
        }
        if(months >= 12) {
            months = months % 12;
            years = ((((totalduration / 60) / 60) / 24) / 30) / 12; // total years
        }

        // Only the largest non-zero unit is reported; the 3 hours, 20 minutes example gives "3
        // hours ago".
        if(years>0) {
            if(years==1) {
                result.append("an year");
            } else {
                result.append(years + " years");
            }
        } else if (months>0) {
            if(months==1) {
                result.append("a month");
            } else {
                result.append(months + " months");
            }
        } else if (days>0) {
            if(days==1) {
                result.append("a day");
            } else {
                result.append(days + " days");
            }
        } else if (hours>0) {
            if(hours==1) {
                result.append("an hour");
            } else {
                result.append(hours + " hours");
            }
        } else if (minutes>0) {
            if(minutes==1) {
                result.append("a minute");
            } else {
                result.append(minutes + " minutes");
            }
        } else if(seconds<=1) {
            return "just now";
        } else {
            result.append(seconds + " seconds");
        }
        result.append(" ago");
        return result.toString();
    }
}
