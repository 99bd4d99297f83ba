/*
 * Dismisses a dialog when it is cancelled, and stores the SmsQuoteFragment passed to its
 * constructor.
 */
package com.briravik.biblequotes.view;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final SmsQuoteFragment fragment;

    CancelListener(SmsQuoteFragment smsQuoteFragment) {
        fragment = smsQuoteFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
