/*
 * Room's concrete database. It supplies the open helper that creates or checks the schema through
 * VersesSchemaCallback, tracks changes to the Verse and Category tables, and hands out one
 * VerseDaoImpl. VersesSchemaCallback calls back into callbacks and attachDatabase when the file is
 * opened.
 */
package com.briravik.bible.bundle.versions.datastore;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.Set;

public final class VersesDatabase_Impl extends VersesDatabase {
  private volatile VerseDao _verseDao;

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Verse`");
      _db.execSQL("DELETE FROM `Category`");
      // Both tables are emptied in one transaction, so either both are cleared or neither is.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends. VACUUM is skipped while an outer
      // transaction is still open, as SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "Verse","Category");
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The schema version is 1. The first hash string is the identity that createAllTables writes
    // to room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new VersesSchemaCallback(this, 1), "c0552ac4ef30942a0fbbc934bab1d72e", "83f9314872bde460d2307d5301da1f80");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _builder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _builder.name(configuration.name);
    _builder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _config = _builder.build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_config);
    return _helper;
  }

  /** The callbacks given to the builder; the schema callback tells them of create and open. */
  java.util.List<Callback> callbacks() {
    return mCallbacks;
  }

  /** Keeps the opened database and starts change tracking on it. */
  void attachDatabase(SupportSQLiteDatabase _db) {
    mDatabase = _db;
    internalInitInvalidationTracker(_db);
  }

  @Override
  public VerseDao verseDao() {
    // Checking twice with the volatile field lets concurrent callers share one VerseDaoImpl
    // without locking after the first.
    if (_verseDao != null) {
      return _verseDao;
    } else {
      synchronized(this) {
        if(_verseDao == null) {
          _verseDao = new VerseDaoImpl(this);
        }
        return _verseDao;
      }
    }
  }
}
