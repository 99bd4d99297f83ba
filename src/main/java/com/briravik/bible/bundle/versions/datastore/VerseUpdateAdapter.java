/*
 * Binds a Verse to Room's update statement, keyed by id; VerseDaoImpl.update runs it.
 */
package com.briravik.bible.bundle.versions.datastore;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class VerseUpdateAdapter extends EntityDeletionOrUpdateAdapter<Verse> {
  VerseUpdateAdapter(VerseDaoImpl dao, RoomDatabase db) {
    super(db);
    this.dao = dao;
  }

  final VerseDaoImpl dao;

  @Override
  public String createQuery() {
    // Every column is rewritten from the verse, so fields left null become NULL in the row.
    return "UPDATE OR ABORT `Verse` SET `id` = ?,`Category` = ?,`BookChapter` = ?,`Description` = ?,`Bookmark` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Verse value) {
    stmt.bindLong(1, value.id);
    if (value.catName == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.catName);
    }
    if (value.bookChName == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.bookChName);
    }
    if (value.description == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.description);
    }
    stmt.bindLong(5, value.bookmark);
    // The same id fills both the SET and the WHERE parameter, so the row keeps its key.
    stmt.bindLong(6, value.id);
  }
}
