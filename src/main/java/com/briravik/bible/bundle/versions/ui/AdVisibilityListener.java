/*
 * Banner-ad listener that shows the activity's adView only after an ad loads. It hides the banner
 * with GONE when loading fails, so a failed banner takes no layout space.
 */
package com.briravik.bible.bundle.versions.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdVisibilityListener extends AdListener {

    final MainQuoteActivity activity;

    AdVisibilityListener(MainQuoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        activity.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
