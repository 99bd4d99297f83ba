/*
 * Data holder for one verse entry: a name, a path, a string-keyed map of star flags and an
 * in-memory bookmark flag. toMap turns it into a key-value map.
 */
package com.briravik.bible.bundle.versions.models;

import java.util.HashMap;
import java.util.Map;

public class VerseDbData {

    public String name;
    public String path;

    boolean isBookmarked = false;

    public HashMap<String, Boolean> stars = new HashMap<>();

    public int starCount;

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public VerseDbData() {
    }

    public VerseDbData(String name, String path) {
        this.name = name;
        this.path = path;
        this.starCount = 0;
    }

    /**
     * Only name, path and the stars map (by reference) go into the result. isBookmarked and
     * starCount are left out.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("name", name);
        result.put("path", path);
        result.put("stars", stars);
        return result;
    }
}
