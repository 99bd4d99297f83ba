/*
 * Runs Scheduler's prompts against a Robolectric activity and answers them by clicking the dialog
 * buttons. One test checks that Yes opens the store page of the app the category names and that No
 * starts nothing. The other steps the timed rate prompt through its launch count, its day
 * threshold and the remind-later reset.
 */
package app.rating.prompt.scheduler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.scheduler.Category;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Idling the main looper lets any work posted by the click finish before the test checks the
     * result.
     */
    void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void yesOpensTheNamedAppsStorePageAndNoDoesNothing() {
        Scheduler.scheduleRatePrompt(activity, Category.BIBLE);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Scheduler.scheduleRatePrompt(activity, Category.LOVEROMANCE);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.briravik.lovequotes", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void timedRatePromptWaitsForLaunchesAndDaysAndCanBePostponed() {
        Scheduler.setRemindLater(true);
        Scheduler.setDaysUntilPrompt(3);
        Scheduler.setLaunchesUntilPrompt(2);
        Scheduler.countLaunch();
        Scheduler.showRatePromptIfDue(activity);
        Scheduler.countLaunch();
        Scheduler.showRatePromptIfDue(activity);
        // Two launches meet the launch threshold of 2, but fewer than 3 days have passed since the
        // first launch, so no dialog has been shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("rate_prompt_first_launch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        Scheduler.showRatePromptIfDue(activity);
        answer(AlertDialog.BUTTON_NEGATIVE);
        // With remind-later set, No removes both counters, so the launch count reads back as the
        // default 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("rate_prompt_launches", 0));
        ShadowAlertDialog.reset();
        // After the reset, the launch count is 0, below 2, and the first launch is now, so the
        // prompt stays away.
        Scheduler.showRatePromptIfDue(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
