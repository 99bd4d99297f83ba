/*
 * IntentService whose handler runs on the service's worker thread. It looks up the quote widget
 * provider component and the AppWidgetManager. It also builds a PendingIntent that would start
 * this same service again, with request code 0 and no flags.
 */
package com.briravik.biblequotes.widgets;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

public class WidgetService extends IntentService {
    public WidgetService() {
        // The name given to the superclass names the worker thread.
        super("WidgetService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ComponentName thisWidget = new ComponentName(this, MQAppWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Build the intent to call the service
        Intent updateIntent = new Intent(this, WidgetService.class);
        PendingIntent pendingIntent = PendingIntent.getService(
                this, 0, updateIntent,
                0);
    }
}
