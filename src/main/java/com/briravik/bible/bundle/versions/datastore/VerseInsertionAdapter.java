/*
 * Binds a Verse to Room's insert statement; VerseDaoImpl runs it for insert and insertAll.
 */
package com.briravik.bible.bundle.versions.datastore;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class VerseInsertionAdapter extends EntityInsertionAdapter<Verse> {
  VerseInsertionAdapter(VerseDaoImpl dao, RoomDatabase db) {
    super(db);
    this.dao = dao;
  }

  final VerseDaoImpl dao;

  @Override
  public String createQuery() {
    // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. Under OR
    // ABORT, a nonzero id already in the table fails the whole statement.
    return "INSERT OR ABORT INTO `Verse`(`id`,`Category`,`BookChapter`,`Description`,`Bookmark`) VALUES (nullif(?, 0),?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Verse value) {
    // Parameter numbers follow the column order in createQuery.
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
  }
}
