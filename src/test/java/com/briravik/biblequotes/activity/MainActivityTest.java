/*
 * Robolectric tests that drive the main activity as a user would, plus static helpers that the
 * other activity and page tests reuse. launch resolves the launcher intent before building the
 * activity. pick lays out the drawer's recycler view so a row's view holder exists, then clicks
 * it. shownList polls until the content frame holds a visible list fragment with rows. The tests
 * cover the splash and drawer entries, the category, book, bookmark and all-quote lists with their
 * row counts, and the links and dialogs each drawer entry opens. They also cover the paid flag set
 * by a purchase callback and opening one quote from intent extras.
 */
package com.briravik.biblequotes.activity;

import static com.briravik.biblequotes.Ui.texts;
import static com.briravik.biblequotes.Ui.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.briravik.biblequotes.R;
import com.briravik.biblequotes.view.QuotesListFragment;
import com.briravik.biblequotes.view.SmsQuoteFragment;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Starts the app's launcher entry as the manifest declares it. */
    public static BibleQuotesMainActivity start() {
        return launch().get();
    }

    public static ActivityController<BibleQuotesMainActivity> launch() {
        // The class is named explicitly, so the resolve check fails the test if the package
        // manager cannot resolve this entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.briravik.biblequotes", BibleQuotesMainActivity.class.getName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0));
        // setup takes the activity through create, start and resume, so every caller gets a
        // resumed activity.
        return Robolectric.buildActivity(BibleQuotesMainActivity.class, launch).setup();
    }

    /** Picks a drawer item and waits for the list it opens to be filled. */
    public static ListFragment openList(BibleQuotesMainActivity activity, int drawerItem) {
        pick(activity, drawerItem);
        return shownList(activity);
    }

    /** Taps a drawer item's row, as a person would. */
    public static void pick(BibleQuotesMainActivity activity, int drawerItem) {
        // Rows get view holders only after measure and layout. The drawer's list is therefore
        // given a fixed 600 by 4000 pixel area first, large enough for the rows the tests tap.
        RecyclerView items = activity.drawer.getRecyclerView();
        items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 600, 4000);
        // getPosition maps the item identifier to its adapter position; a row outside the laid-out
        // area has no view holder, and the click would then fail with a NullPointerException.
        items.findViewHolderForAdapterPosition(activity.drawer.getPosition(drawerItem)).itemView.performClick();
        // Idling runs what the click posted, such as the fragment transaction that opens a list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ListFragment shownList(BibleQuotesMainActivity activity) {
        // A list counts as shown only once it is visible and its adapter has at least one row,
        // because the rows arrive from background work that posts back to the main looper.
        waitUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content_main_activity);
            return f instanceof ListFragment && f.isVisible() && ((ListFragment) f).getListAdapter() != null
                    && ((ListFragment) f).getListAdapter().getCount() > 0;
        });
        return (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_main_activity);
    }

    public static void tap(ListFragment list, int position) {
        ListView listView = list.getListView();
        // getView builds a fresh row for the position, and the position is passed as the id too,
        // so a listener reading either value sees the same number.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    /** The row texts of a list, one row a line. */
    public static String rows(ListFragment list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            // Line breaks inside a row become spaces, so each row stays one line; a book row reads
            // as name, description and count side by side.
            out.append(texts(list.getListAdapter().getView(i, null, list.getListView())).replace('\n', ' ')).append('\n');
        }
        return out.toString();
    }

    @Test
    public void launcherShowsSplashThenWelcomeWithDrawer() {
        ActivityController<BibleQuotesMainActivity> controller = launch();
        BibleQuotesMainActivity activity = controller.get();
        // Right after setup only the splash fragment is present; two seconds of looper time later
        // the welcome fragment has been added.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Splash"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Welcome"));
        Set<Long> ids = new HashSet<>();
        StringBuilder names = new StringBuilder();
        // Drawer items report long identifiers, which is why each int resource id is cast to long
        // when it is looked up.
        for (IDrawerItem item : activity.drawer.getDrawerItems()) {
            ids.add(item.getIdentifier());
            names.append(((Nameable) item).getName().getText(activity)).append(" | ");
        }
        // Each of these twelve drawer entries must be present, whatever order the drawer shows
        // them in.
        for (int id : new int[]{R.id.n_category, R.id.n_books, R.id.n_bookmarks, R.id.n_allquotes, R.id.n_success_quotes,
                R.id.n_notification_time, R.id.n_rate, R.id.n_share_app, R.id.n_contact, R.id.n_all_Versions,
                R.id.n_banner_adfree_version, R.id.n_adfree_version}) {
            assertTrue(ids.contains((long) id));
        }
        String shown = texts(activity.getWindow().getDecorView());
        System.out.println("== BibleQuotesMainActivity (launcher) shows:\nToolbar: " + activity.getSupportActionBar().getTitle()
                + "\n" + shown + "Drawer: " + names);
        assertTrue(shown.contains("Bible Quotes"));
        // Taking the activity through pause, stop and destroy makes the test fail if teardown
        // throws.
        controller.pause().stop().destroy();
    }

    @Test
    public void categoriesShowCountsAndOpenTheirQuotes() {
        ListFragment categories = openList(start(), R.id.n_category);
        String rows = rows(categories);
        assertTrue(rows, rows.contains("Love God's love and loving one another (4)"));
        // Five categories; tapping the third row must open a QuotesListFragment holding its four
        // quotes.
        assertEquals(5, categories.getListAdapter().getCount());
        tap(categories, 2);
        ListFragment quotes = shownList((BibleQuotesMainActivity) categories.getActivity());
        assertTrue(quotes instanceof QuotesListFragment);
        assertEquals(4, quotes.getListAdapter().getCount());
        assertTrue(rows(quotes).contains("John 3:16"));
    }

    @Test
    public void booksListUsesTheBookColumnAndOpensItsQuotes() {
        BibleQuotesMainActivity activity = start();
        ListFragment books = openList(activity, R.id.n_books);
        // Opening books must leave the static listMode at 2, the value this listing sets.
        assertEquals(2, BibleQuotesMainActivity.listMode);
        String rows = rows(books);
        // Book rows join the book name, its description and the quote count in parentheses, and
        // the list must begin with this book.
        assertTrue(rows, rows.startsWith("1 Corinthians First letter to the Corinthians (2)"));
        tap(books, 0);
        ListFragment quotes = shownList(activity);
        assertEquals(2, quotes.getListAdapter().getCount());
        assertTrue(rows(quotes).contains("1 Corinthians 13:13"));
    }

    @Test
    public void bookmarksListCategoriesWithBookmarksAndOnlyBookmarkedQuotes() {
        BibleQuotesMainActivity activity = start();
        ListFragment bookmarks = openList(activity, R.id.n_bookmarks);
        // Four categories with bookmarks are listed, Faith first; tapping the third must show only
        // its two bookmarked quotes.
        assertEquals(4, bookmarks.getListAdapter().getCount());
        assertTrue(rows(bookmarks).startsWith("Faith"));
        tap(bookmarks, 2);
        ListFragment quotes = shownList(activity);
        assertEquals(2, quotes.getListAdapter().getCount());
        String rows = rows(quotes);
        assertTrue(rows, rows.contains("John 3:16") && rows.contains("1 Corinthians 13:13"));
    }

    @Test
    public void allQuotesListsEveryQuote() {
        ListFragment all = openList(start(), R.id.n_allquotes);
        assertEquals(16, all.getListAdapter().getCount());
        // The toolbar title switches to Verses for the all-quotes list.
        assertEquals("Verses", ((BibleQuotesMainActivity) all.getActivity()).getSupportActionBar().getTitle());
        shadowOf(all.getActivity()).clickMenuItem(R.id.rate);
        // Rate from the menu asks for confirmation first; only the positive button starts the view
        // intent for the store page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.briravik.biblequotes", shadowOf(all.getActivity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void drawerLinksAndPurchasesAnswerUnpaid() {
        BibleQuotesMainActivity activity = start();
        pick(activity, R.id.n_rate);
        // From the drawer, rate opens the store page directly, with no dialog in between.
        assertEquals("market://details?id=com.briravik.biblequotes", shadowOf(activity).getNextStartedActivity().getDataString());
        pick(activity, R.id.n_share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser, and the send intent wrapped inside it carries the app name in
        // its text.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Bible Quotes"));
        pick(activity, R.id.n_contact);
        // Contact also goes through a chooser; the wrapped intent's data holds the support address
        // as its scheme-specific part.
        assertEquals("support@mail.example", ((Intent) shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        pick(activity, R.id.n_all_Versions);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        pick(activity, R.id.n_success_quotes);
        // Success quotes and notification time open dialogs rather than activities; the time
        // dialog lists nine choices.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        pick(activity, R.id.n_notification_time);
        assertEquals(9, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        // The billing service is absent here, so neither purchase starts anything.
        pick(activity, R.id.n_banner_adfree_version);
        pick(activity, R.id.n_adfree_version);
        // getNextStartedActivity removes each intent it returns, so null here means neither
        // purchase entry started anything after the version link.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(((SMSApplication) activity.getApplication()).isPaidAppAvailable);
    }

    @Test
    public void purchaseReportedByBillingMarksTheAppPaid() {
        BibleQuotesMainActivity activity = start();
        // The billing callback is called directly with no details. It must set both the
        // application's flag and the key in the default shared preferences.
        activity.onProductPurchased("banner_adfree", null);
        assertTrue(((SMSApplication) activity.getApplication()).isPaidAppAvailable);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isPaidAppAvailable", false));
    }

    @Test
    public void notificationOrWidgetIntentOpensThatQuote() {
        // There is no launcher action here: the _id and position extras alone select the quote
        // that opens.
        BibleQuotesMainActivity activity = Robolectric.buildActivity(BibleQuotesMainActivity.class,
                new Intent().putExtra("_id", 3).putExtra("position", 2)).setup().get();
        waitUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("showSMSFragment");
            return f != null && ((SmsQuoteFragment) f).quoteTextView.getText().length() > 0;
        });
        SmsQuoteFragment quote = (SmsQuoteFragment) activity.getSupportFragmentManager().findFragmentByTag("showSMSFragment");
        assertTrue(quote.quoteTextView.getText().toString().startsWith("Charity suffereth long"));
        // The subtitle is the position plus one over the total, so position 2 reads 3/16.
        assertEquals("3/16", activity.getSupportActionBar().getSubtitle());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
