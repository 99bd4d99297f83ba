/*
 * Access to Verse rows; VerseDaoImpl implements it and VersesRepository calls it from its executor
 * thread.
 */
package com.briravik.bible.bundle.versions.datastore;

import java.util.List;

public interface VerseDao {
    void insert(Verse... verse);
    long[] insertAll(List<Verse> verses);
    void update(Verse verse);
    List<Verse> getAll();
    List<Verse> getAll(String category);
    List<Verse> getAllBookmarks();
}
