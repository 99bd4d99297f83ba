/*
 * Service counterpart of JobReceiver, started by MQAppWidgetProvider after each widget update.
 * onHandleIntent runs on the worker thread, refreshes each widget whose stored interval has passed
 * (or all of them when the boot flag is set) and records the update time. buildUpdate relies on
 * the widgetId field set by the loop and calls populateViews to fill the RemoteViews from a random
 * quote row. The per-widget keys and the "ifAfterBoot" flag are the same ones JobReceiver and
 * FrequencyDialogListener use.
 */
package com.briravik.biblequotes.widgets;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.briravik.biblequotes.R;
import com.briravik.biblequotes.activity.BibleQuotesMainActivity;
import com.briravik.biblequotes.providers.SMSContentProvider;

import java.util.Arrays;
import java.util.Random;

public class WidgetUpdateService extends IntentService {

    public WidgetUpdateService() {
        super("MQWidgetUpdateService");
    }

    /**
     * Yields a bare layout without text or click handlers when the provider returns no rows or the
     * cursor index goes out of bounds.
     */
    public RemoteViews buildUpdate(Context context) {
        Log.w("tagbiblequotes", "Updating buildUpdate "   );
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.home_widget);
        Cursor cursor = null;
        try {

            Uri uri = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/smsupdatetime");
            cursor = getContentResolver().query(uri, SMSContentProvider.quoteFullColumns, null, null,null);

            if (cursor != null && cursor.moveToFirst()) {
                // The returned cursor sits on the row actually displayed, which may be the next
                // row after a long quote.
                cursor = populateViews(cursor, context, views);
                //create a config click intent
                Intent configIntent = new Intent(context, WidgetConfig.class);
                configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // widgetId + 1000 and widgetId give each widget two distinct request codes (widget
                // 3: 1003 and 3). Otherwise FLAG_UPDATE_CURRENT would let widgets overwrite each
                // other's extras.
                PendingIntent configPendingIntent = PendingIntent.getActivity(context,
                        widgetId + 1000, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.configureWidget, configPendingIntent);

                //set the same _id in the widget pending intent, so that the same opens in the clicked position
                int position = cursor.getInt(cursor.getColumnIndex("_id"));
                Intent intent = new Intent(context, BibleQuotesMainActivity.class);
                intent.putExtra("_id", position);
                intent.putExtra("position", cursor.getPosition());
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.widget1label, pendingIntent);
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = preferences.edit();
                // The row index, not the _id value, is stored under the key "_id".
                editor.putInt("_id",
                        cursor.getPosition()).apply();
            }
        }catch (CursorIndexOutOfBoundsException e){
            e.printStackTrace();
        } finally {
            // Reached on success and after the caught exception alike, so the cursor is always
            // closed.
            if (cursor != null)
                cursor.close();
        }
        return views;
    }

    /**
     * Written by onHandleIntent before each buildUpdate call, which reads it for the extras and
     * request codes.
     */
    private int widgetId;

    @Override
    protected void onHandleIntent(Intent intent) {
        int[] allWidgetIds = AppWidgetManager.getInstance(getApplicationContext())
                .getAppWidgetIds(new ComponentName(getApplicationContext(), MQAppWidgetProvider.class));
        if(allWidgetIds==null)
            return;
        Log.w("tagbiblequotes", "all widgets:" + Arrays.toString(allWidgetIds));
        SharedPreferences myPrefs =  PreferenceManager.getDefaultSharedPreferences(this);
        long nowTime = System.currentTimeMillis();
        boolean afterBoot = myPrefs.getBoolean("ifAfterBoot", false);
        SharedPreferences.Editor editor = myPrefs.edit();
        for (int wId : allWidgetIds) {
            widgetId = wId;
            long freq = myPrefs.getLong("appwidget" + wId, AlarmManager.INTERVAL_HALF_DAY); //runs in 12hr by default
            // A widget with no stored time has lastTime -1, so nowTime + 1 exceeds any interval
            // and it updates at once. With the 12-hour default (43,200,000 ms), a widget updated 6
            // hours ago is skipped.
            long lastTime = myPrefs.getLong("lastappwidget" + wId, -1L);
            if ( (nowTime-lastTime) > freq || afterBoot ){
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                appWidgetManager.updateAppWidget(wId, buildUpdate(this));
                editor.putLong("lastappwidget" + wId, nowTime);
            }

        }
        // The boot flag forces at most one full refresh. It and the new timestamps are committed
        // together by apply.
        editor.putBoolean("ifAfterBoot", false);
        editor.apply();
    }

    /**
     * Moves to a random row in [0, count); count is at least 1 because the caller's moveToFirst
     * succeeded. A stored version of 1 (the default) reads the KJV column; any other value reads
     * WEB.
     */
    private Cursor populateViews(Cursor cursor, Context context, RemoteViews views) {
        Random rand = new Random();
        cursor.moveToPosition(rand.nextInt(cursor.getCount()));
        String bibleVersion = "KJV";
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int version = preferences.getInt("version", 1);
        switch (version) {
            case 1:
                break;
            default:
                bibleVersion = "WEB";
        }
        int length = cursor.getString(cursor.getColumnIndex(bibleVersion)).length();
        // Quotes over 240 characters are swapped for the next row, wrapping from the last row to
        // row 0. The new row's length is not rechecked.
        if (length > 240) {
            if (!cursor.moveToNext()) {
                cursor.moveToFirst();
            }
        }
        String val = cursor.getString(cursor.getColumnIndex(bibleVersion));
        views.setTextViewText(R.id.widget1label, "\"" +val + "\"");
        String book = cursor.getString(cursor.getColumnIndex("Book"));
        String verse = null;
        String chapter = null;
        // Null book, verse or chapter values leave the matching label with its layout default.
        if (book != null)
            views.setTextViewText(R.id.widget2label, "Book:" + book);
        verse = cursor.getString(cursor.getColumnIndex("Verse"));
        chapter = cursor.getString(cursor.getColumnIndex("Chapter"));
        if (verse != null)
            views.setTextViewText(R.id.widget3label, "Verse:" + verse);
        if (chapter != null)
            views.setTextViewText(R.id.widget4label, "Chapter:" + chapter);
        return cursor;
    }
}
