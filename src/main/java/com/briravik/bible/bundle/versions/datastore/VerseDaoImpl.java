/*
 * Reads and writes Verse rows through Room on the calling thread. Each write runs in its own
 * transaction and hands row binding to VerseInsertionAdapter or VerseUpdateAdapter. Each read
 * acquires a pooled query, walks the cursor into new Verse objects and releases both in finally.
 * Column names used here must match the table made in VersesSchemaCallback, or
 * getColumnIndexOrThrow throws.
 */
package com.briravik.bible.bundle.versions.datastore;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public final class VerseDaoImpl implements VerseDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<Verse> insertionAdapterOfVerse;

  private final EntityDeletionOrUpdateAdapter<Verse> updateAdapterOfVerse;

  public VerseDaoImpl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfVerse = new VerseInsertionAdapter(this, db);
    this.updateAdapterOfVerse = new VerseUpdateAdapter(this, db);
  }

  @Override
  public void insert(Verse... verse) {
    db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
    // every verse in this call, not only the failing one.
    db.beginTransaction();
    try {
      insertionAdapterOfVerse.insert(verse);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public long[] insertAll(List<Verse> verses) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The ids come back in list order, one per verse, which VersesRepository relies on to copy
      // them onto the verses.
      long[] _result = insertionAdapterOfVerse.insertAndReturnIdsArray(verses);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(Verse verse) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // A verse whose id matches no row changes nothing and raises no error.
      updateAdapterOfVerse.handle(verse);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<Verse> getAll() {
    // BookChapter is TEXT, so ordering is by string: "John 10" sorts before "John 2", and rows
    // with a NULL BookChapter come first.
    final String _sql = "SELECT * FROM Verse Order By BookChapter ASC";
    // The second argument is the count of ? placeholders to bind: zero here, one in
    // getAll(category).
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCatName = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
      final int _cursorIndexOfBookChName = CursorUtil.getColumnIndexOrThrow(_cursor, "BookChapter");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "Bookmark");
      // Sized from the row count so the list does not grow while filling.
      final List<Verse> _result = new ArrayList<Verse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Verse _item;
        _item = new Verse();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.catName = _cursor.getString(_cursorIndexOfCatName);
        _item.bookChName = _cursor.getString(_cursorIndexOfBookChName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        // Bookmark is NOT NULL in the schema, so getInt reads a stored value; the text columns may
        // come back null.
        _item.bookmark = _cursor.getInt(_cursorIndexOfBookmark);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally keeps them from leaking when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Verse> getAll(String category) {
    final String _sql = "SELECT * FROM Verse WHERE Category = ? Order By BookChapter ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null category binds NULL, and since "Category = NULL" is never true in SQL, the result is
    // then an empty list.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCatName = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
      final int _cursorIndexOfBookChName = CursorUtil.getColumnIndexOrThrow(_cursor, "BookChapter");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "Bookmark");
      final List<Verse> _result = new ArrayList<Verse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Verse _item;
        _item = new Verse();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.catName = _cursor.getString(_cursorIndexOfCatName);
        _item.bookChName = _cursor.getString(_cursorIndexOfBookChName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.bookmark = _cursor.getInt(_cursorIndexOfBookmark);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Verse> getAllBookmarks() {
    // There is no ORDER BY here, so bookmarks come back in whatever order SQLite reads them,
    // unlike the other two queries.
    final String _sql = "SELECT * FROM Verse WHERE Bookmark = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCatName = CursorUtil.getColumnIndexOrThrow(_cursor, "Category");
      final int _cursorIndexOfBookChName = CursorUtil.getColumnIndexOrThrow(_cursor, "BookChapter");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "Bookmark");
      final List<Verse> _result = new ArrayList<Verse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Verse _item;
        _item = new Verse();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.catName = _cursor.getString(_cursorIndexOfCatName);
        _item.bookChName = _cursor.getString(_cursorIndexOfBookChName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.bookmark = _cursor.getInt(_cursorIndexOfBookmark);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
