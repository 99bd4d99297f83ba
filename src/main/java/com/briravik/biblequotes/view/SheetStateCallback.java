/*
 * Reacts to bottom-sheet state changes for one ShareBottomSheetFragment: when the sheet is hidden,
 * it clears the owner's content view, asks the host to refresh its quote fragment and dismisses
 * the dialog; a collapse is only logged.
 */
package com.briravik.biblequotes.view;

import android.util.Log;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final ShareBottomSheetFragment owner;

    SheetStateCallback(ShareBottomSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSlide(View v, float offset) {

    }

    @Override
    public void onStateChanged(View v, int state) {
        if (state == BottomSheetBehavior.STATE_HIDDEN) {
            owner.contentView = null;
            Log.e("tagbiblequotes", "onStateChanged hidden:");
            // Relies on the listener set in onAttach, so the owner must already be attached.
            owner.listener.refreshSmsFragment();
            owner.dismiss();
        } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            Log.e("tagbiblequotes", "onStateChanged STATE_COLLAPSED:");
        }
    }
}
