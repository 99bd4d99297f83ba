/*
 * Declares one no-argument refresh() operation for implementers to supply.
 */
package com.briravik.biblequotes.activity;

public interface Refreshable {
    void refresh();
}
