/*
 * Holds any view for the RecyclerView; QuoteAdapter uses it to carry QuoteRow instances.
 */
package com.briravik.bible.bundle.versions.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class QuoteViewHolder<V extends View> extends RecyclerView.ViewHolder {
    public QuoteViewHolder(V itemView) {
        super(itemView);
    }
}
