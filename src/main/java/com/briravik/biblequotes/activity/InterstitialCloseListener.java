/*
 * Loads a new interstitial in the application each time one is closed, unless the application's
 * paid-app flag is set.
 */
package com.briravik.biblequotes.activity;

import com.google.android.gms.ads.AdListener;

class InterstitialCloseListener extends AdListener {
    final SMSApplication application;

    InterstitialCloseListener(SMSApplication application) {
        this.application = application;
    }


    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if(!application.isPaidAppAvailable)
            application.loadInterstitialAd();
    }
}
