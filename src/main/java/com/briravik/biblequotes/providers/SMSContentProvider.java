/*
 * Content provider over the app's SQLite quote database. onCreate builds the static
 * SmsDatabaseHelper and opens the database that the data methods use, so it has to succeed first.
 * A static UriMatcher turns each URI into an integer code. query, insert, update, delete and
 * getType switch on that code to pick the tables (Quotes, smscategory, Quotes_Category,
 * Quotes_Book, smsbody, cats) and the SQL. Most write paths call notifyChange on the request URI,
 * and many query cursors register that URI, so cursors held by callers are told to reload.
 */
package com.briravik.biblequotes.providers;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.briravik.biblequotes.common.AppConfig;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Access the database.  Basic Android contentProvider.
 */
public class SMSContentProvider extends ContentProvider {
	/**
	 * Opened in onCreate and reopened by query when null or closed; the write methods instead ask
	 * dbHelper for a writable database on each call.
	 */
	public SQLiteDatabase database;

	public static final Uri quotesUri = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/mdb");
	public static final String[] quoteColumns = new String[] { "_id",
				"Category", "quote_count", "Book", "Description", "quote_read" };

	public static final String[] bookmarkColumns = new String[] {"_id", "KJV", "Category", "Bookmark"};
	
	public static final String[] categoryColumns = new String[] {  "Category", "Category", "quote_count" };

	/**
	 * The projection that WakeUserReceiver passes when it fetches a random quote.
	 */
	public static final String[] quoteFullColumns = new String[] {	"_id", "KJV", "WEB", "Category", "Chapter", "Verse", "Book", "Bookmark", "quote_read" };

	private static final UriMatcher uriMatcher;
	private static HashMap<String, String> projectionMap;
	private static SmsDatabaseHelper dbHelper;

	/**
	 * The order here must match the value order in buildSuggestionRow, since MatrixCursor rows are
	 * positional.
	 */
	private final static String[] suggestColumns = new String[] {
		BaseColumns._ID,
		SearchManager.SUGGEST_COLUMN_TEXT_1,
		SearchManager.SUGGEST_COLUMN_TEXT_2,
		SearchManager.SUGGEST_COLUMN_INTENT_DATA,
		SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
		SearchManager.SUGGEST_COLUMN_SHORTCUT_ID
	};
	

	/**
	 * Builds search-suggestion rows for searchTerm. A null term or one shorter than 3 characters
	 * returns null: "lo" yields nothing, while "lov" searches. Otherwise each sms_body substring
	 * hit becomes one row.
	 */
	private Cursor searchQuotes(String searchTerm) {
		if(searchTerm == null)
		{
			return null;
		}

		if(searchTerm.length() < 3)
		{
			return null;
		}
	
		Cursor cursor = null;
		try {

			// The term goes in as a bound parameter wrapped in %, so "lov" becomes "%lov%". Only
			// rows whose joined category has bookmark 0 are kept, newest sms_update_time first.
			cursor = database.rawQuery("select * from smsbody s left join smscategory c on c.cat_id like s.cat_id where s.sms_body like ? and c.bookmark = 0 ORDER BY s.sms_update_time DESC", new String[] { "%" + searchTerm + "%" });

			MatrixCursor suggestions = new MatrixCursor(suggestColumns);	

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do{

						suggestions.addRow(buildSuggestionRow(cursor.getString(cursor.getColumnIndex("_id")),
								searchTerm,
								cursor.getString(cursor.getColumnIndex("KJV")),
								searchTerm,
								Intent.ACTION_VIEW, "_-1"));								
					} while (cursor.moveToNext());
				}
			}
			return suggestions;
		} finally {

			// The values already sit in the returned MatrixCursor, so the database cursor is
			// closed before returning.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Only code 1 stores anything. Every value goes into smscategory inside one transaction,
	 * counting the rows for which insert did not return -1: five values with one rejected gives 4.
	 * Other codes return 0 but still send the change notification.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int stored = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			db.beginTransaction();
			try {
				for (ContentValues value : values) // the values are taken one by
												// one out of the array
					if (db.insert("smscategory", null, value) != -1)
						stored++;
				// Marking success after the loop makes endTransaction commit all inserts together;
				// an exception before this point rolls them all back.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			break;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return stored;
	}

	/**
	 * Deletes by URI code and then notifies the request URI; an unknown code throws before any
	 * notification.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int delCount = 0;

		switch (uriMatcher.match(uri)) {

		// delete the matching categories
		case 1:
			delCount = db.delete("smscategory", selection, selectionArgs);
			break;

		// Delete the selected category
		case 2:
			// For smscategory/7 the segments are [smscategory, 7], so catId is "7". Both the
			// category row and its Quotes rows go, but only the Quotes count is returned.
			String catId = uri.getPathSegments().get(1);
			db.delete("smscategory", "cat_id" + "=" + catId,selectionArgs);

			delCount = db.delete("Quotes", "cat_id" + "=" + catId, null);
			break;

		// Delete the selected post
		case 4:
			// For smscategory/7/post/42 the segments are [smscategory, 7, post, 42], so category
			// is "7" and post is "42".
			String category = uri.getPathSegments().get(1);
			String post = uri.getPathSegments().get(3);
			try {
				// The caller's selection is ANDed with _id=?, and "42" is appended to the
				// arguments.
				delCount = db.delete("Quotes", DatabaseUtils.concatenateWhere(selection, "_id=?"),
						DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { post }));

				// After a quote is removed, the category row is dropped if no quote still names
				// that category.
				if (delCount > 0) {
					SQLiteQueryBuilder searchQuery = new SQLiteQueryBuilder();
					searchQuery.setTables("smscategory");

					searchQuery.appendWhere("Category" + "=" + category);

					Cursor cursor = searchQuery.query(db, null, null, null,
							null, null, null);
					String catName;
					try {
						cursor.moveToFirst();
						// Reads the name from the smscategory row whose Category column equals the
						// id in the path.
						catName = cursor.getString(cursor
								.getColumnIndex("Category"));
					} finally {
						cursor.close();
					}

					searchQuery = new SQLiteQueryBuilder();
					searchQuery.setTables("Quotes");
					// Doubling single quotes lets the name sit inside the quoted LIKE literal
					// built next, which matches it as a substring.
					catName = catName.replace("'", "''");
					searchQuery
							.appendWhere("Category" + " LIKE '%" + catName + "%'");

					cursor = searchQuery
							.query(db, new String[] { "_id" }, null,
									null, null, null, null);

					// No remaining quote contains the name, so the smscategory row for this id is
					// deleted.
					if (cursor.getCount() <= 0) {
						if (AppConfig.verboseLogging)
                            Log.w("tagbiblequotes", "deleting cat_name = "
								+ catName + " number of posts = "
								+ cursor.getCount());
						db.delete("smscategory", "cat_id"
								+ "=" + category, null);
					}

					cursor.close();

					Log.w("tagbiblequotes", "notifying content resolver for catId = "
                            + category);
					// Observers of this category's own URI are told as well as those of the
					// request URI, which is notified at the end.
					final Uri categoryUri = Uri
							.parse("content://com.briravik.biblequotes.providers.smscontentprovider/smscategory"
									+ "/" + category);
					getContext().getContentResolver().notifyChange(
							categoryUri, null);
				}
			} catch (Exception e) {
				// Any failure is swallowed: delCount keeps whatever the quote delete returned, and
				// the exception is logged only in advanced builds.
				if (AppConfig.isAdvanced)
                    Log.w("tagbiblequotes", "exception + " + e.toString());
			}
			break;

		// Delete a single quote by id
		case 6:
			// smspost/9 deletes the Quotes row with _id 9.
			delCount = db.delete("Quotes", "_id=" + uri.getPathSegments().get(1), null);
			break;

		// delete the bookmarks

		case 16:
			// Bookmark/# lands here, but the number in the path is not used; only selection
			// decides which smscategory rows go.
			delCount = db.delete("smscategory", selection, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);

		return delCount;

	}

	/**
	 * Maps each code to a MIME type: dir types for collections, item types for single rows, and
	 * search-suggest types for codes 13 and 14. Unknown URIs throw.
	 */
	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {

		// Get all categories
		case 1:
			return "vnd.android.cursor.dir/vnd.cliqs.event";

		// Get particular category
		case 2:
			return "vnd.android.cursor.item/vnd.cliqs.event";

		// Get bookmarks
		case 16:
			return "vnd.android.cursor.dir/vnd.cliqs.event";

		case 11:
			return "vnd.android.cursor.item/vnd.cliqs.event";

			// Return word search results
		case 13:
			return "vnd.android.cursor.dir/vnd.android.search.suggest";

		case 14:
			return "vnd.android.cursor.item/vnd.android.search.suggest";

		case 4:
		case 6:
			return "vnd.android.cursor.item/vnd.cliqs.event";

		case 3:
		case 10:
			return "vnd.android.cursor.dir/vnd.cliqs.event";

		case 17:
			return "vnd.android.cursor.dir/vnd.cliqs.event";

		case 5:
			return "vnd.android.cursor.dir/vnd.cliqs.event";

		case 7:
			return "vnd.android.cursor.item/vnd.cliqs.event";

		case 8:
			return "vnd.android.cursor.dir/vnd.cliqs.event";

		case 9:
			return "vnd.android.cursor.dir/vnd.cliqs.event";

		case 12:
			return "vnd.android.cursor.item/vnd.cliqs.event";

		case 15:
			return "vnd.android.cursor.dir/vnd.cliqs.event";

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * For codes 1, 3 and 10 this returns a URI on success and null on failure; exceptions there
	 * are logged, not thrown.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues cvEvent) {

		switch (uriMatcher.match(uri)) {

		// Insert a category
		case 1:
			try {
			 	SQLiteDatabase db = dbHelper.getWritableDatabase();
				if (db.insert("smscategory", null, cvEvent) != -1) {
					getContext().getContentResolver().notifyChange(uri, null);
					// Returns the request URI itself, not a URI carrying the new row id.
					return uri;
				}
			} catch (Exception e) {
		 		Log.w("tagbiblequotes", "" + e.toString());
			}
			return null;

		case 3:
			try {
				// A non-numeric segment throws NumberFormatException, which the catch turns into a
				// null result.
				final int catId = Integer.valueOf(uri.getPathSegments().get(1));
		 		SQLiteDatabase db = dbHelper.getWritableDatabase();
				final long post = db.insert("Quotes", null, cvEvent);
				if (post != -1)
				{
					// On success the passed ContentValues is cleared and refilled with the
					// category id and, under Chapter, the new row id. This branch sends no change
					// notification.
					cvEvent.clear();
					cvEvent.put("Category", catId);
					cvEvent.put("Chapter", post);
					return uri;
				}
			} catch (Exception e) {
				Log.w("tagbiblequotes", e.toString());
			}
			return null;

		case 10:
			try {
			 	SQLiteDatabase db = dbHelper.getWritableDatabase();
				if (db.insert("cats", null, cvEvent) != -1) {
					getContext().getContentResolver().notifyChange(uri, null);
					return uri;
				}
			} catch (Exception e) {
		 		Log.w("tagbiblequotes", "" + e.toString());
			}
			return null;

		case 2:
		case 4:
		default:
			// Codes 2 and 4 and the exact quotesUri pass, and any other URI throws. Nothing is
			// written on this path.
			if (uriMatcher.match(uri) != 2 && uriMatcher.match(uri) != 4
					&& uri.compareTo(quotesUri) != 0)
			{
				throw new IllegalArgumentException("Unknown URI " + uri +
					" = "+ uri.compareTo(quotesUri));
			}
			Calendar cal = Calendar.getInstance();
			// Answers with quotesUri plus id 1 (…/mdb/1) and notifies observers of that URI.
			Uri eventsUri = ContentUris.withAppendedId(quotesUri, 1);
			getContext().getContentResolver().notifyChange(eventsUri, null);
			return eventsUri;
		}

	}

	/**
	 * Builds the static helper, prepares and opens the database, and returns true. An
	 * SQLiteException is logged and false is returned, so the provider reports a failed start.
	 */
	@Override
	public boolean onCreate() {
		try {
			dbHelper = new SmsDatabaseHelper(getContext());
			dbHelper.prepareDatabase();
			database = dbHelper.getWritableDatabase();

			try {
				// Pauses 100 ms; an interruption is ignored and start still reports success.
				Thread.sleep(100);
 			} catch (InterruptedException e) {
			}

			return true;
 		} catch (SQLiteException e) {
			Log.e("SMSContentProvider", "Exception in opening Database "
					+ e.getMessage());
			e.getStackTrace();
			return false;
		}
	}

	/**
	 * Codes that build their own SQL or run their own query return straight from the switch; only
	 * codes 4 and 6 break out to the shared query at the end.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		// Using SQLiteQueryBuilder instead of query() method
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		queryBuilder.setTables("Quotes");

		// Reopens the handle if it was closed, so the queries below run on an open database.
		if (database == null || database.isOpen() == false) {
			database = dbHelper.getWritableDatabase();
		}
		switch (uriMatcher.match(uri)) {
		case 1:

			// Gives one row per category. q2 joins on the same _id, so count(q2.Category) is the
			// number of quotes in that category: 12 quotes gives quote_count 12 and quote_read 12.
			// Categories missing from Quotes_Category are left out.
			String query = "select q1._id as _id, q1.Category as Category, q1.Book as Book,"
					+ "count(q2.Category) as quote_count, c.Description as Description, count(q2.Category) as quote_read from Quotes q1 inner join Quotes_Category c on (q1.Category = c.Category)"
					+ "inner join Quotes q2 on (q1._id = q2._id) group by q1.Category";

			Cursor getCats = database.rawQuery(query, null);
			getCats.setNotificationUri(getContext().getContentResolver(), uri);
			return getCats;

		case 2:

			// The left join keeps only q2 rows with Bookmark = 1, so the counts are bookmarked
			// quotes per category, and a category with none still appears with 0.
			query = "select q1._id as _id, q1.Category as Category, q1.Book as Book,"
					+ "count(q2.Category) as quote_count, count(q2.Category) as quote_read from Quotes q1 left join Quotes q2 on q1._id = q2._id and q2.Bookmark = 1 group by q1.Category";

			getCats = database.rawQuery(query, null);
			getCats.setNotificationUri(getContext().getContentResolver(), uri);
			
			return getCats;

		case 3:
			queryBuilder.setTables("Quotes");

			// Returns without a notification URI and ignores sortOrder.
			Cursor cursor = queryBuilder.query(database, projection, selection,
					selectionArgs, null, null, null);
			return cursor;

		case 4:
			// Get particular post within category
			queryBuilder.setTables("Quotes");
			// For smscategory/7/post/42 this becomes Category=7 AND _id='42'. The category comes
			// from a # segment, so it is numeric.
			queryBuilder.appendWhere("Category="
					+ uri.getPathSegments().get(1));
			queryBuilder.appendWhere(" AND _id=");
			queryBuilder.appendWhereEscapeString(uri.getPathSegments().get(3));
			break;

		case 5:
			
			// Counts the same way as code 1, but grouped by Book and joined with Quotes_Book for
			// the description.
			query = "select q1._id as _id, q1.Book as Book, q1.Category as Category, "
					+ "count(q2.Book) as quote_count, c.Description as Description, count(q2.Book) as quote_read from Quotes q1 left join Quotes q2 on q1._id = q2._id inner join Quotes_Book c on (q1.Book = c.Book) group by q1.Book";

			getCats = database.rawQuery(
					query, null);
			getCats.setNotificationUri(getContext().getContentResolver(), uri);
			return getCats;

		case 6:
			// Get particular post
			queryBuilder.setProjectionMap(projectionMap);
			queryBuilder.appendWhere("Chapter="
					+ uri.getPathSegments().get(1));

			break;

		case 7:
			queryBuilder.setTables("Quotes");		

			cursor = queryBuilder.query(database, projection, selection,					
					selectionArgs, null, null, sortOrder);
			return cursor;

		case 8:
			queryBuilder.setTables("Quotes");
			// Same as code 7, but with DISTINCT rows.
			queryBuilder.setDistinct(true);
			cursor = queryBuilder.query(database,
					projection, selection, selectionArgs, null, null, sortOrder);
			return cursor;

			// *** Word search ***
		case 9:
			queryBuilder.setDistinct(true);
			queryBuilder.setTables("Quotes");

			if (AppConfig.verboseLogging)
                Log.w("tagbiblequotes", "selction args = "
					+ Arrays.toString(selectionArgs));

			String srch = "sms";
			// selectionArgs must be a non-empty array; a null first entry falls back to the term
			// "sms".
			if (selectionArgs[0] != null)
				srch = selectionArgs[0];

			srch = "%" + srch + "%";

			query = "select * from smsbody s left join smscategory c on c.cat_id like s.cat_id where s.sms_body like ? and c.bookmark=?";
			String[] parms = new String[] { srch, String.valueOf(0) };

			// Matches the term anywhere in sms_body, only for categories whose bookmark is 0; no
			// notification URI is set.
			cursor = database.rawQuery(query, parms);
			return cursor;

		case 10:
			// Get the quotes of a category or book
			queryBuilder.setTables("Quotes");

			
			// Path quote/Love/1 gives value "Love" and option 1, producing Category like 'Love'.
			// Option 2 filters on Book instead, and any other option adds no filter.
			String value = uri.getPathSegments().get(1);


			int option = Integer.parseInt(uri.getPathSegments().get(2));

			switch (option) {
			case 1:

				// appendWhereEscapeString quotes the value, so without a % in it the LIKE matches
				// the whole field, case-insensitively for ASCII.
				queryBuilder.appendWhere("Category like ");
				queryBuilder.appendWhereEscapeString(value);
				break;
			case 2:

				queryBuilder.appendWhere("Book like ");
				queryBuilder.appendWhereEscapeString(value);
				break;
			}
			cursor = queryBuilder.query(database, projection, selection,
					selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;

		case 12:
			queryBuilder.setTables("Quotes");
			queryBuilder.appendWhere("cat_id=");
			queryBuilder.appendWhereEscapeString(uri.getPathSegments().get(1));
			// smscategory/5/limit/10 filters on cat_id '5' and passes "10" as the LIMIT.
			cursor = queryBuilder.query(database, projection, selection,
					selectionArgs, null, null, sortOrder, uri.getPathSegments().get(3));
			return cursor;

		case 13:
			if (AppConfig.verboseLogging)
                Log.w("tagbiblequotes", "searched term = " + selectionArgs[0]);
			// Returns null for search terms under 3 characters.
			cursor = searchQuotes(selectionArgs[0]);
			return cursor;

		case 14:
			return null;

		case 15:

			// Returns every Quotes row and column; projection, selection and sort are ignored.
			return database.rawQuery(
					"select * from Quotes", null);	
		case 16:
			// Get bookmark posts
			value = uri.getPathSegments().get(1);

			// value comes from the Bookmark/# segment, so it is numeric before it is pasted into
			// the SQL. The result counts, per category, the quotes with that Bookmark value.
			query = "select q1._id as _id, q1.Book as Book, q1.Category as Category,"
					                    + "count(q1._id) as quote_count, c.Description as Description, count(q1._id) as quote_read from Quotes q1 inner join Quotes_Category c on (q1.Category = c.Category)"
					                    + "where q1.Bookmark = "+ value+ " group by q1.Category ";
					                    		
			getCats = database.rawQuery(query, null);
			getCats.setNotificationUri(getContext().getContentResolver(), uri);
			return getCats;

		case 17:
			// Get the quotes of a category or book - order by number of reads
			queryBuilder.setTables("Quotes");			
			
			// Uses the same path filter as code 10; the last path number is not read.
			String selection2 = uri.getPathSegments().get(1);
			option = Integer.parseInt(uri.getPathSegments().get(2));

			switch (option) {
			case 1:
				queryBuilder.appendWhere("Category like ");
				queryBuilder.appendWhereEscapeString(selection2);
				break;
			case 2:
				queryBuilder.appendWhere("Book like ");
				queryBuilder.appendWhereEscapeString(selection2);
				break;
			}			
			// Overrides any caller sort so the most-read quotes come first.
			sortOrder = "quote_read DESC";

			cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Make sure that potential listeners are getting notified
		Cursor cursor;
		// Codes 4 and 6 end here; an empty or null sortOrder leaves the rows unordered.
		if (TextUtils.isEmpty(sortOrder)) {
			queryBuilder.setTables("Quotes");
			cursor = queryBuilder.query(database, projection, selection,
					selectionArgs, null, null, null);
		} else {

			cursor = queryBuilder.query(database, projection, selection,
					selectionArgs, null, null, sortOrder);
		}
		// Registers the request URI, so a notifyChange on it makes whoever holds this cursor
		// reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;

	}

	/**
	 * Codes 7, 8, 10 and 15 all update Quotes using only the caller's selection. Values in the
	 * path, such as the category in quote/Love/1, do not narrow the update. Other codes throw.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int updateCount = 0;

		switch (uriMatcher.match(uri)) {
		case 7:
			updateCount = db.update("Quotes", values, selection, selectionArgs);
			break;
		case 8:
			updateCount = db.update("Quotes", values, selection, selectionArgs);
			break;
		case 10:
			updateCount = db.update("Quotes", values, selection, selectionArgs);
			break;
		case 15:
			updateCount = db.update("Quotes", values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notifies the request URI even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);

		return updateCount;
	}

	/**
	 * Builds one suggestion row in suggestColumns order. "" + ID turns a null id into the text
	 * "null", and text2 is reduced to ASCII by stripHtml.
	 */
	private Object[] buildSuggestionRow(String ID, String text, String text2,
			String data, String action, String shortcutid) {
		Object[] row = new String[6];
		row[0] = "" + ID;
		row[1] = text;
 		row[2] = AppConfig.stripHtml(text2);
		row[3] = data;
		row[4] = action;
		row[5] = shortcutid;
		return row;
	}

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "smscategory", 1);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "Bookmark/#", 16);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "smsupdatetime", 15);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "search", 9);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "smscategory/#", 2);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "smscategory/#/limit/#", 12);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "smscategory/#/post", 3);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "smscategory/#/post/#", 4);

		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "books_category", 5);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "smspost/#", 6);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "smsfav/#", 7);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "smsfav/", 8);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "quote/*/#", 10);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "quote/*/#/#", 17);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider", "wpcategries/#", 11);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider",
				SearchManager.SUGGEST_URI_PATH_QUERY, 13);
		uriMatcher.addURI("com.briravik.biblequotes.providers.smscontentprovider",
				SearchManager.SUGGEST_URI_PATH_SHORTCUT, 14);
		
		// Suggestion requests may come with or without a trailing query segment, so each
		// suggestion path is registered a second time under the same code.
		uriMatcher.addURI(
				"com.briravik.biblequotes.providers.smscontentprovider",
				SearchManager.SUGGEST_URI_PATH_QUERY + "/*",
				13);
		
		uriMatcher.addURI(
				"com.briravik.biblequotes.providers.smscontentprovider",
				SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*",
				14);

		// Used only by query code 6; Category is put twice with the same value.
		projectionMap = new HashMap<String, String>();
		// --------- category projections
		projectionMap.put("_id", "_id");

		projectionMap.put("Category", "Category");
		// ------- post projections
		projectionMap.put("KJV", "KJV");
		projectionMap.put("Category", "Category");

		projectionMap.put("Bookmark", "Bookmark");

	}
}
