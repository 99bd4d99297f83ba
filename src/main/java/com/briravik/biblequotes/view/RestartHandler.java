/*
 * Handler that reacts only to messages whose what is 2. It relaunches the main activity with
 * FLAG_ACTIVITY_CLEAR_TOP, then finishes the fragment's current activity. It ignores all other
 * messages.
 */
package com.briravik.biblequotes.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.briravik.biblequotes.activity.BibleQuotesMainActivity;

class RestartHandler extends Handler {

    final SmsQuoteFragment fragment;

    RestartHandler(SmsQuoteFragment smsQuoteFragment) {

        this.fragment = smsQuoteFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            fragment.startActivity(new Intent(fragment.getActivity(), BibleQuotesMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            fragment.getActivity().finish();
        }
    }

}
