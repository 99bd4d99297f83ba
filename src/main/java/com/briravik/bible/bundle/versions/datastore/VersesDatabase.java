/*
 * Room database holding the verse tables. Room's builder produces VersesDatabase_Impl, and each
 * getInstance call builds a separate database object.
 */
package com.briravik.bible.bundle.versions.datastore;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class VersesDatabase extends RoomDatabase {

    public static VersesDatabase getInstance(Context context){
        return Room.databaseBuilder(context, VersesDatabase.class, "VersesDatabase").build();
    }

    public abstract VerseDao verseDao();
}
