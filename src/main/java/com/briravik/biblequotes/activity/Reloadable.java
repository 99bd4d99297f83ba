/*
 * Declares one no-argument reload() operation for implementers to supply.
 */
package com.briravik.biblequotes.activity;

public interface Reloadable {
    void reload();
}
