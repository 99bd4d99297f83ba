/*
 * Rebuilds the activity's books submenu in the navigation drawer whenever the watched database
 * node changes. Each child key gets one entry, carrying an intent that reopens MainQuoteActivity
 * with that key as the version extra. Errors are only logged.
 */
package com.briravik.bible.bundle.versions.ui;

import android.content.Intent;
import android.util.Log;
import android.view.SubMenu;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.briravik.biblequotes.versions.R;

import common.extra.app.api.base.util.Constants;

class BooksSnapshotListener implements ValueEventListener {

    final MainQuoteActivity activity;

    BooksSnapshotListener(MainQuoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Log.e(Constants.TAG, " > Total details count: " + dataSnapshot.getChildrenCount());
        // Empties the activity's books list; this listener adds nothing back to it.
        activity.books.clear();
        // Needs activity.menu already set; onCreate assigns it before it registers this listener.
        SubMenu booksMenu = activity.menu.findItem(R.id.booksGroup).getSubMenu();
        booksMenu.clear();
        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
            // The key fills both placeholders, so a child named KJV shows as "KJV - KJV".
            // CLEAR_TOP removes any activities above an existing MainQuoteActivity when the intent
            // is started.
            booksMenu.add(String.format("%s - %s", postSnapshot.getKey(), postSnapshot.getKey()))
                    .setIntent(new Intent(activity, MainQuoteActivity.class)
                            .putExtra("version", postSnapshot.getKey())
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        Log.e(Constants.TAG, " > navigationView invalidating");
        activity.navigationView.invalidate();
    }

    /**
     * The menu keeps whatever items it had before the error.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
        Log.e(Constants.TAG, " > postSnapshot error: " + databaseError.getMessage());
    }
}
