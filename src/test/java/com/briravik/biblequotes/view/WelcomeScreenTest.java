/*
 * Drives the welcome screen under Robolectric: most tests build the activity through start(), then
 * tap views or menu items and check the fragment, started intent, stored preference, alarm or
 * toast that results. The reminder test needs no activity and calls WakeUserReceiver directly,
 * with its preferences written by hand. The same preference key, "notification_time", is written
 * through the menu in one test and set by hand for the receiver in the other. Robolectric gives
 * each test a fresh application, so stored preferences and scheduled alarms don't carry over
 * between tests.
 */
package com.briravik.biblequotes.view;

import static com.briravik.biblequotes.Ui.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.briravik.biblequotes.R;
import com.briravik.biblequotes.activity.BibleQuotesMainActivity;
import com.briravik.biblequotes.common.WakeUserReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {
    /**
     * Builds the activity through its full lifecycle setup, then waits until widget1label holds
     * text. The label may still be empty when setup returns, so without the wait the tests could
     * read an empty quote.
     */
    WelcomeScreenActivity start() {
        WelcomeScreenActivity activity = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.widget1label)).getText().length() > 0);
        return activity;
    }

    @Test
    public void randomQuoteOpensOnTapAndButtonsOpenLists() {
        WelcomeScreenActivity activity = start();
        // Kept so it can be compared with the quote page that the tap below opens.
        String quote = ((TextView) activity.findViewById(R.id.widget1label)).getText().toString();
        assertTrue(((TextView) activity.findViewById(R.id.widget2label)).getText().toString().startsWith("Book:"));
        activity.findViewById(R.id.bibleQuoteRandomLayout).performClick();
        // Polls by tag until the fragment exists and its quote text is filled, because both may
        // appear only after the tap's work has run.
        waitUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("showSMSFragment");
            return f != null && ((SmsQuoteFragment) f).quoteTextView.getText().length() > 0;
        });
        SmsQuoteFragment page = (SmsQuoteFragment) activity.getSupportFragmentManager().findFragmentByTag("showSMSFragment");
        // The welcome label shows the quote wrapped in double quotes and the fragment shows it
        // bare, so the bare text is wrapped before comparing: a page text of Love is patient
        // becomes "Love is patient".
        assertEquals(quote, "\"" + page.quoteTextView.getText() + "\"");
        activity.findViewById(R.id.bookSelection).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CatList") != null);
        // listMode is static, so the value 2 left by the book tap stays visible to later code in
        // the same process.
        assertEquals(2, BibleQuotesMainActivity.listMode);
    }

    @Test
    public void menuSharesContactsAndSetsTheReminder() {
        WelcomeScreenActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.share_app);
        // Sharing goes through a system chooser, not straight to one app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.contact);
        // The contact item also wraps its intent in a chooser, so the real intent is read from
        // EXTRA_INTENT, and the address is the part of its data URI after the scheme.
        assertEquals("feedback@mail.example", ((Intent) shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        shadowOf(activity).clickMenuItem(R.id.notification);
        // Item 1 of the reminder dialog picks 900000 ms, that is 15 minutes, which is both stored
        // and used as the alarm's repeat interval.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(900000, PreferenceManager.getDefaultSharedPreferences(activity).getInt("notification_time", 0));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(900000, alarm.interval);
        // The alarm's pending intent targets WakeUserReceiver, the receiver that the last test
        // calls directly.
        assertEquals(WakeUserReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // OFF cancels the alarm and says so.
        shadowOf(activity).clickMenuItem(R.id.notification);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Notifications are OFF!", ShadowToast.getTextOfLatestToast());
        // A null here means no alarm at all is left in the shadow alarm manager.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void reminderPostsARandomQuoteOnlyOnceTheIntervalHasPassed() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With lastvisit set to now, the 900000 ms interval hasn't passed yet, so the first call
        // must post nothing.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("notification_time", 900000)
                .putLong("lastvisit", System.currentTimeMillis()).commit();
        // Calling onReceive directly with an empty intent shows that the receiver needs no extras
        // from the alarm.
        new WakeUserReceiver().onReceive(context, new Intent());
        assertEquals(0, shadowOf(notifications).size());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("lastvisit", System.currentTimeMillis() - 900000).putInt("version", 2).commit();
        new WakeUserReceiver().onReceive(context, new Intent());
        // The notification is looked up by 3910, the id under which the receiver posts it.
        Notification posted = shadowOf(notifications).getNotification(3910);
        String text = posted.extras.getString(Notification.EXTRA_TEXT);
        assertFalse(text.contains("LORD") || text.contains("thee"));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(BibleQuotesMainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.hasExtra("_id"));
    }
}
