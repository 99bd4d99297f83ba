/*
 * Click handler for the configuration screen's frequency button. It shows a list dialog of refresh
 * intervals and hands the chosen index to FrequencyDialogListener, which uses this listener to
 * reach the activity.
 */
package com.briravik.biblequotes.widgets;

import android.app.AlertDialog;
import android.view.View;

class FrequencyButtonListener implements View.OnClickListener {
    final WidgetConfig configActivity;
    FrequencyButtonListener(WidgetConfig configActivity) {
        this.configActivity = configActivity;
    }

    @Override
    public void onClick(View v) {
        // Item order must match WidgetConfig.getIntervalMillis, which turns the selected index
        // into milliseconds; for example index 2, "1hr", gives one hour.
        final CharSequence[] items = {"15min", "30min", "1hr", "2hr", "3hr", "6hr", "12hr", " 24hr"};
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(configActivity);
        alertDialog.setTitle("Make your selection");
        alertDialog.setItems(items, new FrequencyDialogListener(this));
        AlertDialog alert = alertDialog.create();
        alert.show();
    }
}
