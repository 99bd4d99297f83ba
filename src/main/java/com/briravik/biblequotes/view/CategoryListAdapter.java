/*
 * Binds rows of a category or book cursor into list rows showing a name, description, quote count
 * and an icon. getView reads straight from the public cursor field, which swapCursor updates
 * before handing off to the base adapter. The static BibleQuotesMainActivity.listMode decides
 * whether the name comes from the Category column (modes 1 and 3) or the Book column, so that mode
 * must be set before the list is drawn.
 */
package com.briravik.biblequotes.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.briravik.biblequotes.R;
import com.briravik.biblequotes.activity.BibleQuotesMainActivity;
import com.briravik.biblequotes.common.AppConfig;

import java.util.ArrayList;

public class CategoryListAdapter extends SimpleCursorAdapter {

    private Context context;

    public Cursor cursor;
    LayoutInflater inflater;
    long lastUpdateTime;

    /**
     * Filled with one false per row at construction, so its size matches only the initial cursor.
     */
    private ArrayList<Boolean> selectionStates = new ArrayList<Boolean>();

    public CategoryListAdapter(Context context, int layout, Cursor c, String[] from,
                               int[] to, int f) {
        super(context, layout, c, from, to, f);

        this.context = context;
        cursor = c;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Read once when the adapter is built; the default applies when the key is absent.
        lastUpdateTime = pref.getLong("last_update_time", 5001);

        for (int i = 0; i < getCount(); i++) {
            selectionStates.add(i, false);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Keeps the field in step with the base adapter's cursor, since getView reads the field.
        cursor = newCursor;
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {


                } while (cursor.moveToNext());
            }
        }

        return super.swapCursor(newCursor);
    }



    @Override
    public View getView(int rowNumber, View convertView, ViewGroup parent) {

        CategoryViewHolder holder;

        try {

            // Each row view is inflated once, and its child lookups are cached in a tag holder
            // that recycled views reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.category_row, parent, false);

                holder = new CategoryViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.category_name);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.categoryDescription);
                holder.countView = (TextView) convertView.findViewById(R.id.category_count);
                holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }

            // Positions the shared cursor on the requested row; every column read below depends on
            // it.
            cursor.moveToPosition(rowNumber);

            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String name;

            if (BibleQuotesMainActivity.listMode == 1 || BibleQuotesMainActivity.listMode == 3)
                name = cursor.getString(cursor.getColumnIndex("Category"));
            else
                name = cursor.getString(cursor.getColumnIndex("Book"));

            holder.descriptionView.setText(cursor.getString(cursor.getColumnIndex("Description")));
            holder.nameView.setText(name);


            int count = cursor.getInt(cursor.getColumnIndex("quote_count"));

            // Rows with zero quotes show "0" and are disabled; others show the count in
            // parentheses, e.g. 12 becomes (12).
            if (count != 0) {

                holder.countView.setText("(" + count + ")");
                convertView.setEnabled(true);



            } else {
                holder.countView.setText("0");
               convertView.setEnabled(false);
            }

            // The icon is picked from the row's _id through AppConfig.LauncherIcon.
            holder.iconView.setBackgroundDrawable(context.getResources().getDrawable(AppConfig.LauncherIcon.getLauncherIcon(id)));

        } catch (Exception e) {
            // Any failure while binding is logged, and the view is still returned, possibly only
            // partly filled.
            if (AppConfig.verboseLogging)
                Log.w("tagbiblequotes", "categorylistviewadapter = ");
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a row's four child views so recycled rows skip findViewById.
     */
    public class CategoryViewHolder {

        TextView nameView;
        TextView descriptionView;
        TextView countView;
        ImageView iconView;


    }
}
