/*
 * Tests of the app's content provider through the application's content resolver, each addressed
 * by a path under BASE. The count overloads and first open a cursor on that path, read it and
 * close it with try-with-resources. The tests check listing counts and updates, inserts, bulk
 * inserts and deletes, including a category delete that takes its quotes with it. They also check
 * the category post and limit paths, an upgrade from schema version 6, search and suggestion
 * queries, MIME types, and the IllegalArgumentException thrown for an unmatched path.
 */
package com.briravik.biblequotes.providers;

import static org.junit.Assert.*;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    static final String BASE = "content://com.briravik.biblequotes.providers.smscontentprovider/";
    final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    int count(String path, String selection) {
        // The cast picks the varargs overload with a null array, not an array holding one null.
        return count(path, selection, (String[]) null);
    }

    int count(String path, String selection, String... args) {
        // Search and suggestion paths take their term in selectionArgs with no selection, which is
        // what the varargs overload is for.
        try (Cursor c = resolver.query(Uri.parse(BASE + path), null, selection, args, null)) {
            return c.getCount();
        }
    }

    String first(String path, String column, String sort) {
        try (Cursor c = resolver.query(Uri.parse(BASE + path), null, null, null, sort)) {
            // The path must return at least one row; on an empty cursor getString throws.
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow(column));
        }
    }

    @Test
    public void listingsAnswerAsTheirSqlSays() {
        assertEquals(5, count("smscategory", null));
        assertEquals("Faith", first("smscategory", "Category", null));
        // quote_count is read as text; Faith, the first category, has three quotes.
        assertEquals("3", first("smscategory", "quote_count", null));
        assertEquals(11, count("books_category", null));
        assertEquals(4, count("Bookmark/1", null));
        assertEquals(4, count("quote/Love/1", null));
        assertEquals(2, count("quote/John/2", null));
        assertEquals(16, count("quote/all/4", null));
        // This path returns every quote, so its count serves as the total of 16 throughout these
        // tests.
        assertEquals(16, count("smsupdatetime", null));
        assertEquals("1", first("quote/Love/1/1", "quote_read", null));
        // The selection narrows the bookmark listing to the two bookmarked Love quotes.
        assertEquals(2, count("smsfav/1", "Bookmark=1 and Category='Love'"));
    }

    @Test
    public void writesChangeTheRowsTheyName() {
        ContentValues bookmark = new ContentValues();
        bookmark.put("Bookmark", 1);
        // The update reports one changed row for _id 9, which brings the bookmarked Hope quotes to
        // two.
        assertEquals(1, resolver.update(Uri.parse(BASE + "quote/Hope/1"), bookmark, "_id=9", null));
        assertEquals(2, count("quote/Hope/1", "Bookmark=1"));
        ContentValues quote = new ContentValues();
        quote.put("KJV", "Jesus wept.");
        quote.put("Category", "Hope");
        resolver.insert(Uri.parse(BASE + "smscategory/3/post"), quote);
        // The post path added one quote, taking the total from 16 to 17; that row is the one the
        // delete of smspost/17 removes.
        assertEquals(17, count("smsupdatetime", null));
        // Word search and suggestions find a quote inserted in an existing category.
        assertEquals(1, count(SearchManager.SUGGEST_URI_PATH_QUERY, null, "wept"));
        assertEquals(1, count("search", null, "wept"));
        assertEquals(1, resolver.delete(Uri.parse(BASE + "smspost/17"), null, null));
        ContentValues[] categories = {new ContentValues(), new ContentValues()};
        categories[0].put("Category", "Joy");
        categories[1].put("Category", "Joy");
        // bulkInsert returns the number of rows it added; the two Joy categories are then removed
        // again by selection.
        assertEquals(2, resolver.bulkInsert(Uri.parse(BASE + "smscategory"), categories));
        assertEquals(2, resolver.delete(Uri.parse(BASE + "smscategory"), "Category='Joy'", null));
        // Deleting a category deletes its quotes.
        assertEquals(4, resolver.delete(Uri.parse(BASE + "smscategory/1"), null, null));
        assertEquals(0, count("quote/Love/1", null));
    }

    @Test
    public void categoryPostAndLimitUrisReachWhatTheyName() {
        for (String text : new String[]{"Jesus wept.", "Pray without ceasing."}) {
            ContentValues post = new ContentValues();
            post.put("KJV", text);
            // The category is given here as the number 7, the same as the path segment.
            post.put("Category", 7);
            resolver.insert(Uri.parse(BASE + "smscategory/7/post"), post);
        }
        // The first of the two inserts got _id 17, so the post path ending in 17 finds exactly
        // that row.
        assertEquals(1, count("smscategory/7/post/17", null));
        // Deleting one post with no selection deletes that post alone.
        assertEquals(1, resolver.delete(Uri.parse(BASE + "smscategory/7/post/17"), null, null));
        // Two inserts and one delete leave 17 quotes.
        assertEquals(17, count("smsupdatetime", null));
        // The limit path caps the result at 2 rows, and each must belong to category 1, which is
        // Love.
        try (Cursor c = resolver.query(Uri.parse(BASE + "smscategory/1/limit/2"), null, null, null, null)) {
            assertEquals(2, c.getCount());
            while (c.moveToNext()) {
                assertEquals("Love", c.getString(c.getColumnIndexOrThrow("Category")));
            }
        }
    }

    @Test
    public void upgradeToVersionSevenKeepsTheBookmarks() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("smslibrary.db");
        // This query makes the provider create the database file, so it can then be opened
        // directly.
        resolver.query(Uri.parse(BASE + "smsupdatetime"), null, null, null, null).close();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("UPDATE Quotes SET Bookmark = (_id IN (2, 3))");
        // Lowering the stored version to 6 makes the next provider upgrade the file when it opens
        // it.
        old.setVersion(6);
        old.close();
        // A new provider instance opens the file afresh instead of reusing the database the
        // resolver already holds.
        SMSContentProvider upgraded = Robolectric.setupContentProvider(SMSContentProvider.class);
        try (Cursor c = upgraded.query(Uri.parse(BASE + "quote/Love/1"), null, "Bookmark=1", null, null)) {
            assertEquals(4, c.getCount());
        }
    }

    @Test
    public void searchesAndTypesAndUnknownUris() {
        Uri suggest = Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_QUERY);
        try (Cursor c = resolver.query(suggest, null, null, new String[]{"lov"}, null)) {
            assertEquals(3, c.getCount());
        }
        // A three-letter term gets three suggestions, while a two-letter term gets a null cursor
        // instead of an empty one.
        assertNull(resolver.query(suggest, null, null, new String[]{"lo"}, null));
        try (Cursor c = resolver.query(Uri.parse(BASE + "search"), null, null, new String[]{"faith"}, null)) {
            assertEquals(3, c.getCount());
        }
        assertEquals("vnd.android.cursor.dir/vnd.cliqs.event", resolver.getType(Uri.parse(BASE + "smscategory")));
        assertEquals("vnd.android.cursor.dir/vnd.android.search.suggest", resolver.getType(suggest));
        Uri unknown = Uri.parse(BASE + "nothing");
        // Query, update and delete each throw IllegalArgumentException for a path the provider
        // does not match.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, new ContentValues(), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
    }
}
