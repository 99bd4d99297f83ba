/*
 * Shows a list of quotes or verses for one category. Rows come from the quotes content provider
 * through a CursorLoader and a QuotesListAdapter. The arguments set the list type and the category
 * name, which build the query URI before the loader is started or restarted. In onCreateLoader,
 * the type then picks the query. Tapping a row packs the category, position, type and sort order
 * into arguments, then replaces the main content with an SmsQuoteFragment on the back stack. The
 * host must be an AppCompatActivity that implements Refreshable.
 */
package com.briravik.biblequotes.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.scheduler.Category;
import app.rating.prompt.scheduler.Scheduler;

import com.briravik.biblequotes.R;
import com.briravik.biblequotes.common.AppConfig;
import com.briravik.biblequotes.common.Refreshable;
import com.briravik.biblequotes.providers.SMSContentProvider;

public class QuotesListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Static and reassigned in applyArguments, so every instance shares the URI set last.
     */
    public static Uri smsCategoryUri = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/smscategory");
    public static final Uri booksCategoryUri = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/books_category");
    private ActionBar actionBar;
    private String categoryName;
    private int type = 1;
    private Context context;
    /**
     * Created in onCreate with no cursor; it receives loaded cursors in onLoadFinished.
     */
    QuotesListAdapter adapter;
    /**
     * The attached activity, cast in onAttach; its refresh() runs before a quote is opened.
     */
    Refreshable callbacks;
    private int position = 0;
    /**
     * 0 loads rows in provider order; any other value sorts by quote_read, descending. It is also
     * passed on as sort.
     */
    private int sortOrder = 0;
    /**
     * Filled only for type 3, from the cat_bookmark argument.
     */
    String bookmarkCategory;


    /**
     * Always uses loader id AppConfig.quotesListLoaderId, so the new query replaces whatever cursor was
     * last loaded under that id.
     */
    public void restartLoader() {
        ((AppCompatActivity) context).getSupportLoaderManager().restartLoader(AppConfig.quotesListLoaderId, null, this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.app_name));

        // This must run before the loader starts, because it sets the type and smsCategoryUri that
        // onCreateLoader reads.
        applyArguments(getArguments(), savedInstanceState);
        actionBar.setSubtitle(null);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);

        setEmptyText("Loading..!!");
        setListAdapter(adapter);
        // The list stays hidden behind the loading text until onLoadFinished shows it.
        setListShown(false);

        getListView().setOnCreateContextMenuListener(this);
        getListView().setDivider(getResources().getDrawable(R.drawable.divider));
        getListView().setDividerHeight(1);

        //create loader with arguments
        Bundle args = new Bundle();
        args.putString("cat", categoryName);
        // An existing loader under this id would keep its old cursor if initLoader were called, so
        // it is restarted to query with the new arguments.
        if (((AppCompatActivity) context).getSupportLoaderManager().getLoader(AppConfig.quotesListLoaderId) != null) {
            Log.w("tagbiblequotes", "restarting:" + getArguments().getString("cat_name") + ":" + categoryName);
            restartLoader();
        } else {
            ((AppCompatActivity) context).getSupportLoaderManager().initLoader(AppConfig.quotesListLoaderId, args, QuotesListFragment.this);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host does not implement Refreshable.
        callbacks = (Refreshable) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts without a cursor, mapping SMSContentProvider.quoteFullColumns onto
        // the icon and category name views.
        adapter = new QuotesListAdapter(getActivity(), R.layout.quotes_in_category_row, null, SMSContentProvider.quoteFullColumns, new int[]{R.id.icon, R.id.category_name}, 0);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        // Types 1 and 2 query smsCategoryUri, type 3 filters that URI to bookmarks, type 4 reads
        // the smsupdatetime URI, and any other type falls back to 1.
        switch (type) {
            case 1:
            case 2:
                switch (sortOrder) {
                    case 0:
                        cursorLoader = new CursorLoader(getActivity(), smsCategoryUri, null, null, null, null);
                        break;
                    default:
                        cursorLoader = new CursorLoader(getActivity(), smsCategoryUri, null, null, null, "quote_read DESC");
                        break;
                }
                break;

            case 3:
                Uri uri = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/Bookmark/1");
                // Keeps bookmarked rows whose Category contains categoryName; for Love the
                // selection is Bookmark=1 and Category like '%Love%'.
                cursorLoader = new CursorLoader(getActivity(), smsCategoryUri, null, "Bookmark=1 and Category like '%" + categoryName + "%'", null, null);
                break;

            case 4:
                Uri uriV = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/smsupdatetime");
                cursorLoader = new CursorLoader(getActivity(), uriV, SMSContentProvider.quoteFullColumns, null, null, null);
                break;

            default:
                //fall back to type=1
                type = 1;
                cursorLoader = new CursorLoader(getActivity(), smsCategoryUri, null, null, null, null);

        }
        return cursorLoader;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.shortcuts, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up pops the back stack; like the other items, it then falls through to the
                // superclass call.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.rate:
                Scheduler.scheduleRatePrompt(getActivity(), Category.BIBLE);
                break;
            case R.id.success:
                Scheduler.scheduleSuccessPrompt(getActivity(), Category.MOTIVATIONAL);
                break;
            case R.id.adfree:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briravik.biblequotes.paid")));
                break;
            default:
                break;
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The type is saved under msg and the position under cat; applyArguments reads msg back
        // for types other than 4.
        outState.putInt("msg", type);
        outState.putInt("cat", position);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // The cursor is swapped in before the visibility check, so the adapter holds the new data
        // even when nothing is shown.
        adapter.swapCursor(cursor);

        if (!this.isVisible()) {
            Log.w("tagbiblequotes", "on on load finished but invisible fragment");
            return;
        }
        // The reveal is animated only when the fragment is resumed.
        if (isResumed())
            setListShown(true);
        else
            setListShownNoAnimation(true);

        // Replaces the loading text so that an empty result is labelled.
        if (cursor.getCount() == 0)
            setEmptyText("Empty");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the adapter's reference to the cursor that the loader is releasing.
        adapter.swapCursor(null);
    }

    private void applyArguments(Bundle args, Bundle savedInstanceState) {
        // args comes straight from getArguments() and must not be null.
        categoryName = args.getString("cat_name");
        type = args.getInt("type");
        // Type 4 keeps the current smsCategoryUri and does not restore the type from saved state.
        if (type == 4) {
            categoryName = "Verses";
        } else {
            if (type == 3) {
                bookmarkCategory = args.getString("cat_bookmark");
            }
            smsCategoryUri = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/quote");
            // For category Faith and type 2, the URI ends in /quote/Faith/2. The category name is
            // inserted as it is.
            smsCategoryUri = Uri.parse(smsCategoryUri.toString() + "/" + categoryName + "/" + type);
            if (savedInstanceState != null) {
                // The saved type replaces the argument type only after the URI has been built from
                // the argument type.
                type = savedInstanceState.getInt("msg");
            }
        }

        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(categoryName);
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {
        super.onListItemClick(l, v, pos, id);
        Cursor cursor = (Cursor) l.getItemAtPosition(pos);
        Uri uri = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/smscategory/1");
        Bundle args = new Bundle();
        args.putString("uri", uri.toString());
        // Type 1 passes the row position as cat_bookmark and keeps this list's category name. Type
        // 2 takes the category from the Book column, and all other types take it from the Category
        // column.
        if (type == 1) {
            args.putInt("cat_bookmark", pos);
            args.putString("cat_name", categoryName);
            args.putInt("position", pos);
        } else {
            if (type == 2) {
                String category = cursor.getString(cursor.getColumnIndex("Book"));
                args.putString("cat_name", category);
                args.putInt("position", pos);
            } else {
                String category = cursor.getString(cursor.getColumnIndex("Category"));
                args.putString("cat_name", category);
                String category_bookmark = cursor.getString(cursor.getColumnIndex("Category"));
                args.putString("cat_bookmark", category_bookmark);
                args.putInt("position", pos);
            }
        }
        callbacks.refresh();
        args.putInt("type", type);
        args.putInt("sort", sortOrder);
        Fragment quoteFragment = new SmsQuoteFragment();
        quoteFragment.setArguments(args);
        FragmentTransaction ft = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
        // Added to the back stack so that back or Up returns to this list.
        ft.addToBackStack(null);
        ft.replace(R.id.content_main_activity, quoteFragment, "showSMSFragment");
        ft.commit();
    }
}
