/*
 * Hosts the app's screens in one content container and swaps fragments into it as the user moves
 * around. A fresh start shows the splash page, which later gives way to the welcome page. An
 * intent carrying "_id" jumps straight to a quote page, both at creation and when the running
 * activity gets a new intent. From the welcome flow, list requests go to category, book or
 * bookmark lists, and picking a row opens that row's quote list on the back stack. The activity
 * also owns the billing connection: it sends activity results to it, records purchases, and
 * releases it when destroyed.
 */
package com.briravik.biblequotes.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.briravik.biblequotes.R;
import com.briravik.biblequotes.common.AppConfig;
import com.briravik.biblequotes.view.CategoryListAdapter;
import com.briravik.biblequotes.view.QuotesListFragment;
import com.briravik.biblequotes.view.SmsQuoteFragment;
import com.briravik.biblequotes.view.WelcomeScreenActivity;
import com.facebook.ads.NativeAd;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;

/**
 * The launcher: a toolbar and drawer over a page that starts as the splash, then the welcome page.
 * An intent with "_id" and "position" (a notification or the widget) opens that quote instead.
 */
public class BibleQuotesMainActivity extends QuoteHostActivity implements Reloadable, BillingProcessor.IBillingHandler {
    /**
     * Set in onCreate so that the static showQuotesList can reach the live activity; it is null
     * until an activity has been created.
     */
    public static BibleQuotesMainActivity instance;
    /**
     * Remembers the last list type other than 4; it starts at 1, the category list.
     */
    public static int listMode = 1;
    /**
     * Static and shared by onActivityResult and onDestroy, so it refers to the most recently
     * created activity's processor.
     */
    public static BillingProcessor billingProcessor;
    Drawer drawer;
    Bundle args = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        progressBar = findViewById(R.id.progress_bar);
        drawer = new DrawerBuilder().withActivity(this).withToolbar(toolbar).inflateMenu(R.menu.drawer)
                .withOnDrawerItemClickListener(new DrawerItemClickListener(this)).build();
        // No licence key is held: a purchase counts only when the billing service reports it.
        billingProcessor = new BillingProcessor(this, null, this);
        // On a restore the fragment manager brings back the page that was showing, so replacing it
        // here would throw away where the user was.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra("_id")) {
                openQuote(getIntent());
            } else {
                // Replaced rather than added to the back stack, so Back from the splash leaves the
                // activity.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_main_activity, new SplashFragment(), "Splash").commit();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without "_id" leaves the current page as it is.
        if (intent.hasExtra("_id")) {
            openQuote(intent);
        }
    }

    /**
     * Only "position" is read from the intent; "_id" serves as the marker that a quote was asked
     * for. Every quote opened this way is flagged with isWidget 1, whether it came from a
     * notification or the widget, and it replaces the page without a back-stack entry.
     */
    private void openQuote(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", intent.getIntExtra("position", 0));
        bundle.putInt("isWidget", 1);
        Fragment fragment = new SmsQuoteFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_main_activity, fragment, "showSMSFragment").commit();
    }

    /**
     * Puts the welcome page in place without a back-stack entry, so Back from it does not return
     * to the splash.
     */
    @Override
    public void reload() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_main_activity, new WelcomeFragment(), "Welcome").commit();
    }

    /** Shows the list that the bundle's type names, as the welcome screen's buttons do. */
    public static void showQuotesList(Bundle bundle) {
        // For example, type 2 sets listMode to 2, and a later type 4 leaves it at 2.
        if (bundle.getInt("type") != 4) {
            listMode = bundle.getInt("type");
        }
        // A copy: the drawer clears and refills its own bundle for the next choice.
        instance.openListFragment(new Bundle(bundle));
    }

    void showNotificationTimerDialog() {
        WelcomeScreenActivity.showNotificationTimeDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor claims the results of its own purchase flow; every other result
        // goes on to the normal handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity's context is still fully valid.
        billingProcessor.release();
        super.onDestroy();
    }

    /**
     * Any product id counts. The paid flag is set on the application for this run and saved in
     * preferences so it survives a restart.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        ((SMSApplication) getApplication()).setPaidAppAvailable(true);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isPaidAppAvailable", true).apply();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Billing errors change nothing, so the paid state stays as it was.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }

    /** Shown first; hands over to the welcome page after a moment. */
    public static class SplashFragment extends Fragment {
        Reloadable host;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable reloadTask = new ReloadTask(this);

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The cast throws ClassCastException if the hosting activity is not Reloadable.
            host = (Reloadable) context;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.splash, container, false);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Posted anew on each start, so returning to the splash waits the full 1500 ms again.
            handler.postDelayed(reloadTask, 1500);
        }

        @Override
        public void onStop() {
            // Removed on stop so the delayed task cannot run while the splash is not on screen.
            handler.removeCallbacks(reloadTask);
            super.onStop();
        }
    }

    /** The welcome page, with a native ad below its text. */
    public static class WelcomeFragment extends Fragment {
        Context hostContext;
        NativeAd nativeAd;
        LinearLayout adContainer;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            hostContext = context;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.welcome_page, container, false);
            adContainer = (LinearLayout) view.findViewById(R.id.nativeContainer);
            // A new ad is created and loaded each time the view is built; it is released in
            // onDestroy.
            nativeAd = new NativeAd(hostContext, "000000000000000_000000000000000");
            nativeAd.setAdListener(new NativeAdEventListener(this));
            nativeAd.loadAd();
            return view;
        }

        @Override
        public void onDestroy() {
            nativeAd.destroy();
            super.onDestroy();
        }
    }

    /** Categories (type 1), books (type 2) or categories with bookmarks (type 3), with counts. */
    public static class CategoryListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
        private CategoryListAdapter adapter;
        private int type;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Requires arguments carrying "type"; openListFragment always supplies them.
            type = getArguments().getInt("type");
            adapter = new CategoryListAdapter(getActivity(), R.layout.category_row, null,
                    new String[]{"Category"}, new int[]{R.id.category_name}, 0);
            setListAdapter(adapter);
            setListShown(false);
            int[] titles = {R.string.categories, R.string.books, R.string.bookmarks};
            // Type 2 gives index 1 (books) and type 3 gives index 2 (bookmarks); any other type
            // falls back to index 0 (categories).
            getActivity().setTitle(titles[type == 2 || type == 3 ? type - 1 : 0]);
            // All three list types share one loader id. Restarting rather than initialising makes
            // the loader run this fragment's query instead of handing back a cursor left over from
            // another type.
            getActivity().getSupportLoaderManager().restartLoader(AppConfig.categoryListLoaderId, null, this);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            // The content provider path follows the type, with "smscategory" for type 1 and any
            // value besides 2 or 3.
            String path = type == 2 ? "books_category" : type == 3 ? "Bookmark/1" : "smscategory";
            return new CursorLoader(getActivity(),
                    Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/" + path), null, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            adapter.swapCursor(cursor);
            // The list is only revealed while the fragment is visible.
            if (isVisible()) {
                setListShown(true);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Drops the cursor so the adapter no longer reads from data the loader has released.
            adapter.swapCursor(null);
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            Cursor cursor = (Cursor) l.getItemAtPosition(position);
            // Book rows name their book in "Book"; category and bookmark rows use "Category".
            String name = cursor.getString(cursor.getColumnIndex(type == 2 ? "Book" : "Category"));
            Bundle bundle = new Bundle();
            bundle.putString("cat_name", name);
            bundle.putString("cat_bookmark", name);
            // Types 2 and 3 are passed through and every other type becomes 1, so the quote list
            // receives the same family of type values.
            bundle.putInt("type", type == 2 || type == 3 ? type : 1);
            Fragment fragment = new QuotesListFragment();
            fragment.setArguments(bundle);
            // On the back stack, so Back returns to this list.
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                    .replace(R.id.content_main_activity, fragment, "QuotesList").commit();
        }
    }
}
