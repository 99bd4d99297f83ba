/*
 * Checks that the messaging service reacts only to the donate data key. A message with other keys
 * leaves DONATE_TIME unset, so the default of -1 comes back; adding donate set to 1 stores -2. The
 * service is built with Robolectric, and onMessageReceived is called directly with messages made
 * from bundles.
 */
package com.briravik.biblequotes.providers;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Test
    public void donateEntryResetsTheDonationTimeAndOthersChangeNothing() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).get();
        Bundle plain = new Bundle();
        plain.putString("from", "sender");
        plain.putString("note", "hello");
        service.onMessageReceived(new RemoteMessage(plain));
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(service).getLong("DONATE_TIME", -1));
        Bundle donate = new Bundle(plain);
        donate.putString("donate", "1");
        service.onMessageReceived(new RemoteMessage(donate));
        assertEquals(-2, PreferenceManager.getDefaultSharedPreferences(service).getLong("DONATE_TIME", -1));
    }
}
