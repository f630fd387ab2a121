/*
 * Hands the widget's list a ListProvider built on the application context; the per-widget data URI
 * that WidgetProvider sets gives each widget id its own factory.
 */
package com.peltemex.skymet.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    String TAG = WidgetService.class.getName();

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        return (new ListProvider(this.getApplicationContext(), intent));

    }
}
