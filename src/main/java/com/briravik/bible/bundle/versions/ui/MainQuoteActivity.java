/*
 * Hosts the main screen: a navigation drawer, a banner ad, an on-demand rewarded video and a
 * content area holding one fragment at a time. onCreate builds the views, then registers a live
 * listener on the database node verses/language that fills the drawer's books submenu. On a fresh
 * start it shows a RandomVerseFragment for the version from the launch intent or from the saved
 * preference. Drawer picks switch the visible fragment's version, start this activity with a
 * version, or swap in the search or bookmarks list. onDestroy removes the listener, and the ads
 * follow pause, resume and destroy.
 */
package com.briravik.bible.bundle.versions.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.briravik.bible.bundle.versions.models.BooksDbData;
import com.briravik.biblequotes.activity.SMSApplication;
import com.briravik.biblequotes.versions.R;

import java.util.ArrayList;

import app.rating.prompt.scheduler.Scheduler;

public class MainQuoteActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        RewardedVideoAdListener,
        RandomVerseFragment.OnVersesLoadedListener {

    /**
     * Read by AdVisibilityListener to show or hide the banner.
     */
    AdView adView;

    private RewardedVideoAd rewardedVideoAd;

    private ProgressDialog progressDialog;

    /**
     * Drawer menu and view, both read by BooksSnapshotListener when it rebuilds the books submenu.
     */
    Menu menu;

    NavigationView navigationView;

    /**
     * Cleared by BooksSnapshotListener on every change; nothing shown here adds to it.
     */
    ArrayList<BooksDbData> books = new ArrayList<>();

    /**
     * Kept so onDestroy can unregister the same listener from the same node.
     */
    private ValueEventListener versionsListener;

    /**
     * addValueEventListener returns the listener it was given. That listener fires once with the
     * current data and again on each change.
     */
    private void loadVersions() {
        versionsListener = FirebaseDatabase.getInstance().getReference().child("verses/language").addValueEventListener(new BooksSnapshotListener(this));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Called by RandomVerseFragment once its verses are loaded; the application decides whether an
     * interstitial is due.
     */
    @Override
    public void onVerseDataReady() {
        ((SMSApplication) getApplication()).showInterstitialIfDue();
    }

    /**
     * An open drawer is closed first, so back leaves the screen or pops the stack only when the
     * drawer is shut.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so resources from installed feature splits are available to
        // the layout.
        SplitCompat.installActivity(this);

        setContentView(R.layout.activity_main_quote);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is set before loadAd so the load result reaches it.
        adView.setAdListener(new AdVisibilityListener(this));
        adView.loadAd(adRequest);

        setupAds();

        // Only prepares the instance and its callbacks; a video is requested only from the videoAd
        // menu item.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // menu must be set before loadVersions, since the snapshot listener reads it when data
        // arrives.
        menu = navigationView.getMenu();

        loadVersions();

        setupNavigation();

        // Counts this launch and sets the rating prompt's thresholds to 3 days and 10 launches,
        // then checks whether to show it.
        Scheduler.countLaunch();
        Scheduler.setRemindLater(true);
        Scheduler.setDaysUntilPrompt(3);
        Scheduler.setLaunchesUntilPrompt(10);
        Scheduler.showRatePromptIfDue(this);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            // Create the verse fragment and add it to the activity
            // using a fragment transaction.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragment;
            // A version extra from a drawer intent takes precedence. Otherwise the saved
            // all_version preference is used, with KJV when none is stored.
            if (getIntent().hasExtra("version")) {
                fragment = RandomVerseFragment.newInstance(getIntent().getStringExtra("version"));
            } else {
                fragment = RandomVerseFragment.newInstance(
                        PreferenceManager.getDefaultSharedPreferences(this).getString("all_version", "KJV")
                );
            }
            // The tag MessageFragment is how onNavigationItemSelected later finds this fragment to
            // switch versions.
            ft.replace(R.id.content_main_activity, fragment, "MessageFragment");
            ft.commit();
        }
    }

    private void setupNavigation() {
    }

    private void setupAds() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_quote, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        // Unregisters the listener stored by loadVersions so the node stops calling back into a
        // destroyed activity.
        FirebaseDatabase.getInstance().getReference().child("verses/language").removeEventListener(versionsListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the store listing for this package. If starting that intent throws, a web page is
        // opened instead.
        if (id == R.id.action_settings) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://apps.example/bible-versions")));
            }
            return true;
        } else if (id == R.id.videoAd) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000001", new AdRequest.Builder().build());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        super.onResume();
    }

    /**
     * Items carrying an intent are the version entries built by BooksSnapshotListener. Search and
     * bookmarks are checked only when the item has no intent, and nav_quotes only closes the
     * drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id != R.id.nav_quotes) {
            if (item.getIntent() != null) {
                // Saving the pick makes it the default the next time the activity starts without a
                // version extra.
                if (item.getIntent().hasExtra("version")) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putString("all_version", item.getIntent().getStringExtra("version"))
                            .apply();
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("MessageFragment");
                // If the verse fragment is on screen, it switches version in place. Otherwise the
                // version intent is started, or, for an intent without a version, the content is
                // replaced by a KJV verse fragment.
                if (item.getIntent().hasExtra("version")
                        && fragment != null && fragment.isVisible()) {
                    ((RandomVerseFragment) fragment).switchVersion(item.getIntent().getStringExtra("version"));
                } else {
                    if (item.getIntent().hasExtra("version")) {
                        startActivity(item.getIntent());
                    } else {
                        ft.replace(R.id.content_main_activity, RandomVerseFragment.newInstance("KJV"), "MessageFragment");
                        ft.commit();
                    }
                }
            } else if (id == R.id.nav_search) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(
                        R.id.content_main_activity,
                        AllVersesFragment.newInstance(""),
                        "AllVersesList"
                );
                // Adding to the back stack lets back return to the previous fragment.
                ft.addToBackStack(null);
                ft.commit();
            } else if (id == R.id.nav_bookmarks) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(
                        R.id.content_main_activity,
                        new BookmarksFragment(),
                        "FragmentBookmarksList"
                );
                // Same back-stack behaviour as the search entry.
                ft.addToBackStack(null);
                ft.commit();
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * progressDialog is created only by the videoAd menu item, the only place that calls loadAd.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        progressDialog.dismiss();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    /**
     * The video plays as soon as the request made from the menu completes.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        progressDialog.dismiss();
        rewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }
}
