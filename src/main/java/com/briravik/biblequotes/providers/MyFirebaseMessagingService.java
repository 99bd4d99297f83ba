/*
 * Handles incoming push messages. It logs the sender, and when the data payload contains a
 * "donate" key it writes -2 to the DONATE_TIME preference. A notification payload's body is only
 * logged.
 */
package com.briravik.biblequotes.providers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/*
 * Receives push messages; a "donate" data entry resets the donation time.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.i("tagbiblequotes","From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Log.w("tagbiblequotes","Message data payload: " + remoteMessage.getData());
            // Only the presence of the key matters; its value is never read.
            boolean forceDonation = remoteMessage.getData().containsKey("donate");
            if (forceDonation)
            {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                // apply() writes in the background, so the method returns without waiting for the
                // disk.
                preferences.edit().putLong("DONATE_TIME",-2).apply();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null)
        {
            Log.d("tagbiblequotes","Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
