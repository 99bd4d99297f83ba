/*
 * Gives the UI access to verse storage. It builds its own VersesRepository from the application
 * context and exposes that repository's LiveData, fetched once at construction. Every action
 * method queues work on the repository and returns at once; results arrive later through
 * getVersesResult and getInsertResult.
 */
package com.briravik.bible.bundle.versions.datastore;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class VersesViewModel extends AndroidViewModel {

    VersesRepository mRepo;
    private LiveData<Integer> insertResult;
    private LiveData <List<Verse>> verseList;

    public VersesViewModel(Application application) {
        super(application);
        // Uses the constructor rather than getInstance, so each view model has its own repository,
        // thread and LiveData.
        mRepo = new VersesRepository(application.getApplicationContext());
        insertResult = mRepo.getInsertResult();
        verseList = mRepo.getVerseList();
    }

    public LiveData<Integer> getInsertResult(){
        return insertResult;
    }

    public LiveData<List<Verse>> getVersesResult(){
        return verseList;
    }

    public void insert(Verse verse) {
        mRepo.insert(verse);
    }

    public void insertAll(List<Verse> verseList) {
        mRepo.insertAll(verseList);
    }

    public void updateVerse(Verse verse) {
        mRepo.updateVerse(verse);
    }

    public void getAllVerses() {
        mRepo.getAllVerses();
    }

    public void getVerses(String category) {
        mRepo.getVerses(category);
    }

    public void getBookmarkedVerses() {
        mRepo.getBookmarkedVerses();
    }
}
