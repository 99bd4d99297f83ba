/*
 * Builds the app's SQLite quote database from bundled assets and carries bookmarks across a
 * version change. prepareDatabase() calls getWritableDatabase(), which runs onCreate or onUpgrade,
 * and each of those sets a flag. prepareDatabase then acts on that flag by overwriting the
 * database file with the asset parts joined in order. On upgrade, onUpgrade first saves the
 * bookmarked ids as a comma-separated string in default shared preferences. prepareDatabase then
 * reapplies those ids to the freshly copied database, adds the read-flag column if it is absent,
 * and clears the saved string.
 */
package com.briravik.biblequotes.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.briravik.biblequotes.common.AppConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class SmsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static and reassigned by every constructor, so it holds the path of the most recently built
     * helper; copyDatabaseFromAssets writes straight to this path.
     */
    public static String databasePath;
    String collectionSuffix = ".smscollection";
    private final Context context;
    /**
     * Set only by onCreate or onUpgrade during getWritableDatabase and read afterwards by
     * prepareDatabase; neither flag is ever reset.
     */
    private boolean created = false;
    private boolean upgraded = false;

    public SmsDatabaseHelper(Context context) {
        // Version 7 is what makes onUpgrade run on an older file, which leads prepareDatabase into
        // the copy-and-restore path.
        super(context, "smslibrary.db", null, 7);
        this.context = context;

        databasePath = this.context.getDatabasePath("smslibrary.db").getAbsolutePath();

    }

    /**
     * Copies the database from the local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * The assets are numbered parts (1.db, 2.db, ...) that are appended in order.
     */
    private void copyDatabaseFromAssets() throws IOException {

        int BUFFER_SIZE = 1024;
        try {
            // Closes any open connection before the file is overwritten byte for byte underneath
            // it; a failure here is only logged.
            close();
        } catch (java.lang.RuntimeException e) {
            Log.e("PiiDatabaseHelper", "Caught RuntimeException() - Nothing to close");
        }


        AssetManager assets = context.getAssets();
        //  Open the empty db as the output stream
        FileOutputStream myOutput = new FileOutputStream(databasePath);


        byte[] buffer = new byte[BUFFER_SIZE];
        int length;

        String fname;

        // The asset names are sorted so binarySearch can be used. Parts are looked up as 1.db
        // through 9.db, and copying stops at the first missing number, so with 1.db, 2.db and 4.db
        // present only the first two are joined, in that order.
        String[] files = assets.list("");
        Arrays.sort(files);
        for (int i = 1; i < 10; i++) {
            fname = String.format("%d.db", i);
            if (Arrays.binarySearch(files, fname) >= 0) {

                Log.e("SMSLIbrary", "creating file -" + fname);
                InputStream myInput = assets.open(fname);
                // transfer bytes from the input file to the output file
                while ((length = myInput.read(buffer)) != -1) {
                    myOutput.write(buffer, 0, length);
                }
                myInput.close();
            } else {
                break;
            }

        }

        // Close the streams
        myOutput.close();

        // Opens the copied file through the helper once and closes it again.
        getWritableDatabase().close();
    }

    /**
     * Must be called before other database use, because the first getWritableDatabase call is what
     * sets created or upgraded; any copy or upgrade failure is turned into an Error.
     */
    public void prepareDatabase() {
        //create database if needed
        this.getWritableDatabase();

        if (created) {

            if (AppConfig.verboseLogging)
                Log.w("SMSHelper", "Creating database first time");

            try {
                this.copyDatabaseFromAssets();
            } catch (IOException e) {
                e.printStackTrace();
                throw new java.lang.Error("Error copying database");
            }
        } else {
            if (upgraded) {
                Log.d("SMSDatabaseHelper", "Upgrading database to 7");
                try {
                    this.copyDatabaseFromAssets();
                    final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                    // Non-null only when onUpgrade stored at least one bookmarked id.
                    String bookmarks = pref.getString("bookmark", null);
                    if (bookmarks != null) {

                        try {
                            // The copy ends with the helper closed, so closing and reopening here
                            // gives a handle on the replaced file.
                            close();
                        } catch (java.lang.RuntimeException e) {
                            Log.e("PiiDatabaseHelper", "Caught RuntimeException() - Nothing to close");
                        }
                        SQLiteDatabase sqldb = this.getWritableDatabase();
                        String addReadFlagToTable = "ALTER TABLE Quotes ADD  quote_read INTEGER default 0";
                        // The bundled database may hold the read flag already.
                        Cursor columns = sqldb.rawQuery("SELECT * FROM Quotes LIMIT 0", null);
                        // A LIMIT 0 query returns no rows but still reports its columns, so the
                        // index check tells whether quote_read exists.
                        if (columns.getColumnIndex("quote_read") < 0)
                            sqldb.execSQL(addReadFlagToTable);
                        columns.close();

                        // The stored list such as 3,17,42 becomes IN (3,17,42), marking those rows
                        // bookmarked in the new copy.
                        String updateSql = "UPDATE Quotes set Bookmark = 1 where _id IN (" + bookmarks + ")";
                        sqldb.execSQL(updateSql);
                        // Putting null removes the saved list, so the restore runs only once.
                        pref.edit().putString("bookmark", null).commit();
                        sqldb.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    throw new java.lang.Error("Error upgrading database");
                }

            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the bundled database is copied later in prepareDatabase()
        created = true;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This runs inside getWritableDatabase on the old file, so bookmarks are read here before
        // prepareDatabase overwrites it.
        upgraded = true;

        try {
            String sql = "select _id from Quotes where Bookmark = 1";

            Cursor cursor = db.rawQuery(sql, null);

            ArrayList<Integer> bookmarkedIds = new ArrayList<Integer>();
            if (cursor.moveToFirst()) {
                do {
                    bookmarkedIds.add(cursor.getInt(cursor.getColumnIndex("_id")));
                } while (cursor.moveToNext());
            }
            cursor.close();
            // With no bookmarked rows nothing is saved, the key stays absent, and prepareDatabase
            // skips the restore.
            if (bookmarkedIds.size() > 0) {
                // keep the bookmarked ids so they survive the database replacement
                StringBuilder sb = new StringBuilder();
                // The first id is appended alone and each later one after a comma, e.g. ids 3, 17,
                // 42 give "3,17,42".
                sb.append(bookmarkedIds.get(0));

                if (bookmarkedIds.size() > 1) {
                    for (int i = 1; i < bookmarkedIds.size(); i++) {
                        sb.append(",");
                        sb.append(bookmarkedIds.get(i));
                    }
                }

                final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = pref.edit();


                editor.putString("bookmark", sb.toString());

                // commit() writes synchronously, so the list is stored before onUpgrade returns
                // and the copy begins.
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new java.lang.Error("Error upgrading database");
        }


    }


}
