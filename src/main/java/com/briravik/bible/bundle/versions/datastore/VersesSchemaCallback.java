/*
 * Tells Room how to build, open and check the database file. createAllTables makes the Verse and
 * Category tables with their indexes, plus Room's master table holding the identity hash. onCreate
 * and onOpen pass events to the callbacks registered on VersesDatabase_Impl, with onOpen first
 * attaching the database there. validateMigration compares the tables found on disk against the
 * expected layout after a migration.
 */
package com.briravik.bible.bundle.versions.datastore;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

class VersesSchemaCallback extends RoomOpenHelper.Delegate {
  VersesSchemaCallback(VersesDatabase_Impl database, int id) {
    // The id is the schema version passed to Room's open helper.
    super(id);
    this.database = database;
  }

  final VersesDatabase_Impl database;

  @Override
  public void createAllTables(SupportSQLiteDatabase _db) {
    // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. Bookmark is the only non-key
    // column declared NOT NULL.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `Verse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Category` TEXT, `BookChapter` TEXT, `Description` TEXT, `Bookmark` INTEGER NOT NULL)");
    _db.execSQL("CREATE  INDEX `index_Verse_Category` ON `Verse` (`Category`)");
    _db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CategoryName` TEXT, `Description` TEXT, `Language` TEXT)");
    _db.execSQL("CREATE  INDEX `index_Category_CategoryName` ON `Category` (`CategoryName`)");
    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // Room compares this stored hash on later opens to detect a schema change.
    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c0552ac4ef30942a0fbbc934bab1d72e\")");
  }

  @Override
  public void dropAllTables(SupportSQLiteDatabase _db) {
    // Only the two app tables are dropped; room_master_table stays.
    _db.execSQL("DROP TABLE IF EXISTS `Verse`");
    _db.execSQL("DROP TABLE IF EXISTS `Category`");
  }

  @Override
  protected void onCreate(SupportSQLiteDatabase _db) {
    if (database.callbacks() != null) {
      int _size = database.callbacks().size();
      for (int _i = 0; _i < _size; _i++) {
        // Registered callbacks are told in list order.
        database.callbacks().get(_i).onCreate(_db);
      }
    }
  }

  @Override
  public void onOpen(SupportSQLiteDatabase _db) {
    // Attaching comes first so change tracking is ready before any callback touches the data.
    database.attachDatabase(_db);
    if (database.callbacks() != null) {
      int _size = database.callbacks().size();
      for (int _i = 0; _i < _size; _i++) {
        database.callbacks().get(_i).onOpen(_db);
      }
    }
  }

  @Override
  public void onPreMigrate(SupportSQLiteDatabase _db) {
    // Drops Room's full-text sync triggers before a migration runs.
    DBUtil.dropFtsSyncTriggers(_db);
  }

  @Override
  public void onPostMigrate(SupportSQLiteDatabase _db) {
  }

  @Override
  protected void validateMigration(SupportSQLiteDatabase _db) {
    final HashMap<String, TableInfo.Column> _columnsVerse = new HashMap<String, TableInfo.Column>(5);
    // Each Column gives the name, SQL type, whether it is NOT NULL, and its position in the
    // primary key, with 0 meaning not part of it; here id is key position 1.
    _columnsVerse.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
    _columnsVerse.put("Category", new TableInfo.Column("Category", "TEXT", false, 0));
    _columnsVerse.put("BookChapter", new TableInfo.Column("BookChapter", "TEXT", false, 0));
    _columnsVerse.put("Description", new TableInfo.Column("Description", "TEXT", false, 0));
    _columnsVerse.put("Bookmark", new TableInfo.Column("Bookmark", "INTEGER", true, 0));
    final HashSet<TableInfo.ForeignKey> _foreignKeysVerse = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesVerse = new HashSet<TableInfo.Index>(1);
    // The index is non-unique and covers Category alone, matching the CREATE INDEX in
    // createAllTables.
    _indicesVerse.add(new TableInfo.Index("index_Verse_Category", false, Arrays.asList("Category")));
    final TableInfo _infoVerse = new TableInfo("Verse", _columnsVerse, _foreignKeysVerse, _indicesVerse);
    final TableInfo _existingVerse = TableInfo.read(_db, "Verse");
    // Any difference in columns, types, nullability, keys or indexes aborts the open, with the
    // expected and found layouts in the message.
    if (! _infoVerse.equals(_existingVerse)) {
      throw new IllegalStateException("Migration didn't properly handle Verse(com.briravik.bible.bundle.versions.datastore.Verse).\n"
              + " Expected:\n" + _infoVerse + "\n"
              + " Found:\n" + _existingVerse);
    }
    final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(4);
    _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
    _columnsCategory.put("CategoryName", new TableInfo.Column("CategoryName", "TEXT", false, 0));
    _columnsCategory.put("Description", new TableInfo.Column("Description", "TEXT", false, 0));
    _columnsCategory.put("Language", new TableInfo.Column("Language", "TEXT", false, 0));
    final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(1);
    // The same check runs for Category, whose expected columns match its CREATE TABLE in
    // createAllTables.
    _indicesCategory.add(new TableInfo.Index("index_Category_CategoryName", false, Arrays.asList("CategoryName")));
    final TableInfo _infoCategory = new TableInfo("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
    final TableInfo _existingCategory = TableInfo.read(_db, "Category");
    if (! _infoCategory.equals(_existingCategory)) {
      throw new IllegalStateException("Migration didn't properly handle Category(com.briravik.bible.bundle.versions.datastore.Category).\n"
              + " Expected:\n" + _infoCategory + "\n"
              + " Found:\n" + _existingCategory);
    }
  }
}
