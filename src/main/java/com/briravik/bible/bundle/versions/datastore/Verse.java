/*
 * One row of the Verse table; bookmark is 1 when bookmarked.
 */
package com.briravik.bible.bundle.versions.datastore;

public class Verse {
    int id;
    public String catName;
    public String bookChName;
    public String description;
    public int bookmark;
}
