/*
 * Checks the home-screen widget path under Robolectric. The provider's update starts
 * WidgetUpdateService, and the service's work fills the widget with a random quote and wires its
 * taps to the main activity and to the config screen. The second test runs JobReceiver's work
 * directly and uses the per-widget preferences "appwidget"+id (the interval) and
 * "lastappwidget"+id (the last refresh time) to show that a widget is redrawn only when it is due.
 * The third test follows WidgetConfig: it stores the chosen interval under that same key and
 * schedules an alarm for AlarmReceiver, which in turn queues a job for JobReceiver.
 */
package com.briravik.biblequotes.widgets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.briravik.biblequotes.R;
import com.briravik.biblequotes.Ui;
import com.briravik.biblequotes.activity.BibleQuotesMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Robolectric creates a fresh application for each test, so the widget manager and the
     * preferences start empty every time.
     */
    final Application context = RuntimeEnvironment.getApplication();
    final AppWidgetManager widgets = AppWidgetManager.getInstance(context);

    @Test
    public void updateStartsTheServiceThatShowsARandomQuote() {
        // Registers a widget for this provider with the home_widget layout in the shadow manager
        // and returns its id.
        int id = shadowOf(widgets).createWidget(MQAppWidgetProvider.class, R.layout.home_widget);
        new MQAppWidgetProvider().onUpdate(context, widgets, new int[]{id});
        // The update only starts the service. The views are filled when the service's work is run
        // by hand below, because Robolectric records started services but doesn't run them.
        assertEquals(WidgetUpdateService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        Robolectric.buildIntentService(WidgetUpdateService.class).create().get().onHandleIntent(new Intent());
        View shown = shadowOf(widgets).getViewFor(id);
        String texts = Ui.texts(shown);
        // The gathered text is passed as the failure message, so a failing check shows what the
        // widget held.
        assertTrue(texts, texts.startsWith("\"") && texts.contains("Book:") && texts.contains("Verse:") && texts.contains("Chapter:"));
        shown.findViewById(R.id.widget1label).performClick();
        Intent open = shadowOf(context).getNextStartedActivity();
        assertEquals(BibleQuotesMainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.hasExtra("_id") && open.hasExtra("position"));
        shown.findViewById(R.id.configureWidget).performClick();
        // -1 is the default, so a missing widget id extra fails the check instead of passing.
        assertEquals(id, shadowOf(context).getNextStartedActivity().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void widgetsRefreshOnlyOnceTheirIntervalHasPassed() {
        int id = shadowOf(widgets).createWidget(MQAppWidgetProvider.class, R.layout.home_widget);
        long now = System.currentTimeMillis();
        // The interval is one hour and the last refresh was 60000 ms (one minute) ago, so the
        // widget isn't due and the job must leave it without a quote.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("appwidget" + id, AlarmManager.INTERVAL_HOUR).putLong("lastappwidget" + id, now - 60000).commit();
        Robolectric.buildService(JobReceiver.class).create().get().onHandleWork(new Intent());
        // Removing the "Settings\n" text leaves an empty string only if that label is all the
        // widget shows, which means no quote was drawn.
        assertEquals("", Ui.texts(shadowOf(widgets).getViewFor(id)).replace("Settings\n", ""));
        // Setting the last refresh to one millisecond more than an hour ago makes the widget due
        // on the next run.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lastappwidget" + id, now - AlarmManager.INTERVAL_HOUR - 1).commit();
        Robolectric.buildService(JobReceiver.class).create().get().onHandleWork(new Intent());
        assertTrue(Ui.texts(shadowOf(widgets).getViewFor(id)).contains("Book:"));
        // A refresh stores the time it ran, so the stored value is at least the now taken before
        // the job ran.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getLong("lastappwidget" + id, 0) >= now);
    }

    @Test
    public void configNeedsAWidgetIdThenStoresTheFrequencyAndSchedulesTheAlarm() {
        // Started without a widget id, the config screen finishes at once.
        assertTrue(Robolectric.buildActivity(WidgetConfig.class).setup().get().isFinishing());
        WidgetConfig config = Robolectric.buildActivity(WidgetConfig.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get();
        assertFalse(config.isFinishing());
        config.findViewById(R.id.freqButton).performClick();
        // Item 2 of the frequency dialog picks AlarmManager.INTERVAL_HOUR, which is stored under
        // "appwidget" plus the id, here "appwidget7".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(AlarmManager.INTERVAL_HOUR, PreferenceManager.getDefaultSharedPreferences(context).getLong("appwidget7", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // Picking a frequency also closes the config screen.
        assertTrue(config.isFinishing());
        // The alarm hands the widget's refresh to JobReceiver.
        new AlarmReceiver().onReceive(context, fired);
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job queued by AlarmReceiver stays pending in Robolectric's scheduler, so its service
        // class can be read from the first pending job.
        assertEquals(JobReceiver.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
    }
}
