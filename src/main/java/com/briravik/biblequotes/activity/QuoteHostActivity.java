/*
 * Implements the callbacks that the quote lists, the quote page and its share sheet expect from
 * their host activity. Share requests send the quote text straight to one named app package and
 * show a toast if that app is missing. List requests swap a quote list or a category list into the
 * shared content container, each on the back stack. Share-sheet actions and refresh requests are
 * passed to the quote page only when one is showing under the tag "showSMSFragment".
 */
package com.briravik.biblequotes.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.briravik.biblequotes.R;
import com.briravik.biblequotes.common.AppConfig;
import com.briravik.biblequotes.common.EmptyMarker;
import com.briravik.biblequotes.common.Marker;
import com.briravik.biblequotes.common.PageNavigator;
import com.briravik.biblequotes.common.Refreshable;
import com.briravik.biblequotes.view.QuotesListFragment;
import com.briravik.biblequotes.view.ShareInterface;
import com.briravik.biblequotes.view.SmsQuoteFragment;

/**
 * The activity that the quote lists, the quote page and its share sheet cast their host to.
 */
public abstract class QuoteHostActivity extends InAppUpdateActivity
        implements Refreshable, PageNavigator, EmptyMarker, Marker, ShareInterface {

    /**
     * The application decides whether an interstitial is due; the activity only forwards the
     * request.
     */
    @Override
    public void refresh() {
        ((SMSApplication) getApplication()).showInterstitialIfDue();
    }

    @Override
    public void openPage(String header, String section, String title) {
        // The title is not used; the header and section are joined with a blank line in between.
        shareWith("com.facebook.katana", "Facebook", header + "\n\n" + section);
    }

    @Override
    public void openPageWithFragment(String header, String section, String title, Fragment fragment) {
        shareWith("com.facebook.orca", "Messenger", header + "\n\n" + section);
    }

    /** Type 4 opens the list of all quotes; types 1 to 3 open the category, book or bookmark list. */
    public void openListFragment(Bundle bundle) {

        // Type 4 goes to the full quote list, and every other value, 1 to 3 or otherwise, goes to
        // the category list fragment, which reads the type itself.
        if (bundle.getInt("type") == 4) {
            Fragment fragmentItem = new QuotesListFragment();
            fragmentItem.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.addToBackStack(null);
            ft.replace(R.id.content_main_activity, fragmentItem, "QuotesList");
            ft.commit();
        } else {


            Fragment fragmentItem = new BibleQuotesMainActivity.CategoryListFragment();
            fragmentItem.setArguments(bundle);


            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.addToBackStack(null);
            ft.replace(R.id.content_main_activity, fragmentItem, "CatList");
            ft.commit();
        }
    }

    /**
     * Lists the activities that accept plain-text ACTION_SEND and targets the first one from the
     * wanted package explicitly, skipping the chooser. If no match is found, only a toast is
     * shown.
     */
    private void shareWith(String packageName, String appName, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain");
        for (ResolveInfo app : getPackageManager().queryIntentActivities(intent, 0)) {
            if (app.activityInfo.packageName.equals(packageName)) {
                startActivity(intent.setComponent(new ComponentName(packageName, app.activityInfo.name)));
                return;
            }
        }
        Toast.makeText(this, appName + " not installed!", Toast.LENGTH_SHORT).show();
    }

    private SmsQuoteFragment shownQuote() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("showSMSFragment");
        // Null both when no fragment has the tag and when the tagged fragment is of another class.
        return fragment instanceof SmsQuoteFragment ? (SmsQuoteFragment) fragment : null;
    }

    @Override
    public void onShareActionSelected(int actionId) {
        SmsQuoteFragment fragment = shownQuote();
        if (fragment != null) {
            fragment.onActionSelected(actionId);
        }
    }

    @Override
    public void refreshSmsFragment() {
        SmsQuoteFragment fragment = shownQuote();
        if (fragment != null) {
            // Restarts the quote loader with the shown page as its callbacks, so that page reloads
            // its quote.
            getSupportLoaderManager().restartLoader(AppConfig.quoteLoaderId, null, fragment);
        }
    }
}
