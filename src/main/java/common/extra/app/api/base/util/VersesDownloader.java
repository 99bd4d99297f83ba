package common.extra.app.api.base.util;

import com.briravik.bible.bundle.versions.datastore.Verse;

import java.util.List;

/**
 * Where a version's verse file comes from, and what is told once it is read.
 */
public interface VersesDownloader {
    interface Callback {
        void onFileDownload(String fileName);

        void onVersesList(List<Verse> verses);
    }
}
