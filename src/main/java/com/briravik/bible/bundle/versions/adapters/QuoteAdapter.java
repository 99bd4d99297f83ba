/*
 * Feeds a RecyclerView with verse rows that a text search can narrow. allVerses holds the full set
 * and displayedVerses holds what is shown. QuoteFilter reads the first, replaces the second and
 * stores the search in query, which onBindViewHolder hands to each QuoteRow for highlighting.
 * setVerses swaps in new data and shows all of it.
 */
package com.briravik.bible.bundle.versions.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.briravik.bible.bundle.versions.datastore.Verse;

import java.util.List;

public class QuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final Fragment fragment;
    private final Context context;
    /**
     * This is what getItemCount and getVerse read. It is the same list as allVerses until a filter
     * publishes a narrower one.
     */
    List<Verse> displayedVerses;
    List<Verse> allVerses;
    private Filter filter;
    /**
     * The pattern of the shown filter result, in lowercase. It stays null until the first result is
     * shown, which keeps highlighting off.
     */
    String query;



    public QuoteAdapter(Context context, Fragment fragment, List<Verse> verseList) {
        this.displayedVerses = verseList;
        this.allVerses = verseList;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public Filter getFilter() {
        // Made on the first request and reused afterwards.
        if (filter == null)
            filter = new QuoteFilter(this);
        return filter;
    }

    @Override
    public int getItemCount() {
        return displayedVerses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((QuoteRow) holder.itemView).bind(getVerse(position), position,query);
    }

    public Verse getVerse(int position) {
        return displayedVerses.get(position);
    }

    @Override
    public QuoteViewHolder<QuoteRow> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuoteViewHolder<QuoteRow>(new QuoteRow(context, fragment));
    }


    public void setVerses(List<Verse> verseList) {
        this.allVerses = verseList;
        this.displayedVerses = verseList;
        // query is left as it was, so a previous search keeps highlighting matching rows of the
        // new list.
        notifyDataSetChanged();
    }
}
