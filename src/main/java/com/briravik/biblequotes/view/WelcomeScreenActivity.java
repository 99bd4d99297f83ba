/*
 * Home screen with three ways into the quote list (category, book, favourites), a random quote
 * card, and a menu for sharing, contact and reminder frequency. onCreate wires the buttons and
 * starts a cursor loader on the provider's smsupdatetime URI. onLoadFinished picks a random row,
 * shows it and remembers its position, which a tap on the card uses to open SmsQuoteFragment for
 * that quote. The list buttons set the static BibleQuotesMainActivity.listMode along with the type
 * argument. scheduleWakeUpAlarm records the visit time and sets a repeating reminder broadcast.
 */
package com.briravik.biblequotes.view;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.briravik.biblequotes.R;
import com.briravik.biblequotes.activity.BibleQuotesMainActivity;
import com.briravik.biblequotes.activity.QuoteHostActivity;
import com.briravik.biblequotes.common.AppConfig;
import com.briravik.biblequotes.common.WakeUserReceiver;
import com.briravik.biblequotes.providers.SMSContentProvider;

import java.util.Calendar;
import java.util.Random;

public class WelcomeScreenActivity extends QuoteHostActivity

        implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private TextView quoteLabel;
    private TextView bookLabel;
    private TextView verseLabel;
    /**
     * Owned by the loader and valid between onLoadFinished and onLoaderReset; null otherwise.
     */
    private Cursor randomCursor;
    /**
     * Row index of the random quote on display, set in onLoadFinished; it stays 1 until data
     * arrives.
     */
    private int position = 1;

    public WelcomeScreenActivity() {
    }

    /**
     * Records the current time as lastvisit, then schedules WakeUserReceiver to repeat every
     * notification_time milliseconds, starting one interval from now. For example, the default
     * 3600000 first fires an hour later and hourly after that; a stored 0 only cancels.
     */
    static void scheduleWakeUpAlarm(Context context) {


        Calendar cal = Calendar.getInstance();


        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() saves the visit time synchronously before the alarm is set.
        pref.edit().putLong("lastvisit", cal.getTimeInMillis()).commit();
        cal.setTimeInMillis(System.currentTimeMillis());


        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, WakeUserReceiver.class);

        alarmIntent.putExtra("update_time", 1);

        int miliseconds = pref.getInt("notification_time", 3600000);

        cal.add(Calendar.MILLISECOND, miliseconds);


        // Request code 0 with the same target intent yields a matching PendingIntent on every
        // call, so cancel() below removes any earlier alarm.
        PendingIntent pending = PendingIntent.getBroadcast(
                context,
                0,
                alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // cancelling the previous
        alarms.cancel(pending);

        // Zero means OFF: the old alarm has been cancelled and nothing replaces it.
        if (miliseconds == 0) {
            return;
        }

        // RTC_WAKEUP fires on wall-clock time and wakes the device.
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), (miliseconds), pending);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {

            // Types 1, 2 and 3 match the listMode values, and the static mode must be set before
            // the list adapters bind their rows.
            case R.id.categorySelection:
                bundle.putInt("type", 1);
                BibleQuotesMainActivity.listMode = 1;
                openListFragment(bundle);
                break;
            case R.id.bookSelection:
                bundle.putInt("type", 2);
                BibleQuotesMainActivity.listMode = 2;
                openListFragment(bundle);
                break;

            case R.id.favSelection:
                bundle.putInt("type", 3);
                BibleQuotesMainActivity.listMode = 3;
                openListFragment(bundle);

                break;

            case R.id.bibleQuoteRandomLayout:
                 // Ignores taps before the loader delivers or after it resets.
                 if (randomCursor == null) return;
                // Uses the position chosen in onLoadFinished; if the cursor no longer has that
                // row, the tap does nothing.
                if (randomCursor.moveToPosition(position)) {
                    bundle.putInt("_id", randomCursor.getInt(randomCursor.getColumnIndex("_id")));
                    bundle.putInt("position", position);
                    bundle.putInt("isWidget", 1);

                    Fragment fragmentItem = new SmsQuoteFragment();
                    fragmentItem.setArguments(bundle);

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Replaces whatever fills the main content container, under a tag that lets it
                    // be found by name.
                    ft.replace(R.id.content_main_activity, fragmentItem, "showSMSFragment");
                    ft.commit();
                }

                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        Button categorySelection = (Button) findViewById(R.id.categorySelection);
        Button bookSelection = (Button) findViewById(R.id.bookSelection);
        Button favSelection = (Button) findViewById(R.id.favSelection);

        categorySelection.setOnClickListener(this);
        bookSelection.setOnClickListener(this);
        favSelection.setOnClickListener(this);

        quoteLabel = (TextView) findViewById(R.id.widget1label);
        bookLabel = (TextView) findViewById(R.id.widget2label);
        verseLabel = (TextView) findViewById(R.id.widget3label);

        LinearLayout randomQuoteLayout = (LinearLayout) findViewById(R.id.bibleQuoteRandomLayout);
        randomQuoteLayout.setOnClickListener(this);
        //need to load some randomcursor instance now
        getSupportLoaderManager().initLoader(AppConfig.welcomeLoaderId, null, this);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the provider's smsupdatetime path with the full quote projection, no filter and
        // the default order.
        Uri uri = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/smsupdatetime");
        CursorLoader loader = new CursorLoader(
                this,   // Parent activity context
                uri,        // Table to query
                SMSContentProvider.quoteFullColumns,     // Projection to return
                null,            // No selection clause
                null,            // No selection arguments
                null             // Default sort order
        );
        return loader;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.welcome, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        switch (item.getItemId()) {
            // The share text goes through a chooser so the user picks the target app.
            case R.id.share_app:
                intent.putExtra(Intent.EXTRA_TEXT, "Take a look at Holy Bible Quotes: https://play.google.com/store/apps/details?id=com.briravik.biblequotes");
                startActivity(Intent.createChooser(intent, "Share App.."));
                break;

            case R.id.contact:
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps.
                final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;

            case R.id.notification:
                // Opens the interval picker; the choice is handled by NotificationTimeListener.
                showNotificationTimeDialog(this);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Stored even when null, so onClick sees the current state.
        randomCursor = data;
        if (randomCursor == null) return;
            // moveToFirst fails on an empty cursor, which also keeps nextInt from receiving a
            // bound of 0.
            if (randomCursor.moveToFirst()){


                Random r = new Random();
                // nextInt(n) returns 0 to n-1, always a valid row, e.g. 0 to 49 for 50 rows.
                int randomPos = r.nextInt(randomCursor.getCount());

                randomCursor.moveToPosition(randomPos);
                position = randomPos;
                // The card always shows the KJV column.
                quoteLabel.setText("\"" + randomCursor.getString(randomCursor.getColumnIndex("KJV")) + "\"");

                String book = randomCursor.getString(randomCursor.getColumnIndex("Book"));
                // Book and Verse labels change only for non-null values, so a null keeps the
                // previous text.
                if (book != null) {
                    bookLabel.setText("Book:" + book);
                }
                String verse = randomCursor.getString(randomCursor.getColumnIndex("Verse"));
                if (verse != null) {
                    verseLabel.setText("Verse:" + verse);
                }

        }


    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropped because the loader is releasing it; onClick then ignores taps on the card.
        randomCursor = null;
    }


    /**
     * Offers nine intervals whose labels match values by index, in milliseconds, e.g. "30 mins" is
     * 1800000 (30 × 60000). Index 0, OFF, maps to 0, which scheduleWakeUpAlarm treats as cancel
     * only. The context and values are handed to NotificationTimeListener, which receives the
     * tapped index.
     */
    public static void showNotificationTimeDialog(Context context) {
        final CharSequence[] items = {"OFF", "15 mins", "30 mins", "1 hour", "2 hours", "3 hours", "6 hours", "12 hours", "24 hours"};
        final Integer[] values = {0, 900000, 1800000, 3600000, 7200000, 10800000, 21600000, 43200000, 86400000};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Make your selection");
        builder.setItems(items, new NotificationTimeListener(context, values));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
