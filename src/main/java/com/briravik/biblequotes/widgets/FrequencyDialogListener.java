/*
 * Handles the interval picked in the frequency dialog. It stores that interval per widget in
 * default shared preferences and arms a repeating wake-up alarm that broadcasts to AlarmReceiver.
 * It then returns RESULT_OK with the widget id so the host keeps the widget.
 */
package com.briravik.biblequotes.widgets;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

class FrequencyDialogListener implements DialogInterface.OnClickListener {
    final FrequencyButtonListener parentListener;

    FrequencyDialogListener(FrequencyButtonListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        Context context = parentListener.configActivity;
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("appwidget", parentListener.configActivity.appWidgetId);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key "appwidget" plus the id (e.g. "appwidget42") is what the update services read to
        // decide whether a widget is due.
        preferences.edit().putLong("appwidget" + parentListener.configActivity.appWidgetId, WidgetConfig.getIntervalMillis(item)).apply();
        AlarmManager am = (AlarmManager) parentListener.configActivity.getSystemService(Context.ALARM_SERVICE);
        intent.putExtra("appwidget" + parentListener.configActivity.appWidgetId, WidgetConfig.getIntervalMillis(item));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one PendingIntent, so a
        // later pick replaces its extras. Calling setRepeating with an equal PendingIntent
        // replaces the earlier alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, 10);
        // The alarm repeats at the fixed 15-minute step. Each widget's own interval is enforced
        // later, when elapsed time is compared with the stored preference.
        am.setRepeating(AlarmManager.RTC_WAKEUP, 2L, WidgetConfig.getIntervalMillis(0), pi);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, parentListener.configActivity.appWidgetId);
        // RESULT_OK with EXTRA_APPWIDGET_ID, set just before finish, overrides the RESULT_CANCELED
        // set in WidgetConfig.onCreate.
        parentListener.configActivity.setResult(Activity.RESULT_OK, resultValue);
        parentListener.configActivity.finish();

    }
}
