/*
 * Handles clicks on the quote detail screen by view id, working directly on the fields of the
 * owning SmsQuoteFragment. Next and back step the fragment's cursor with wrap-around, store the
 * new position, reset scrolling, redraw the views and animate the quote text. Share shows a bottom
 * sheet that is created lazily. The favourite button flips the current row's Bookmark flag,
 * updates the icons and restarts the quote loader. Any other view copies the quote text to the
 * clipboard.
 */
package com.briravik.biblequotes.view;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.briravik.biblequotes.R;
import com.briravik.biblequotes.common.AppConfig;

class QuoteDetailClickListener implements View.OnClickListener {

    final SmsQuoteFragment fragment;

    QuoteDetailClickListener(SmsQuoteFragment smsQuoteFragment) {
        this.fragment = smsQuoteFragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        switch (v.getId()) {
            // Clicks on the item container itself do nothing.
            case R.id.content_new_sms_item:
                break;
            case R.id.next:
                try {
                    fragment.setNavigationDirection(1);
                    // At the last row moveToNext fails, so the cursor wraps to the first row; with
                    // 5 rows, position 4 goes to 0.
                    if (!fragment.cursor.moveToNext()) {
                        fragment.cursor.moveToFirst();
                    }
                    fragment.position = fragment.cursor.getPosition();
                    fragment.quoteTextView.scrollTo(0, 0);
                    fragment.refreshViews(true);
                    fragment.slideInAnim.reset();
                    fragment.quoteTextView.clearAnimation();
                    fragment.quoteTextView.startAnimation(fragment.slideInAnim);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.back:
                try {
                    fragment.setNavigationDirection(1);
                    // Before the first row moveToPrevious fails, so the cursor wraps to the last
                    // row; with 5 rows, position 0 goes to 4.
                    if (!fragment.cursor.moveToPrevious()) {
                        fragment.cursor.moveToLast();
                    }
                    fragment.position = fragment.cursor.getPosition();
                    fragment.quoteTextView.scrollTo(0, 0);
                    fragment.slideOutAnim.reset();
                    fragment.quoteTextView.clearAnimation();
                    fragment.quoteTextView.startAnimation(fragment.slideOutAnim);
                    fragment.refreshViews(true);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.share:
                // The sheet is built on the first share click and reused on later clicks.
                if (fragment.shareSheet == null) {
                    fragment.shareSheet = new ShareBottomSheetFragment();
                }
                // fragment.context must be an AppCompatActivity, or this cast throws.
                fragment.shareSheet.show(((AppCompatActivity) fragment.context).getSupportFragmentManager(), "CustomShareBottomSheetDialogFragment");
                break;
            case R.id.favList:
                if (fragment.cursor == null) {
                    return;
                }
                // A cursor at -1 sits before the first row and cannot be read, so it is first
                // moved back to the fragment's stored position.
                if (fragment.cursor.getPosition() == -1)
                    fragment.cursor.moveToPosition(fragment.position);
                if (AppConfig.verboseLogging)
                    Toast.makeText(fragment.getActivity(), "position of cursor = " + fragment.position, Toast.LENGTH_SHORT).show();
                int toggleBookmark;
                // A stored Bookmark of 0 becomes 1, and any nonzero value becomes 0.
                if (fragment.cursor.getInt(fragment.cursor.getColumnIndex("Bookmark")) == 0) {
                    //not a bookmark currently
                    toggleBookmark = 1;
                } else //currently bookmarked
                    toggleBookmark = 0;

                // Toasts and icons change only when setBookmark reports more than zero rows. The
                // quote loader is restarted either way, so the cursor is requeried with the new
                // flag.
                if (fragment.setBookmark(toggleBookmark) > 0) {
                    if (toggleBookmark == 1) {
                        //bookmark set
                        Toast.makeText(fragment.getActivity(), "Favorite Set!!", Toast.LENGTH_SHORT).show();
                        fragment.favButton.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bookmark_active));
                        if (fragment.favMenuItem != null) {
                            fragment.favMenuItem.setIcon(fragment.getResources().getDrawable(R.drawable.bookmark_active));
                        }
                    } else {
                        //bookmark cleared
                        Toast.makeText(fragment.getActivity(), "Removed from Favorites!", Toast.LENGTH_SHORT).show();
                        fragment.favButton.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bookmark_inactive));
                        if (fragment.favMenuItem != null) {
                            fragment.favMenuItem.setIcon(fragment.getResources().getDrawable(R.drawable.bookmark_inactive));
                        }
                    }
                }
                ((AppCompatActivity) fragment.context).getSupportLoaderManager().restartLoader(AppConfig.quoteLoaderId, null, fragment);
                break;
            default:
                // Every view id not matched above lands here, using the legacy text
                // ClipboardManager to copy the quote.
                ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(fragment.getQuoteText());
                Toast.makeText(fragment.getActivity(), "Copied!", Toast.LENGTH_SHORT).show();
        }
    }
}
