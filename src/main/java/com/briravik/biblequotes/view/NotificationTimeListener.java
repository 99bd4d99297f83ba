/*
 * Stores the notification time picked in a list dialog in default shared preferences, under
 * notification_time, then reschedules the wake-up alarm from WelcomeScreenActivity.
 */
package com.briravik.biblequotes.view;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.Toast;

class NotificationTimeListener implements DialogInterface.OnClickListener {

    final Context activity;
    final Integer[] notificationTimes;

    NotificationTimeListener(Context activity, Integer[] notificationTimes) {

        this.activity = activity;
        this.notificationTimes = notificationTimes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is used as an index into notificationTimes, so the array must follow the dialog's
        // item order.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("notification_time", notificationTimes[which]).apply();
        dialog.dismiss();
        // Choice 0 shows the "off" toast, but the alarm is still rescheduled afterwards.
        if (which == 0)
            Toast.makeText(activity, "Notifications are OFF!", Toast.LENGTH_SHORT).show();

        WelcomeScreenActivity.scheduleWakeUpAlarm(activity);
    }
}
