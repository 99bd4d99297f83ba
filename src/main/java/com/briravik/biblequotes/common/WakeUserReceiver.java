/*
 * Broadcast receiver that posts a random quote as a notification once enough time has passed since
 * the stored lastvisit time. onReceive keeps the context and preferences in fields and checks the
 * elapsed time. It then queries the provider's smsupdatetime URI, moves the cursor to a random row
 * and hands it to showNotification. showNotification reads that row, posts the notification and
 * writes the new lastvisit time.
 */
package com.briravik.biblequotes.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.briravik.biblequotes.R;
import com.briravik.biblequotes.activity.BibleQuotesMainActivity;
import com.briravik.biblequotes.providers.SMSContentProvider;

import java.util.Calendar;
import java.util.Random;

/**
 * Handles the broadcast Intent
 * and will create a notification with a random quote in the Android UI
 */
public class WakeUserReceiver extends BroadcastReceiver {
	private Context context;
	private Calendar calendar;
	private SharedPreferences preferences;
	@Override

	public void onReceive(Context context, Intent intent) {
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		calendar = Calendar.getInstance();
		// A missing lastvisit defaults to now, so the first broadcast sees zero elapsed time and
		// posts nothing.
		long lastVisit = preferences.getLong("lastvisit",
				calendar.getTimeInMillis());
		int notificationTime = preferences.getInt("notification_time", 60 * 60 * 1000);

		// A 10-second margin lets a slightly early alarm still fire: with the default 3,600,000
		// ms, any gap above 3,590,000 ms passes.
		if (calendar.getTimeInMillis()- lastVisit > notificationTime - 10000) {

			Uri smsUri = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/smsupdatetime");
			android.content.ContentResolver resolver = context.getContentResolver();
			// The provider answers this URI with every column of every Quotes row and does not
			// apply the projection.
			Cursor cursor = resolver.query(smsUri, SMSContentProvider.quoteFullColumns, null, null,null);

			if (cursor != null)			{

				if (cursor.moveToFirst()) {
					Random rand = new Random();

					int randLowBound = 0;
					// This reduces to nextInt(count), giving positions 0 to count-1; because
					// moveToFirst succeeded, count is at least 1 and the bound is positive.
					int randomInt = rand.nextInt(cursor.getCount() - 1 - randLowBound + 1) + randLowBound;
					cursor.moveToPosition(randomInt);

					this.showNotification(cursor);
					// The cursor is closed only after showNotification, which still reads the
					// current row.
					cursor.close();

				}
				else
				{
					cursor.close();
				}
			}		
		}
	}

	/**
	 * Sent as the app-widget-id extra on the notification's intent.
	 */
	private int appWidgetId = 1111;

	/**
	 * Display text in the systray
	 */
	private void showNotification(Cursor cursor) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();

		int version = PreferenceManager.getDefaultSharedPreferences(context).getInt("version", 1);
		// Version 1, the default, selects the KJV column; any other value selects WEB.
		String version_string;
		if (version == 1)
			version_string = "KJV";
		else			
			version_string = "WEB";		

		String title;
		String notiText = cursor.getString(cursor.getColumnIndex(version_string)); 
		title = cursor.getString(cursor.getColumnIndex("Book"));
		if (title== null || TextUtils.isEmpty(title))
			title = "Quote";

		Intent intent = new Intent(context,BibleQuotesMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("_id", cursor.getInt(cursor.getColumnIndex("_id")));
		// position and post_id both carry the cursor's row index, not a database id.
		intent.putExtra("position", cursor.getPosition());
		intent.putExtra("post_id", cursor.getPosition());


		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
		// extras describe the newest quote.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);				
		
		NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(context);
		notificationCompatBuilder.setSmallIcon(R.drawable.bible_status);
		notificationCompatBuilder.setContentText(notiText);
		notificationCompatBuilder.setContentTitle(title);
		notificationCompatBuilder.setAutoCancel(true);
		
		notificationCompatBuilder.setContentIntent(contentIntent);
		NotificationCompat.BigTextStyle notification = new NotificationCompat.BigTextStyle(notificationCompatBuilder);
		notification.bigText(notiText);
		Notification not= notification.build(); 
		not.flags |= Notification.FLAG_AUTO_CANCEL;
		// With a fixed id, each new quote replaces the previous notification instead of stacking.
		notificationManager.notify(3910, not);

		// Stores the time captured at the start of onReceive, which the next broadcast compares
		// against.
		preferences.edit().putLong("lastvisit", calendar.getTimeInMillis()).apply();  
	}
}
