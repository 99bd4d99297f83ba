/*
 * Relays an alarm to the background job: it copies the widget id and that widget's interval from
 * the fired alarm intent into a new intent and enqueues it on JobReceiver.
 */
package com.briravik.biblequotes.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, WidgetUpdateService.class);
        Bundle extras = intent.getExtras();
        // A missing id extra yields -1, so the interval key becomes "appwidget-1" and its lookup
        // falls back to -1L.
        int mAppWidgetId =  intent.getIntExtra("appwidget", -1);
        long freq = intent.getLongExtra("appwidget"+mAppWidgetId, -1L);
        i.putExtra("appwidget", mAppWidgetId);
        i.putExtra("appwidget"+mAppWidgetId, freq );
        JobReceiver.scheduleJob(context ,i);
    }
}
