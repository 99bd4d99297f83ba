/*
 * Shows every stored verse in a filterable list, with a search box in the action bar. onCreateView
 * inflates the layout and finds the list and the progress bar. onActivityCreated then wires the
 * adapter and subscribes to the VersesViewModel's LiveData before asking it for all verses, so the
 * list fills when the result arrives. Typing filters the adapter. A tap shares the verse through a
 * chooser. A long press flips the verse's bookmark and writes it back through the same ViewModel.
 */
package com.briravik.bible.bundle.versions.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.extra.app.api.base.util.ItemClickListener;

import com.briravik.bible.bundle.versions.adapters.QuoteAdapter;
import com.briravik.bible.bundle.versions.datastore.Verse;
import com.briravik.bible.bundle.versions.datastore.VersesViewModel;
import com.briravik.biblequotes.versions.R;

import java.util.ArrayList;
import java.util.List;

public class AllVersesFragment extends Fragment implements ItemClickListener, SearchView.OnQueryTextListener {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    private ArrayList<Verse> verses = new ArrayList<>();
    private Context context;
    private QuoteAdapter adapter;

    /**
     * Puts the given string into the arguments under the key version; the drawer's search entry
     * passes an empty string.
     */
    public static Fragment newInstance(String version) {
        Fragment fragment = new AllVersesFragment();
        Bundle arguments = new Bundle();
        arguments.putString("version", version);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // recyclerView and progressBar were set in onCreateView, which the fragment lifecycle runs
        // before this method. The spinner stays up until the first result reaches the observer.
        progressBar.setVisibility(View.VISIBLE);
        // The adapter starts with an empty list and gets its data later through setVerses.
        adapter = new QuoteAdapter(context, this, new ArrayList<Verse>());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // ViewModelProviders scopes the ViewModel to this fragment, so the long-press handler gets
        // this same instance back.
        VersesViewModel model = ViewModelProviders.of(this).get(VersesViewModel.class);
        // With the fragment as lifecycle owner, updates stop once the fragment is destroyed. Every
        // new result hides the spinner and replaces the adapter's list.
        model.getVersesResult().observe(this, new Observer<List<Verse>>() {
            @Override
            public void onChanged(@Nullable List<Verse> allVerses) {
                progressBar.setVisibility(View.GONE);
                adapter.setVerses(allVerses);
            }
        });
        // Starts the load. The verses come back through the LiveData observed above, not as a
        // return value.
        model.getAllVerses();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only invoked because onCreateView calls setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.fragment_main_list, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            // Casts the attached context to AppCompatActivity, so the host must be one. The
            // searchable info comes from that activity's component, and this fragment receives the
            // query text events.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(((AppCompatActivity) context).getComponentName()));
            searchView.setOnQueryTextListener(this);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_bookmarks_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Filters on every keystroke: typing "lo" then "lov" runs two filter passes. Returning true
     * marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        adapter.getFilter().filter(query);
        return true;
    }

    /**
     * Returning false lets the SearchView carry out its default submit action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shares the tapped verse as text. With catName KJV, bookChName John 3 and description D, the
     * text is two newlines, then Version:KJV, Chapter:John 3 and Verse:D on separate lines.
     */
    @Override
    public void onItemClick(View view, int position) {
        Verse post = adapter.getVerse(position);
        String version = post.catName;
        String chapter = post.bookChName;
        String verse = post.description;

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "\n\n" + "Version:" + version + "\nChapter:" + chapter
                + "\nVerse:" + verse);
        share.setType("text/html");
        startActivity(Intent.createChooser(share, getResources().getText(R.string.share)));
    }

    @Override
    public void onItemLongClick(View view, int position) {
        Verse verse = adapter.getVerse(position);
        // A bookmark of 1 becomes 0, and any other value becomes 1, so both 0 and 2 end up as 1.
        verse.bookmark = verse.bookmark == 1 ? 0 : 1;
        // Saves the edited Verse through the fragment-scoped ViewModel. notifyItemChanged redraws
        // just that row, since the in-memory object already holds the new flag.
        ViewModelProviders.of(this).get(VersesViewModel.class).updateVerse(verse);
        adapter.notifyItemChanged(position);
    }
}
