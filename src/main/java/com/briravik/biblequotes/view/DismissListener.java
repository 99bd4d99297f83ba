package com.briravik.biblequotes.view;

import c.a.a.c_2;
import c.a.a.l;

class DismissListener implements l.j {
    final SmsQuoteFragment fragment;

    DismissListener(SmsQuoteFragment smsQuoteFragment) {
        this.fragment = smsQuoteFragment;
    }

    /**
     * Closes the dialog without acting on the chosen action.
     */
    @Override
    public void a(l dialog, c_2 action) {
        dialog.dismiss();
    }

}
