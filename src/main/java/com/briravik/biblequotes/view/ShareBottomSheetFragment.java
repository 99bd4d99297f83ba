/*
 * Shows a bottom sheet of share actions and forwards each tap to the hosting activity. onAttach
 * keeps the host, cast to ShareInterface, as listener. onCreate lets a "layout" argument replace
 * the default sheet layout. setupDialog inflates that layout, routes taps on the close label and
 * eight action rows to onClick, and expands the sheet. onClick passes the tapped view's id, so the
 * host tells actions apart by resource id; SheetStateCallback uses the same listener when the
 * sheet is hidden.
 */
package com.briravik.biblequotes.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.briravik.biblequotes.R;

public class ShareBottomSheetFragment extends BottomSheetDialogFragment implements android.view.View.OnClickListener{

    /**
     * Built with this fragment as its owner, so hiding the sheet can reach listener and dismiss().
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new SheetStateCallback(this);

    /**
     * Any replacement layout must contain each view id that setupDialog looks up, since those
     * views are used without null checks.
     */
    private int layoutResId = R.layout.fragment_bottom_sheet;

    /**
     * Set to null by SheetStateCallback when the sheet is hidden.
     */
    View contentView;

    ShareInterface listener;

    public ShareBottomSheetFragment() {
        super();


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement ShareInterface fails here, with a message naming it,
            // rather than on the first tap.
            listener = (ShareInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ShareInterface");
        }
    }

    @Override
    public void onClick(View v) {
        // The view id identifies the action, e.g. R.id.whatsapp, or R.id.textView for the close
        // label.
        listener.onShareActionSelected(v.getId());
    }

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        Bundle args = getArguments();
        // The argument is applied here, before setupDialog inflates, so it must be supplied
        // through setArguments before the sheet is shown.
        if (args != null && args.containsKey("layout")) {
            layoutResId = args.getInt("layout");
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), layoutResId, null);
        dialog.setContentView(contentView);


        TextView closeView = (TextView) contentView.findViewById(R.id.textView);
        closeView.setOnClickListener(this);


        LinearLayout facebook = (LinearLayout) contentView.findViewById(R.id.facebook);
        LinearLayout facebookMessenger = (LinearLayout) contentView.findViewById(R.id.facebookMsg);
        LinearLayout gplus = (LinearLayout) contentView.findViewById(R.id.gplus);
        LinearLayout whatsapp = (LinearLayout) contentView.findViewById(R.id.whatsapp);

        LinearLayout moreApps = (LinearLayout) contentView.findViewById(R.id.moreApps);
        LinearLayout edit = (LinearLayout) contentView.findViewById(R.id.edit);
        LinearLayout copy = (LinearLayout) contentView.findViewById(R.id.copy);
        LinearLayout share = (LinearLayout) contentView.findViewById(R.id.share);


        LinearLayout nativeLayout = (LinearLayout) contentView.findViewById(R.id.nativeContainer);

        facebook.setOnClickListener(this);
        facebookMessenger.setOnClickListener(this);
        gplus.setOnClickListener(this);
        whatsapp.setOnClickListener(this);

        moreApps.setOnClickListener(this);
        edit.setOnClickListener(this);
        copy.setOnClickListener(this);
        share.setOnClickListener(this);

        // The content view's parent carries CoordinatorLayout params holding the sheet's behavior;
        // this parent exists only after setContentView above.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // Installing the callback and forcing STATE_EXPANDED opens the sheet fully instead of at
        // its peek height.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            Log.e("tagbiblequotes", "Found BottomSheetBehavior:");
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
            ((BottomSheetBehavior)behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }


}
