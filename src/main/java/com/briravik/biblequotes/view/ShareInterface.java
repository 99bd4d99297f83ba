package com.briravik.biblequotes.view;

/**
 * Implemented by the activity that shows the share sheet of a quote.
 */
public interface ShareInterface {
    void onShareActionSelected(int actionId);

    void refreshSmsFragment();
}
