/*
 * Helpers shared by the widget code. They build the PendingIntents behind the widget's buttons,
 * list rows and flip arrows, turn missing values into "Not Available" text, and read or carry over
 * per-widget ids and station codes. Broadcast intents target the given provider class, whose
 * onReceive dispatches on the action string. Activity intents open search or the station view.
 * Each PendingIntent uses the widget id as its request code, so widgets don't replace each other's
 * intents.
 */
package com.peltemex.skymet.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.peltemex.skymet.activity.SearchActivity;
import com.peltemex.skymet.activity.SplashActivity;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.persistance.PreferenceManager;

public class Utils {


    public static PendingIntent getNavigationIntent(Context context, int appWidgetId, final int trigger,
                                                    Class<?> cls) {
        Intent clickIntentTemplate = new Intent(context, cls);
        // This action must match the one WidgetProvider.onReceive checks; the trigger extra
        // carries the arrow's view id.
        clickIntentTemplate.setAction("action_flip_view");
        clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        clickIntentTemplate.putExtra("trigger", trigger);
        // Intent equality ignores extras, so the trigger also goes in the data to keep each
        // arrow's PendingIntent apart.
        clickIntentTemplate.setData(Uri.parse("trigger:" + trigger));


        // FLAG_UPDATE_CURRENT puts the new extras into a matching PendingIntent that already
        // exists.
        return PendingIntent.getBroadcast(context, appWidgetId, clickIntentTemplate,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getPendingSelfIntent(Context context, int appWidgetId, String action, Class<?> cls) {

        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);


        // Flag 0 keeps an existing matching PendingIntent as it is; the intent holds only the
        // action and the widget id, so nothing in it would change.
        return PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
    }


    public static PendingIntent getPendingSearchIntent(Context context, final int appWidgetId) {
        Intent activityIntent = new Intent(context, SearchActivity.class);
        activityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        activityIntent.putExtra("action_search", "action_search");

        // CLEAR_TASK together with NEW_TASK starts the activity in a fresh task and drops any
        // activities already there; EXCLUDE_FROM_RECENTS keeps that task off the recents screen.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        return PendingIntent.getActivity(context,
                appWidgetId, activityIntent, 0);
    }



    public static PendingIntent getPendingMapIntent(Context context, int appWidgetId,
                                                    StationWeather stationWeather) {
        Intent activityIntent = new Intent(context, SplashActivity.class);
        // Reads the station and its location directly, so callers must pass a loaded station;
        // WidgetProvider calls this only inside its null check.
        activityIntent.putExtra("key_icao", stationWeather.icao);
        activityIntent.putExtra("key_lat", stationWeather.getLocation().latitude);
        activityIntent.putExtra("key_lng", stationWeather.getLocation().longitude);


        activityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_UPDATE_CURRENT lets a later station replace the icao and coordinates in an intent
        // already handed out for this widget id.
        return PendingIntent.getActivity(context,
                appWidgetId, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Builds styled "key : value" text with the value in bold. For example, key "Elevation" with
     * value "--" gives "Elevation : Not Available", with "Not Available" in bold.
     */
    public static Spanned getData(String key, String value) {
        Spanned data;
        // A "--" anywhere counts as missing, so a value such as "10--20" also shows as Not
        // Available.
        if (value == null || value.equals("") || value.contains("--")) {
            data = Html.fromHtml(key + " : <b>Not Available</b>");
        } else {
            data = Html.fromHtml(key + " : <b>" + value + "</b>");
        }
        return data;
    }


    /**
     * Plain-text form of the same rule, used where no label is put in front.
     */
    public static String getData(String value) {

        String data;
        if (value == null || value.equals("") || value.contains("--")) {
            data = "Not Available";
        } else {
            data = value;
        }
        return data;
    }


    /**
     * A null intent and a missing extra both give INVALID_APPWIDGET_ID, which callers test before
     * they act.
     */
    public static int getAppWidgetId(Intent intent) {

        int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        if (intent != null)
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        return appWidgetId;
    }

    /**
     * Copies one station code, saved without a widget id, onto every widget id passed in, then
     * clears it so later calls find nothing to copy.
     */
    public static void restoreOldWidgets(PreferenceManager preferenceManager, int[] appWidgetIds) {

        if (preferenceManager == null)
            return;
        String icaoOld = preferenceManager.getIcaoNameOld();
        if (TextUtils.isEmpty(icaoOld))
            return;

        for (int appWidgetId : appWidgetIds) {
            preferenceManager.setIcaoName(appWidgetId, icaoOld);
        }

        // Because the old code is now empty, the next call returns early and leaves each widget's
        // own code untouched.
        preferenceManager.setIcaoNameOld("");
    }
}
