/*
 * Widget provider that runs on each system update. It gives every listed widget a fresh layout
 * whose quote label opens the main activity with that widget's id. It then starts
 * WidgetUpdateService to decide which widgets get a new quote.
 */
package com.briravik.biblequotes.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.briravik.biblequotes.R;
import com.briravik.biblequotes.activity.BibleQuotesMainActivity;

import java.util.Arrays;

public class MQAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        Log.w("tagbiblequotes", "Updating widgets " + Arrays.toString(appWidgetIds));
        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int appWidgetId : appWidgetIds) {
            // Create an Intent to launch BibleQuotesMainActivity
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.home_widget);

            Intent intent = new Intent(context, BibleQuotesMainActivity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Encoding the intent, extras included, into its data URI makes the intents of
            // different widgets unequal. So the shared request code 0 still yields one
            // PendingIntent per widget, instead of one carrying the last id.
            Uri data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));
            intent.setData(data);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget1label, pendingIntent);
            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        // Started once per onUpdate, after the loop. The service fetches all widget ids itself, so
        // none are passed.
        Intent intent = new Intent(context.getApplicationContext(), WidgetUpdateService.class);
        context.startService(intent);
    }
}
