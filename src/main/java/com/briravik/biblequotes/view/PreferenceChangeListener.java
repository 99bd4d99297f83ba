/*
 * Sets the static SmsQuoteFragment.settingsChanged flag on every shared preference change,
 * whatever the key, so code reading the flag can react later.
 */
package com.briravik.biblequotes.view;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SmsQuoteFragment fragment;

    PreferenceChangeListener(SmsQuoteFragment smsQuoteFragment) {
        this.fragment = smsQuoteFragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        SmsQuoteFragment.settingsChanged = true;
    }
}
