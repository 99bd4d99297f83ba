/*
 * Renders each quote row from a cursor: the verse text, a "Book chapter:verse" reference, a read
 * marker on the left and a bookmark marker on the right. The translation preference is read once
 * in the constructor, so a change shows only in a newly built adapter. getView reads from the
 * public cursor field, which swapCursor keeps equal to the adapter's current cursor.
 */
package com.briravik.biblequotes.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.briravik.biblequotes.R;

import java.text.MessageFormat;

public class QuotesListAdapter extends SimpleCursorAdapter {

    private Context context;

    public Cursor cursor;
    LayoutInflater inflater;
    /**
     * A value of 1 selects the KJV column and any other value the WEB column; it defaults to 1
     * when unset.
     */
    final private int version;


    public QuotesListAdapter(Context context, int layout, Cursor c, String[] from,
                             int[] to, int f) {
        super(context, layout, c, from, to, f);

        this.context = context;
        cursor = c;

        inflater = LayoutInflater.from(context);
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        version = pref.getInt("version", 1);
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // getView reads this field rather than the base adapter's cursor, so it must follow every
        // swap.
        cursor = newCursor;

        return super.swapCursor(newCursor);
    }

    @Override
    public View getView(int rowNumber, View convertView, ViewGroup parent) {

        QuoteViewHolder holder;

        try {

            // Each row is inflated once, and its two text views are cached in the tag holder for
            // recycling.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.quotes_in_category_row, parent, false);
                holder = new QuoteViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textDescription);
                holder.chapterView = (TextView) convertView.findViewById(R.id.textChapterDescription);
                convertView.setTag(holder);
            } else {
                holder = (QuoteViewHolder) convertView.getTag();
            }

            // All column reads below rely on this positioning of the shared cursor.
            cursor.moveToPosition(rowNumber);
            String name;
            if (version == 1) {
                name = cursor.getString(cursor.getColumnIndex("KJV"));
            } else {
                name = cursor.getString(cursor.getColumnIndex("WEB"));
            }

            holder.textView.setText(name);
            final String chapter = cursor.getString(cursor.getColumnIndex("Chapter"));
            final String verse = cursor.getString(cursor.getColumnIndex("Verse"));
            final String bookName = cursor.getString(cursor.getColumnIndex("Book"));
            // Book, chapter and verse combine into a reference such as Genesis 1:1.
            holder.chapterView.setText(MessageFormat.format("{0} {1}:{2}", bookName, chapter, verse));
            int bookmark = cursor.getInt(cursor.getColumnIndex("Bookmark"));

            // There are four drawable pairs: unread or read on the left, inactive or active
            // bookmark on the right. Any nonzero Bookmark or quote_read value counts as set.
            if (bookmark == 0) {
                int read = cursor.getInt(cursor.getColumnIndex("quote_read"));
                if (read == 0) {
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.unread), null, context.getResources().getDrawable(R.drawable.bookmark_inactive_48), null);
                } else
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.read), null, context.getResources().getDrawable(R.drawable.bookmark_inactive_48), null);
            } else {
                int read = cursor.getInt(cursor.getColumnIndex("quote_read"));
                if (read == 0) {
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.unread), null, context.getResources().getDrawable(R.drawable.bookmark_active_48), null);
                } else
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.read), null, context.getResources().getDrawable(R.drawable.bookmark_active_48), null);

            }


            // Adds 5 pixels between the text and both drawables.
            holder.textView.setCompoundDrawablePadding(5);


        } catch (Exception e) {

            // Binding errors are only printed; the possibly partly bound view is still returned.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds one row's quote text view and reference view.
     */
    public class QuoteViewHolder {

        TextView textView;
        TextView chapterView;

    }
}
