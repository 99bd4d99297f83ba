/*
 * Handles native ad events for a WelcomeFragment. When the ad loads, it renders the fragment's
 * nativeAd with the 300-height template and appends that view to the fragment's adContainer; every
 * other event only logs.
 */
package com.briravik.biblequotes.activity;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

class NativeAdEventListener implements NativeAdListener {

    final BibleQuotesMainActivity.WelcomeFragment owner;

    NativeAdEventListener(BibleQuotesMainActivity.WelcomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("tagbiblequotes", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
        Log.e("tagbiblequotes", "Native ad failed to load: " + adError.getErrorMessage());
    }
    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("tagbiblequotes", "Native ad is loaded and ready to be displayed!");
        // Relies on the owner's hostContext, nativeAd and adContainer being set before loading
        // completes; each call appends one more child to adContainer.
        View adView = NativeAdView.render(owner.hostContext, owner.nativeAd, NativeAdView.Type.HEIGHT_300);

        // Add the Ad view into the ad container.
        owner.adContainer.addView(adView);
    }
    @Override
    public void onAdClicked(Ad ad) {
        // Native ad clicked
        Log.d("tagbiblequotes", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        Log.d("tagbiblequotes", "Native ad impression logged!");
    }
}
