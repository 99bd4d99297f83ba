/*
 * Robolectric tests of the app's ad and on-demand module paths. The first test reads the
 * application's private interstitial field by reflection, clears it, and checks that a close
 * callback refills it only while the app is unpaid. The second waits for the welcome page's native
 * ad to log its load failure. The third starts a module request from the main activity and waits
 * for the failure path. It then hands the private split-install listener made-up DOWNLOADING and
 * INSTALLED states and checks the progress bar and the message shown.
 */
package com.briravik.biblequotes.activity;

import static com.briravik.biblequotes.Ui.texts;
import static com.briravik.biblequotes.Ui.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsAndInstallTest {
    @Test
    public void interstitialLoadsUnlessPaidAndReloadsAfterClosing() throws Exception {
        SMSApplication app = (SMSApplication) RuntimeEnvironment.getApplication();
        // The field is private, so reflection is the only way to see whether the application holds
        // an interstitial; right after launch it must be non-null.
        Field interstitial = SMSApplication.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        assertNotNull(interstitial.get(app));
        app.setPaidAppAvailable(true);
        // Cleared first so the next check can tell whether the close listener created a new one;
        // with the paid flag set the field must stay null.
        interstitial.set(app, null);
        new InterstitialCloseListener(app).onAdClosed();
        assertNull(interstitial.get(app));
        // Once the app is unpaid again, the same close callback has to fill the field.
        app.setPaidAppAvailable(false);
        new InterstitialCloseListener(app).onAdClosed();
        assertNotNull(interstitial.get(app));
    }

    @Test
    public void welcomePageLoadsItsNativeAdThroughTheListener() {
        BibleQuotesMainActivity activity = MainActivityTest.start();
        // Two seconds of main-looper time carry the launch past the splash, so the fragment tagged
        // Welcome exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BibleQuotesMainActivity.WelcomeFragment welcome =
                (BibleQuotesMainActivity.WelcomeFragment) activity.getSupportFragmentManager().findFragmentByTag("Welcome");
        assertNotNull(welcome.adContainer);
        // With no ad server the SDK reports the failure to NativeAdEventListener.
        waitUntil(() -> ShadowLog.getLogsForTag("tagbiblequotes").stream().anyMatch(l -> l.msg.startsWith("Native ad failed to load")));
    }

    @Test
    public void moduleInstallShowsProgressAndInstalledHidesIt() throws Exception {
        BibleQuotesMainActivity activity = MainActivityTest.start();
        // Picking the versions entry starts a module request and shows the progress bar at once,
        // before any result arrives.
        activity.onTextSelected("versions");
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // No Play Store here: the request ends in the failure listener, which hides the bar and says so.
        waitUntil(() -> ShadowLog.getLogsForTag("tagbiblequotes").stream().anyMatch(l -> l.msg.startsWith("Download failed:")));
        // The bar is checked only after the failure listener's log line has appeared, so the
        // listener has already run.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        waitUntil(() -> texts(activity.getWindow().getDecorView()).contains("versions download failed!"));
        // A download that runs: the bar stays while it downloads and goes once it is installed.
        activity.progressBar.setVisibility(View.VISIBLE);
        // The field is declared on InAppUpdateActivity and read from this activity, so it is
        // looked up on that class rather than on the activity's own class.
        Field field = InAppUpdateActivity.class.getDeclaredField("installStateListener");
        field.setAccessible(true);
        SplitInstallStateUpdatedListener listener = (SplitInstallStateUpdatedListener) field.get(activity);
        // The arguments are session id, status, error code, bytes downloaded, total bytes, module
        // names and languages; 5 of 10 bytes is a download still running.
        listener.onStateUpdate(SplitInstallSessionState.create(0, SplitInstallSessionStatus.DOWNLOADING, 0, 5, 10,
                Collections.singletonList("versions"), Collections.<String>emptyList()));
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // INSTALLED with 10 of 10 bytes is the state that must hide the bar and post the
        // downloaded message.
        listener.onStateUpdate(SplitInstallSessionState.create(0, SplitInstallSessionStatus.INSTALLED, 0, 10, 10,
                Collections.singletonList("versions"), Collections.<String>emptyList()));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        waitUntil(() -> texts(activity.getWindow().getDecorView()).contains("versions downloaded!"));
    }
}
