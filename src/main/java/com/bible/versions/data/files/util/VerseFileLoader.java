/*
 * Reads a version's verse file from the app's assets and passes the parsed verses to a callback.
 * The callback first hears the file name once the asset opens, then gets the whole list after the
 * reader is closed. If the asset cannot be opened or read, the IOException goes to the caller and
 * the list is never delivered.
 */
package com.bible.versions.data.files.util;

import android.content.Context;

import com.briravik.bible.bundle.versions.datastore.Verse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import common.extra.app.api.base.util.VersesDownloader;

/**
 * Reads the verse file of a version shipped in assets (verses/VERSION.tsv, one verse a line:
 * book, chapter, verse and text, separated by tabs).
 */
public final class VerseFileLoader {

    /**
     * Reads the whole file into memory before reporting, so the callback gets one complete list
     * rather than verses one at a time.
     */
    public static void load(Context context, String version, VersesDownloader.Callback callback) throws IOException {
        String fileName = "verses/" + version + ".tsv";
        List<Verse> verses = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            callback.onFileDownload(fileName);
            String line;
            while ((line = reader.readLine()) != null) {
                // A limit of 4 keeps any tabs inside the verse text in the fourth field instead of
                // splitting it further.
                String[] fields = line.split("\t", 4);
                // Blank or short lines are skipped silently, so a file with no full lines still
                // ends with an empty list.
                if (fields.length < 4) {
                    continue;
                }
                Verse verse = new Verse();
                verse.catName = version;
                // For example, "Genesis\t1\t1\tIn the beginning" gives the reference "Genesis
                // 1:1".
                verse.bookChName = fields[0] + " " + fields[1] + ":" + fields[2];
                verse.description = fields[3];
                verses.add(verse);
            }
        }
        callback.onVersesList(verses);
    }
}
