package com.briravik.bible.bundle.versions.ui;

import android.util.Log;

import common.extra.app.api.base.util.Constants;
import common.extra.app.api.base.util.VersesDownloader;

import com.briravik.bible.bundle.versions.datastore.Verse;

import java.util.List;

class VersesLoadCallback implements VersesDownloader.Callback {

    final RandomVerseFragment activity;

    VersesLoadCallback(RandomVerseFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onFileDownload(String fileName) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Log.e(Constants.TAG, "onFileDownload:" + fileName);
    }

    @Override
    public void onVersesList(List<Verse> verses) {
        Log.e(Constants.TAG, "onVersesList:" + verses.size());
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        activity.verseStore.insertAll(verses);
    }
}
