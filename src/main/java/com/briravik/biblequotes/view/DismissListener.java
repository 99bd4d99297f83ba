/*
 * Button callback for a Material Dialogs dialog. It dismisses the dialog on any button action, and
 * stores the SmsQuoteFragment given to its constructor.
 */
package com.briravik.biblequotes.view;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissListener implements MaterialDialog.SingleButtonCallback {
    final SmsQuoteFragment fragment;

    DismissListener(SmsQuoteFragment smsQuoteFragment) {
        this.fragment = smsQuoteFragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
    }

}
