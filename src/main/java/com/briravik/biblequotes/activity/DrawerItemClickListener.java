/*
 * Handles taps on navigation drawer items for BibleQuotesMainActivity by switching on the item's
 * identifier. Four list items reset the activity's shared args bundle, put a "type" code in it and
 * pass it to the static showQuotesList. Other items schedule a prompt, open the notification time
 * dialog, start a purchase through the static billing processor, or launch view, send and email
 * intents through the activity. The drawer is closed before any action, and true is returned for
 * every item, including identifiers that match no case.
 */
package com.briravik.biblequotes.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.briravik.biblequotes.R;

import app.rating.prompt.scheduler.Scheduler;
import app.scheduler.Category;

class DrawerItemClickListener implements Drawer.OnDrawerItemClickListener {

    /**
     * Provides the drawer, the args bundle and startActivity that every branch uses.
     */
    final BibleQuotesMainActivity activity;

    DrawerItemClickListener(BibleQuotesMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View view, int id, IDrawerItem drawerItem) {
        if (activity.drawer.isDrawerOpen())
            activity.drawer.closeDrawer();
        Log.w("tagbiblequotes", "in on draswer:" + view.getId() + " : id : " + id + " : drawerItem: " + drawerItem.getIdentifier());
        // getIdentifier returns a long, so drawer items must carry their R.id values as
        // identifiers for this int cast to match the cases.
        switch ((int) drawerItem.getIdentifier()) {
            case R.id.n_allquotes:
                // Clearing first keeps keys from an earlier selection out of the new request; the
                // codes are 4 for n_allquotes, 1 for n_category, 2 for n_books and 3 for
                // n_bookmarks.
                activity.args.clear();
                activity.args.putInt("type", 4);
                BibleQuotesMainActivity.showQuotesList(activity.args);
                break;
            case R.id.n_category:
                activity.args.clear();
                activity.args.putInt("type", 1);
                BibleQuotesMainActivity.showQuotesList(activity.args);
                break;
            case R.id.n_books:
                activity.args.clear();
                activity.args.putInt("type", 2);
                BibleQuotesMainActivity.showQuotesList(activity.args);
                break;
            case R.id.n_bookmarks:
                activity.args.clear();
                activity.args.putInt("type", 3);
                BibleQuotesMainActivity.showQuotesList(activity.args);
                break;
            case R.id.n_success_quotes:
                // Uses the static instance rather than the stored activity.
                Scheduler.scheduleSuccessPrompt(BibleQuotesMainActivity.instance, Category.MOTIVATIONAL);
                break;
            case R.id.n_notification_time:
                activity.showNotificationTimerDialog();
                break;
            case R.id.n_rate:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.briravik.biblequotes"));
                activity.startActivity(rateIntent);
                break;
            case R.id.n_share_app:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "Take a look at Holy Bible Quotes: https://play.google.com/store/apps/details?id=com.briravik.biblequotes");
                activity.startActivity(Intent.createChooser(shareIntent, "Share App.."));
                break;
            case R.id.n_banner_adfree_version:
                // When the billing service is unavailable the tap does nothing; the product id
                // comes from a string resource.
                if (BillingProcessor.isIabServiceAvailable(activity))
                    BibleQuotesMainActivity.billingProcessor.purchase(activity, activity.getString(R.string.inapp_banner_adfree_id));
                break;
            case R.id.n_adfree_version:
                if (BillingProcessor.isIabServiceAvailable(activity))
                    BibleQuotesMainActivity.billingProcessor.purchase(activity, activity.getString(R.string.donate_app));
                break;

            case R.id.n_all_Versions:
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://versions.example/all"));
                activity.startActivity(marketIntent);
                break;

            case R.id.n_contact:
                // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle that
                // scheme.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact");
                activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));

                break;
        }

        return true;
    }
}
