package app.rating.prompt.scheduler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.scheduler.Category;
import app.scheduler.ComponentIds;

/**
 * Rating and promotion prompts. Each asks Yes or No; Yes opens the store page of the app that the
 * category names. The rate prompt can also time itself: it is shown once enough days have passed
 * since the first counted launch and enough launches were counted.
 */
public final class Scheduler {
    private static final String FIRST_LAUNCH = "rate_prompt_first_launch";
    private static final String LAUNCHES = "rate_prompt_launches";
    private static final String DONE = "rate_prompt_done";
    private static final String RATE_MESSAGE = "Enjoying the app? Rate it in the store.";

    private static boolean launchPending;
    private static boolean remindLater;
    private static int daysUntilPrompt;
    private static int launchesUntilPrompt;

    public static void scheduleRatePrompt(Context context, Category category) {
        showPrompt(context, category, RATE_MESSAGE);
    }

    public static void scheduleSuccessPrompt(Context context, Category category) {
        showPrompt(context, category, "Get more quotes for success in our free app?");
    }

    /** Opens the store's list of the publisher's apps. */
    public static void showMoreApps(Context context, String publisher) {
        openStore(context, "market://search?q=pub:" + publisher);
    }

    /** Counts this start as a launch; it is stored by the next showRatePromptIfDue. */
    public static void countLaunch() {
        launchPending = true;
    }

    /** When set, No postpones the timed prompt instead of ending it. */
    public static void setRemindLater(boolean remind) {
        remindLater = remind;
    }

    public static void setDaysUntilPrompt(int days) {
        daysUntilPrompt = days;
    }

    public static void setLaunchesUntilPrompt(int launches) {
        launchesUntilPrompt = launches;
    }

    /** Stores the counted launch and shows the rate prompt when it is due. */
    public static void showRatePromptIfDue(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long now = System.currentTimeMillis();
        long firstLaunch = prefs.getLong(FIRST_LAUNCH, now);
        int launches = prefs.getInt(LAUNCHES, 0) + (launchPending ? 1 : 0);
        launchPending = false;
        prefs.edit().putLong(FIRST_LAUNCH, firstLaunch).putInt(LAUNCHES, launches).apply();
        if (prefs.getBoolean(DONE, false) || launches < launchesUntilPrompt
                || now - firstLaunch < daysUntilPrompt * 24L * 60 * 60 * 1000) {
            return;
        }
        prompt(context, RATE_MESSAGE, context.getPackageName(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE && remindLater) {
                    prefs.edit().remove(FIRST_LAUNCH).remove(LAUNCHES).apply();
                } else {
                    prefs.edit().putBoolean(DONE, true).apply();
                }
            }
        });
    }

    private static void showPrompt(Context context, Category category, String message) {
        prompt(context, message, context.getString(category.getResourceId(category)), null);
    }

    private static void prompt(final Context context, String message, final String packageName,
                               final DialogInterface.OnClickListener answered) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (answered != null) {
                    answered.onClick(dialog, which);
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    openStore(context, "market://details?id=" + packageName);
                }
            }
        };
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(ComponentIds.yes, listener)
                .setNegativeButton(ComponentIds.no, listener)
                .show();
    }

    private static void openStore(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
