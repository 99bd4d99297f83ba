/*
 * One list row showing a verse's category, book and chapter, text and bookmark state, with the
 * current search highlighted. Both constructors inflate the row layout and keep a QuoteRowHolder
 * in the view tag. bind reads the holder back, fills the views, marks the first match of query via
 * highlight, and wires the bookmark and share icons to the listener with the row's position.
 */
package com.briravik.bible.bundle.versions.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briravik.bible.bundle.versions.datastore.Verse;
import com.briravik.biblequotes.versions.R;

import common.extra.app.api.base.util.ItemClickListener;

public class QuoteRow extends FrameLayout {

    /**
     * One factory shared by all rows for building highlighted text.
     */
    static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    private QuoteRowHolder holder;
    ItemClickListener listener;

    public QuoteRow(Context context) {
        super(context);
        inflate(context, R.layout.fragment_quote_row, this);
        holder = new QuoteRowHolder(this);
        this.setTag(holder);
    }

    public void bind(final Verse verse, final int position, String query) {
        holder = (QuoteRowHolder) this.getTag();
        holder.category.setText(verse.catName);
        // A bookmark value of 1 shows the filled star; any other value shows the plain one.
        if (verse.bookmark == 1) {
            holder.bookmarkIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_filled));
        } else {
            holder.bookmarkIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.star));
        }
        // The contains check on the lowercased text ensures highlight finds the query before it is
        // called.
        if (query != null && !TextUtils.isEmpty(verse.bookChName) && verse.bookChName.toLowerCase().contains(query))
            holder.bookName.setText(highlight(verse.bookChName, query));
        else
            holder.bookName.setText(verse.bookChName);
        if (query != null && !TextUtils.isEmpty(verse.description) && verse.description.toLowerCase().contains(query))
            holder.description.setText(highlight(verse.description, query));
        else
            holder.description.setText(verse.description);
        // Listeners are replaced on each bind, so a recycled row reports the position it was last
        // bound to. The bookmark icon is sent as a long click and the share icon as a click.
        holder.bookmarkIcon.setOnClickListener(v -> listener.onItemLongClick(v, position));
        holder.shareIcon.setOnClickListener(v -> listener.onItemClick(v, position));

    }

    /**
     * This is the constructor the adapter uses. The fragment must be an ItemClickListener, or the
     * cast throws ClassCastException.
     */
    public QuoteRow(Context context, Fragment fragment) {
        super(context);
        inflate(context, R.layout.fragment_quote_row, this);
        holder = new QuoteRowHolder(this);
        listener = (ItemClickListener) fragment;
        this.setTag(holder);
    }

    Spannable highlight(String text, String query) {
        Spannable spannable = spannableFactory.newSpannable(text);
        // Only the first occurrence is marked: for "God is Love" and query "love", start is 7 and
        // end is 11, covering "Love".
        int start = text.toLowerCase().indexOf(query);
        int end = start + query.length();
        spannable.setSpan(new BackgroundColorSpan(0xFFB7B7B7), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Caches the row's child views so bind does not look them up each time.
     */
    static class QuoteRowHolder {

        TextView bookName, category, description;
        ImageView bookmarkIcon, shareIcon;

        QuoteRowHolder(View view) {
            bookName = view.findViewById(R.id.textBookName);
            category = view.findViewById(R.id.textWEB);
            description = view.findViewById(R.id.textDescription);
            bookmarkIcon = view.findViewById(R.id.imageView2);
            shareIcon = view.findViewById(R.id.imageView3);
        }
    }


}
