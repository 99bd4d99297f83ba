/*
 * Drives the versions module's main quote activity under Robolectric through its real startup and
 * waits on its background work with polling. Each test starts the launcher activity, waits until
 * the verse page shows text, and then reads the page, the drawer menu, lists, shared intents and
 * logs. The helpers read the verse page by its fragment tag and lay out a RecyclerView at a fixed
 * size, so its rows exist and can be read by index. The tests cover loading and sharing a verse,
 * switching version, a version list that cannot be read, bookmarks, search filtering and
 * highlighting, and the menu's store and ad actions.
 */
package com.briravik.bible.bundle.versions.ui;

import static com.briravik.biblequotes.Ui.texts;
import static com.briravik.biblequotes.Ui.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.briravik.bible.bundle.versions.adapters.QuoteAdapter;
import com.briravik.biblequotes.versions.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VersesTest {
    MainQuoteActivity activity;
    ActivityController<MainQuoteActivity> controller;

    /** The view-model factory keeps the first test's application, and with it that test's database. */
    @Before
    public void useThisTestsApplication() throws Exception {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // Clearing the static field makes the next view-model request build a new factory for the
        // application of the test now running.
        factory.set(null, null);
    }

    MainQuoteActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.briravik.biblequotes", MainQuoteActivity.class.getName());
        // Fails early if the manifest does not resolve this launcher intent to the activity.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0));
        controller = Robolectric.buildActivity(MainQuoteActivity.class, launch).setup();
        activity = controller.get();
        // Returns only once a verse page shows text, so callers can read it right away.
        waitUntil(() -> verse().length() > 0);
        return activity;
    }

    String verse() {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("MessageFragment");
        // An empty string, rather than an exception, while the page or its view is not there yet,
        // so the polling in waitUntil keeps going.
        return page == null || page.getView() == null ? "" : texts(page.getView());
    }

    View pageView(int id) {
        return activity.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView().findViewById(id);
    }

    /** Opens a drawer entry and waits until its list shows rows. */
    RecyclerView openList(int navItem) {
        // Calls the activity's drawer handler directly instead of clicking the drawer.
        activity.onNavigationItemSelected(activity.menu.findItem(navItem));
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return layOut(activity.findViewById(R.id.list));
    }

    static RecyclerView layOut(RecyclerView list) {
        // A 600 by 20000 exact size makes the list lay out every row, so getChildAt can reach
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 20000);
        return list;
    }

    @Test
    public void versionsFillTheDrawerAndARandomVerseIsLoadedShownAndShared() {
        start();
        String shown = verse();
        // The page text starts with the version name on its own line, and the default version is
        // KJV.
        assertTrue(shown, shown.startsWith("KJV\n"));
        SubMenu versions = activity.menu.findItem(R.id.booksGroup).getSubMenu();
        StringBuilder drawer = new StringBuilder();
        for (int i = 0; i < activity.menu.size(); i++) {
            drawer.append(activity.menu.getItem(i).getTitle()).append(" | ");
        }
        for (int i = 0; i < versions.size(); i++) {
            drawer.append(versions.getItem(i).getTitle()).append(" | ");
        }
        System.out.println("== MainQuoteActivity (versions module) shows:\nToolbar: " + activity.getSupportActionBar().getTitle()
                + "\n" + shown + "Drawer: " + drawer);
        assertEquals(2, versions.size());
        assertEquals("WEB - WEB", versions.getItem(1).getTitle().toString());
        pageView(R.id.shareButton).performClick();
        // The share button starts a chooser, and the intent being shared is carried in its
        // EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String[] lines = shown.split("\n");
        // The shared text is the page's second and third lines joined by a space.
        assertEquals(lines[1] + " " + lines[2], shared.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        // A random pick can repeat the same verse, so the test clicks up to 20 times until the
        // text changes.
        for (int i = 0; i < 20 && verse().equals(shown); i++) {
            pageView(R.id.randomButton).performClick();
        }
        assertNotEquals(shown, verse());
        // A second start reads the stored verses instead of the file.
        ShadowLog.clear();
        start();
        // Only this second start's logs remain after the clear, so any "onFileDownload" entry
        // would mean the file was read again.
        assertTrue(ShadowLog.getLogsForTag("tagbiblequotes").stream().noneMatch(l -> l.msg.startsWith("onFileDownload")));
        controller.pause().stop().destroy();
    }

    @Test
    public void choosingAnotherVersionSwitchesAndKeepsIt() {
        start();
        openList(R.id.nav_search);
        // Goes back from the search list to the verse page before switching version.
        activity.onBackPressed();
        waitUntil(() -> verse().length() > 0);
        MenuItem web = activity.menu.findItem(R.id.booksGroup).getSubMenu().getItem(1);
        activity.onNavigationItemSelected(web);
        waitUntil(() -> verse().startsWith("WEB\n"));
        // The chosen version is kept in the "all_version" preference.
        assertEquals("WEB", PreferenceManager.getDefaultSharedPreferences(activity).getString("all_version", null));
        // Each version's verses are stored once.
        assertEquals(20, openList(R.id.nav_search).getAdapter().getItemCount());
    }

    @Test
    public void verseStillShowsWhenTheVersionListCannotBeRead() {
        // Points the version list at a file that does not exist, so reading it fails; it is
        // cleared in finally so later tests read the normal list.
        System.setProperty("firebase.database.file", "stubs/missing.json");
        try {
            start();
            assertTrue(ShadowLog.getLogsForTag("tagbiblequotes").stream().anyMatch(l -> l.msg.contains("postSnapshot error")));
            // The version submenu stays empty, yet start still saw a verse.
            assertEquals(0, activity.menu.findItem(R.id.booksGroup).getSubMenu().size());
        } finally {
            System.clearProperty("firebase.database.file");
        }
    }

    @Test
    public void bookmarkOfAFreshlyLoadedVerseIsStoredAndListedWithWorkingRowIcons() {
        start();
        String reference = ((TextView) pageView(R.id.textView2)).getText().toString();
        pageView(R.id.bookmarkButton).performClick();
        // Only the verse just bookmarked is in the list.
        RecyclerView list = openList(R.id.nav_bookmarks);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertTrue(texts(row).startsWith(reference));
        row.findViewById(R.id.imageView3).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The row's share icon shares text that holds the reference on a line prefixed with
        // "Chapter:".
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("\nChapter:" + reference + "\n"));
        // The other row icon removes the bookmark, and the list empties.
        row.findViewById(R.id.imageView2).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void searchListsAllVersesAndFiltersEitherFieldWithHighlight() {
        start();
        RecyclerView list = openList(R.id.nav_search);
        QuoteAdapter adapter = (QuoteAdapter) list.getAdapter();
        assertEquals(10, adapter.getItemCount());
        assertEquals("Genesis 1:1", adapter.getVerse(0).bookChName);
        AllVersesFragment search = (AllVersesFragment) activity.getSupportFragmentManager().findFragmentByTag("AllVersesList");
        search.onQueryTextChange("LIGHT");
        // The upper-case query matches 2 verses, so matching ignores case.
        waitUntil(() -> adapter.getItemCount() == 2);
        layOut(list);
        Spanned text = (Spanned) ((TextView) list.getChildAt(1).findViewById(R.id.textDescription)).getText();
        BackgroundColorSpan span = text.getSpans(0, text.length(), BackgroundColorSpan.class)[0];
        // The highlight covers the text's own lower-case "light", not the query's casing.
        assertEquals("light", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        // Only a bookmark of exactly 1 fills the star.
        adapter.getVerse(0).bookmark = 2;
        adapter.notifyItemChanged(0);
        layOut(list);
        // A bookmark value of 2 still shows the plain star drawable.
        assertEquals(R.drawable.star,
                shadowOf(list.getChildAt(0).findViewById(R.id.imageView2).getBackground()).getCreatedFromResId());
        // The query matches the reference field, not only the text, and again ignores case.
        search.onQueryTextChange("psalms 119");
        waitUntil(() -> adapter.getItemCount() == 1);
        search.onQueryTextChange("");
        // An empty query restores all 10 verses.
        waitUntil(() -> adapter.getItemCount() == 10);
    }

    @Test
    public void menuRatesAndVideoAdProgressClosesOnFailureAndBannerHidesOnFailure() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // The settings item opens this app's store page.
        assertEquals("market://details?id=com.briravik.biblequotes", shadowOf(activity).getNextStartedActivity().getDataString());
        ShadowLog.clear();
        shadowOf(activity).clickMenuItem(R.id.videoAd);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The ads SDK logs each ad request it is given; no ad server answers here.
        waitUntil(() -> ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.contains("request is sent")));
        // The failure callback is called directly, since no ad server answers in this test.
        activity.onRewardedVideoAdFailedToLoad(3);
        assertFalse(progress.isShowing());
        new AdVisibilityListener(activity).onAdFailedToLoad(3);
        // The banner's listener hides the banner when its ad fails to load.
        assertEquals(View.GONE, activity.adView.getVisibility());
    }
}
