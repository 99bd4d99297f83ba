/*
 * Application subclass that installs SplitCompat, initializes both ads SDKs and Firebase offline
 * persistence, and loads an interstitial unless a stored paid flag is set. showInterstitialIfDue
 * counts its calls and shows a loaded interstitial on the 2nd, 12th, 22nd and so on.
 * InterstitialCloseListener loads a replacement after each close.
 */
package com.briravik.biblequotes.activity;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class SMSApplication extends MultiDexApplication {

    public static String[] FACEBOOK_PERMISSIONS = { "offline_access", "publish_stream", "user_photos"};
    public static Set<Integer> pendingRequestCodes = new HashSet<Integer>();
    public static boolean isReady = false;
    private static Object[] EMPTY_ARGS = new Object[0];
    public static boolean shouldShowAds = false;
    private InterstitialAd interstitialAd;
    boolean isPaidAppAvailable;

    private AtomicInteger adCounter = new AtomicInteger(0);

    /**
     * Each call replaces the previous ad object with a newly requested one.
     */
    final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new InterstitialCloseListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that code and resources from installed split modules are
        // available to the application.
        SplitCompat.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // In the ads SDK's own process the method returns before any initialization, so none of
        // the ad or Firebase setup runs there.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AudienceNetworkAds.initialize(this);
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        // Read from the default shared preferences, false when absent.
        isPaidAppAvailable = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isPaidAppAvailable", false);
        if (!isPaidAppAvailable)
            loadInterstitialAd();
    }

    public int incrementAdCounter() {
        return adCounter.incrementAndGet();
    }

    public void showInterstitialIfDue() {
        int counter = incrementAdCounter();
        // The counter starts at 0, so calls 2, 12, 22 and so on qualify; if the ad has not
        // finished loading on such a call, that turn is skipped.
        if (counter % 10 == 2) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    public void setPaidAppAvailable(boolean paidAppAvailable) {
        // Changes only the in-memory flag; nothing is written back to preferences here.
        isPaidAppAvailable = paidAppAvailable;
    }
}
