/*
 * Robolectric tests of the single-quote page reached from the all-quotes list. open launches the
 * activity, taps a row and polls until the page's text view has text, keeping controller, activity
 * and page in fields for the test body. column reads one integer column of a quote by _id through
 * the provider, and click and share tap a view and then let the main looper catch up. The tests
 * cover the fields shown and read marking, wrap-around navigation, bookmarks, unread marking,
 * version switching, the share sheet, editing, deleting and menu links.
 */
package com.briravik.biblequotes.view;

import static com.briravik.biblequotes.Ui.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.briravik.biblequotes.R;
import com.briravik.biblequotes.activity.BibleQuotesMainActivity;
import com.briravik.biblequotes.activity.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuotePageTest {
    /**
     * This path returns every quote, and column scans it for the wanted _id.
     */
    static final Uri ALL = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/smsupdatetime");

    ActivityController<BibleQuotesMainActivity> controller;
    BibleQuotesMainActivity activity;
    SmsQuoteFragment page;

    /** Opens all quotes from the drawer and taps the quote at that position. */
    SmsQuoteFragment open(int position) {
        controller = MainActivityTest.launch();
        activity = controller.get();
        ListFragment list = MainActivityTest.openList(activity, R.id.n_allquotes);
        MainActivityTest.tap(list, position);
        waitUntil(() -> {
            // page is reassigned on each poll because the fragment exists only after the tap's
            // transaction has run.
            page = (SmsQuoteFragment) activity.getSupportFragmentManager().findFragmentByTag("showSMSFragment");
            return page != null && page.quoteTextView.getText().length() > 0;
        });
        return page;
    }

    int column(int id, String column) {
        try (Cursor c = activity.getContentResolver().query(ALL, null, null, null, null)) {
            while (c.moveToNext()) {
                // A linear scan: an _id that is not present ends in the AssertionError below,
                // which the delete test counts on.
                if (c.getInt(c.getColumnIndex("_id")) == id) {
                    return c.getInt(c.getColumnIndex(column));
                }
            }
        }
        throw new AssertionError("no quote " + id);
    }

    String text(int viewId) {
        return ((android.widget.TextView) page.getView().findViewById(viewId)).getText().toString();
    }

    void click(int viewId) {
        page.getView().findViewById(viewId).performClick();
        // A condition that is already true makes waitUntil idle the main looper just once, running
        // whatever the click posted.
        waitUntil(() -> true);
    }

    @Test
    public void showsTheQuoteWithItsReferenceAndMarksItRead() {
        // Position 4 is the fifth row, _id 5, shown as 5/16 and marked read once it is displayed.
        open(4);
        assertEquals("Now faith is the substance of things hoped for, the evidence of things not seen.", page.quoteTextView.getText().toString());
        assertEquals("Hebrews", page.bookReferenceView.getText().toString());
        assertEquals("Verse:1", text(R.id.nbOfChars));
        assertEquals("Chapter:11", text(R.id.chapterName));
        assertEquals("KJV", text(R.id.versionName));
        assertEquals("5/16", activity.getSupportActionBar().getSubtitle());
        assertEquals(1, column(5, "quote_read"));
    }

    @Test
    public void nextAndBackWrapAtBothEndsByButtonAndSwipe() {
        open(0);
        // Back from the first quote wraps to the last, 16/16, and next from there wraps round to
        // 1/16.
        click(R.id.back);
        assertEquals("16/16", activity.getSupportActionBar().getSubtitle());
        assertTrue(page.quoteTextView.getText().toString().startsWith("Blessed are the peacemakers"));
        click(R.id.next);
        assertEquals("1/16", activity.getSupportActionBar().getSubtitle());
        // A swipe to the left shows the next quote.
        long now = SystemClock.uptimeMillis();
        // The finger moves 200 pixels left, from x 300 to 100, with only 10 pixels of vertical
        // drift, which the page treats as a left swipe.
        page.quoteTextView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 50, 0));
        page.quoteTextView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 60, 0));
        waitUntil(() -> true);
        assertEquals("2/16", activity.getSupportActionBar().getSubtitle());
        // Turning the device keeps the place.
        controller.recreate();
        activity = controller.get();
        waitUntil(() -> "2/16".equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));
    }

    @Test
    public void bookmarkFollowsButtonAndMenuAndIsStored() {
        open(1);
        // The current cursor is kept so the wait can tell when the page has loaded a new one.
        Cursor shown = page.cursor;
        assertEquals("Fav", page.favButton.getText().toString());
        click(R.id.favList);
        // The page reloads its quotes after storing the bookmark.
        waitUntil(() -> page.cursor != shown && column(2, "Bookmark") == 1);
        assertEquals("Favorite Set!!", ShadowToast.getTextOfLatestToast());
        // The button's background resource shows the state: active after the button sets the
        // bookmark, inactive after the menu clears it.
        assertEquals(R.drawable.bookmark_active, shadowOf(page.favButton.getBackground()).getCreatedFromResId());
        shadowOf(activity).clickMenuItem(R.id.setFav);
        waitUntil(() -> column(2, "Bookmark") == 0);
        assertEquals(R.drawable.bookmark_inactive, shadowOf(page.favButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void markUnreadKeepsTheQuoteUnreadInTheListUntilShownAgain() {
        open(0);
        Cursor shown = page.cursor;
        shadowOf(activity).clickMenuItem(R.id.unread);
        // The page reloads after the write and leaves the quote unread.
        waitUntil(() -> page.cursor != shown);
        assertEquals(0, column(1, "quote_read"));
        // Moving on marks quotes read again.
        click(R.id.next);
        assertEquals(1, column(2, "quote_read"));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Home goes back to the list. The first row's left compound drawable must be the unread
        // icon, because quote 1 stays unread.
        ListFragment list = MainActivityTest.shownList(activity);
        waitUntil(() -> {
            TextView row = list.getListAdapter().getView(0, null, list.getListView()).findViewById(R.id.textDescription);
            return shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.unread;
        });
    }

    @Test
    public void versionSwitchShowsTheOtherTextAndIsKept() {
        activity = MainActivityTest.start();
        MainActivityTest.tap(MainActivityTest.openList(activity, R.id.n_allquotes), 9);
        // Chosen before the page's quotes are loaded.
        activity.getSupportFragmentManager().executePendingTransactions();
        page = (SmsQuoteFragment) activity.getSupportFragmentManager().findFragmentByTag("showSMSFragment");
        // Picking WEB stores 2 under the version key and reloads the text in that version.
        shadowOf(activity).clickMenuItem(R.id.action_sort_web);
        waitUntil(() -> "Yahweh is my shepherd: I shall lack nothing.".contentEquals(page.quoteTextView.getText()));
        assertEquals("WEB", text(R.id.versionName));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("version", 1));
        shadowOf(activity).clickMenuItem(R.id.action_sort_kjv);
        // Switching back to KJV is checked with no wait, so the KJV text has to be in place at
        // once.
        assertEquals("The LORD is my shepherd; I shall not want.", page.quoteTextView.getText().toString());
    }

    /** Opens the share sheet and taps one of its rows. */
    void share(int action) {
        click(R.id.share);
        // The share sheet is the latest dialog, and its rows are found inside it by view id.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(action).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void shareSheetSharesCopiesAndReportsMissingApps() throws Exception {
        open(0);
        share(R.id.share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text ends, after a blank line, with the book, verse and chapter.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nJohn - Verse:16 - Chapter:3"));
        share(R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("For God so loved"));
        share(R.id.whatsapp);
        // With the target app absent, each of these rows shows a not-installed toast instead of
        // starting anything.
        assertEquals("WhatsApp not installed!", ShadowToast.getTextOfLatestToast());
        share(R.id.facebook);
        assertEquals("Facebook not installed!", ShadowToast.getTextOfLatestToast());
        ComponentName messenger = new ComponentName("com.facebook.orca", "com.facebook.orca.Share");
        // Registering an activity that accepts plain-text sends makes the messenger row start that
        // component.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(messenger, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        share(R.id.facebookMsg);
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(messenger, sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("John - Love - Chapter:3:Verse:16-1"));
        share(R.id.moreApps);
        assertEquals("market://search?q=pub:briravik", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void editStoresNewTextAndRefusesEmptyText() {
        open(2);
        share(R.id.edit);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = dialog.findViewById(R.id.messageEditField);
        assertTrue(field.getText().toString().startsWith("Charity suffereth long"));
        // An emptied field is refused: after the positive click the field shows an Empty Message
        // error.
        field.setText("");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertEquals("Empty Message", field.getError().toString());
        // The second edit uses a fresh dialog, found again as the latest one.
        share(R.id.edit);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.messageEditField)).setText("Love is patient.");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertEquals("Updated!", ShadowToast.getTextOfLatestToast());
        // After the update toast, the page reloads and shows the edited text.
        waitUntil(() -> "Love is patient.".contentEquals(page.quoteTextView.getText()));
    }

    @Test
    public void menuCopiesDeletesAndLinks() {
        open(3);
        shadowOf(activity).clickMenuItem(R.id.copy);
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast());
        // Menu next and back move by one quote, just as the buttons do.
        shadowOf(activity).clickMenuItem(R.id.next);
        assertEquals("5/16", activity.getSupportActionBar().getSubtitle());
        shadowOf(activity).clickMenuItem(R.id.back);
        assertEquals("4/16", activity.getSupportActionBar().getSubtitle());
        // A long click on the text opens an options list whose third entry deletes the quote.
        assertTrue(page.quoteTextView.performLongClick());
        android.app.AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete message", options.getListView().getAdapter().getItem(2).toString());
        shadowOf(options).clickOnItem(2);
        assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
        // The deleted quote, _id 4, is gone, so column finds no row and throws.
        assertThrows(AssertionError.class, () -> column(4, "_id"));
        // The subtitle settles at 3/15 once the delete has been applied.
        waitUntil(() -> "3/15".equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));
        shadowOf(activity).clickMenuItem(R.id.adfree);
        assertEquals("market://details?id=com.briravik.biblequotes.paid", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.success);
        // Success quotes asks for confirmation; only the positive button opens that app's store
        // page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertEquals("market://details?id=com.briravik.successquotes", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Home removes the page fragment, so the lookup by tag turns null.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("showSMSFragment") == null);
    }
}
