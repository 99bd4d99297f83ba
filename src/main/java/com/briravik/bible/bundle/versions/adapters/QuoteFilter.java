/*
 * Runs the search behind QuoteAdapter.getFilter. performFiltering, which Android's Filter runs on
 * a worker thread, picks matching verses from allVerses. publishResults, run on the UI thread,
 * installs them as displayedVerses, records the query and refreshes the list.
 */
package com.briravik.bible.bundle.versions.adapters;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Filter;

import com.briravik.bible.bundle.versions.datastore.Verse;

import java.util.ArrayList;
import java.util.List;

import common.extra.app.api.base.util.Constants;

class QuoteFilter extends Filter {
    final QuoteAdapter adapter;

    QuoteFilter(QuoteAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // publishResults lowercases the same constraint again and stores it on the adapter with the
        // rows found here, so rows highlight exactly what was searched.
        final String filterPattern = constraint.toString().toLowerCase();
        final FilterResults results = new FilterResults();
        // An empty search yields null values, which publishResults treats as showing everything.
        if (filterPattern.length() == 0) {
            results.count = 0;
            results.values = null;
            return results;
        }
        // Sized for the worst case, where every verse matches.
        final List<Verse> filteredVerses = new ArrayList<>(adapter.allVerses.size());
        Log.e(Constants.TAG, "searching:" + adapter.allVerses.size());
        for (final Verse verse : adapter.allVerses) {
            // A verse matches on its text or, when it has one, on its book and chapter. For
            // example "love" matches the description "God is Love" because both sides are
            // lowercased.
            if (verse.description.toLowerCase().contains(filterPattern) || (!TextUtils.isEmpty(verse.bookChName) && verse.bookChName.toLowerCase().contains(filterPattern))) {
                filteredVerses.add(verse);
            }

        }
        results.count = filteredVerses.size();
        results.values = filteredVerses;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.query = constraint.toString().toLowerCase();
        // Null values come only from an empty search, so the full list returns and query becomes
        // "".
        if (results.values == null) {
            adapter.displayedVerses = adapter.allVerses;
        } else
            adapter.displayedVerses = (List) results.values;

        adapter.notifyDataSetChanged();

    }
}
