package com.briravik.biblequotes.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Receives ad callbacks on behalf of a WelcomeFragment. Only onError has an effect, logging the
 * SDK's error message; the load, click and impression callbacks do nothing.
 */
class FacebookAdListener implements AdListener {

    final BibleQuotesMainActivity.WelcomeFragment owner;

    FacebookAdListener(BibleQuotesMainActivity.WelcomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("ads", "Error in fb " + adError.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }
}
