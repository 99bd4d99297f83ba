/*
 * Receives results from VersesDownloader on behalf of a RandomVerseFragment. Each callback closes
 * the fragment's loading dialog if one exists. On a verse list, the whole list is then inserted
 * into the fragment's verseStore.
 */
package com.briravik.bible.bundle.versions.ui;

import android.util.Log;

import common.extra.app.api.base.util.Constants;
import common.extra.app.api.base.util.VersesDownloader;

import com.briravik.bible.bundle.versions.datastore.Verse;

import java.util.List;

class VersesLoadCallback implements VersesDownloader.Callback {

    final RandomVerseFragment fragment;

    VersesLoadCallback(RandomVerseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileDownload(String fileName) {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        Log.e(Constants.TAG, "onFileDownload:" + fileName);
    }

    @Override
    public void onVersesList(List<Verse> verses) {
        // verses.size() is read before anything else, so the list must not be null.
        Log.e(Constants.TAG, "onVersesList:" + verses.size());
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        fragment.verseStore.insertAll(verses);
    }
}
