/*
 * Configuration activity opened when a quote widget is placed or its configure button is tapped.
 * It reads the widget id from the launch intent into appWidgetId, which the frequency listeners
 * use to key preferences and the result. getIntervalMillis maps the dialog's item index to an
 * alarm interval in milliseconds.
 */
package com.briravik.biblequotes.widgets;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.briravik.biblequotes.R;

public class WidgetConfig extends AppCompatActivity {

    /**
     * Stays INVALID_APPWIDGET_ID when the launch intent lacks the extra, which makes onCreate
     * finish at once.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    TextView configTextView;

    private View.OnClickListener frequencyClickListener = new FrequencyButtonListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that backing out leaves the result cancelled and the host drops a newly
        // placed widget. FrequencyDialogListener replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.widget_config);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        configTextView = (TextView) findViewById(R.id.textViewConfig);
        //Click listeners
        Button freqButton = (Button) findViewById(R.id.freqButton);
        freqButton.setOnClickListener(frequencyClickListener);

        // get the app widget ID from the Intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // If Intent is invalid, close activity and set result
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    /**
     * The index follows the dialog's item order: 3 gives 2 × 3,600,000 = 7,200,000 ms. Case 6, and
     * any index outside 0–7, give the 12-hour value.
     */
    static long getIntervalMillis(int index) {
        switch (index) {
            case 0: return AlarmManager.INTERVAL_FIFTEEN_MINUTES;
            case 1: return AlarmManager.INTERVAL_HALF_HOUR;
            case 2: return AlarmManager.INTERVAL_HOUR;
            case 3: return AlarmManager.INTERVAL_HOUR*2;
            case 4: return AlarmManager.INTERVAL_HOUR*3;
            case 5: return AlarmManager.INTERVAL_HOUR*6;
            case 6: return AlarmManager.INTERVAL_HOUR*12;
            case 7: return AlarmManager.INTERVAL_DAY;
        }
        return AlarmManager.INTERVAL_HALF_DAY;
    }

}
