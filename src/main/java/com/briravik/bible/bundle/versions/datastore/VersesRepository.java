/*
 * Runs all verse database work on one background thread and reports outcomes through two LiveData
 * streams. Each public method queues a task, and tasks run one at a time in call order and post
 * their result, so a read queued after a write sees that write. verseList is shared by every query
 * and insert, so observers see whichever result was posted last. insertResult carries the count of
 * rows written.
 */
package com.briravik.bible.bundle.versions.datastore;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class VersesRepository {
    private VersesDatabase mDatabase;
    private Executor mExecutor = Executors.newSingleThreadExecutor();
    private static VersesRepository instance;
    private MutableLiveData<Integer> insertResult = new MutableLiveData<>();
    private MutableLiveData<List<Verse>> verseList = new MutableLiveData<>();

    protected VersesRepository(Context context) {
        mDatabase = VersesDatabase.getInstance(context);
    }

    public static VersesRepository getInstance(Context context) {
        if (instance == null) {
            // The first caller's context builds the instance; later calls return it and ignore
            // their argument.
            instance = new VersesRepository(context);
        }
        return instance;
    }

    public LiveData<Integer> getInsertResult() {
        return insertResult;
    }

    public LiveData<List<Verse>> getVerseList() {
        return verseList;

    }

    public void insert(final Verse verse) {
        mExecutor.execute(() -> {
            mDatabase.verseDao().insert(verse);
            insertResult.postValue(1);
            // Observers of verseList get just the inserted verse.
            verseList.postValue(Collections.singletonList(verse));
        });

    }

    public void insertAll(final List<Verse> verseList) {
        mExecutor.execute(() -> {
            long[] ids = mDatabase.verseDao().insertAll(verseList);
            // The new rows' ids go back onto the verses, so a later update finds its row.
            for (int i = 0; i < ids.length; i++) {
                // For example, ids {5, 6, 7} set the first three verses' ids to 5, 6 and 7.
                verseList.get(i).id = (int) ids[i];
            }
            insertResult.postValue(verseList.size());
            // this. is needed because the parameter shares the field's name.
            this.verseList.postValue(verseList);
        });

    }
    public void updateVerse(final Verse verse) {
        mExecutor.execute(() -> {
            mDatabase.verseDao().update(verse);
            insertResult.postValue(1);
        });

    }

    public void getAllVerses() {
        mExecutor.execute(() -> {
            verseList.postValue(mDatabase.verseDao().getAll());
        });
    }

    public void getBookmarkedVerses() {
        mExecutor.execute(() -> {
            verseList.postValue(mDatabase.verseDao().getAllBookmarks());
        });
    }

    public void getVerses(String category) {
        mExecutor.execute(() -> {
            verseList.postValue(mDatabase.verseDao().getAll(category));
        });
    }


}
