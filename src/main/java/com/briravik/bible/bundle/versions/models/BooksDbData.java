/*
 * Data holder for one book entry: a description, a language, a string-keyed map of star flags and
 * an in-memory bookmark flag. toMap turns it into a key-value map.
 */
package com.briravik.bible.bundle.versions.models;

import java.util.HashMap;
import java.util.Map;

public class BooksDbData {

    public String desc;
    public String language;

    boolean isBookmarked = false;

    public HashMap<String, Boolean> stars = new HashMap<>();

    public int starCount;

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public BooksDbData() {
    }

    public BooksDbData(String desc, String language) {
        this.desc = desc;
        this.language = language;
        this.starCount = 0;
    }

    /**
     * desc goes under the key name and language under path. isBookmarked and starCount are left
     * out. stars is put in as the same map object, so later changes to it show through the result.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("name", desc);
        result.put("path", language);
        result.put("stars", stars);
        return result;
    }
}
