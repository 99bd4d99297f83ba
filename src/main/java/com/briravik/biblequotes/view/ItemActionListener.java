/*
 * Callbacks for going back and for choosing a category by its list position.
 */
package com.briravik.biblequotes.view;

public interface ItemActionListener {
    void onBackRequested();
    void onCategorySelected(int selectedCategoryPosition);
}
