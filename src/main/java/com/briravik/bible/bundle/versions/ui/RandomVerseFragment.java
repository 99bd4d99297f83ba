/*
 * Shows one randomly chosen verse from the version named in the fragment arguments, with bookmark,
 * next-random and share buttons. onActivityCreated takes the activity-scoped VersesViewModel,
 * registers observers and asks it for the version's verses. An empty result starts VerseFileLoader
 * behind a loading dialog, while a non-empty one replaces the local verses list and displays a
 * random entry. The verse on screen is kept as the tag of verseText, which onClick and shareVerse
 * read back. The host activity must implement OnVersesLoadedListener, which is told each time a
 * verse is shown, and switchVersion re-runs the same query for another version.
 */
package com.briravik.bible.bundle.versions.ui;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bible.versions.data.files.util.VerseFileLoader;
import com.briravik.bible.bundle.versions.datastore.Verse;
import com.briravik.bible.bundle.versions.datastore.VersesViewModel;
import com.briravik.biblequotes.versions.R;

import common.extra.app.api.base.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomVerseFragment extends Fragment implements SearchView.OnQueryTextListener, View.OnClickListener {


    /**
     * Each showLoadingDialog call replaces this instance, so the earlier one has to be dismissed
     * before a new one is shown.
     */
    ProgressDialog loadingDialog;
    VersesViewModel verseStore;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private String versionName = "KJV";
    private TextView verseText;
    private TextView bookNameText;
    private TextView categoryText;
    /**
     * Local copy of the last non-empty query result; pickRandomVerse draws from it.
     */
    private List<Verse> verses = new ArrayList<>();
    private Random random;
    private ImageView bookmarkButton;
    private ImageView randomButton;
    private ImageView shareButton;
    private Context appContext;


    /**
     * Stores the version under the "version" key that onCreate and onActivityCreated read;
     * creating the fragment any other way leaves getArguments() null, and those reads then throw.
     */
    public static Fragment newInstance(String versionName) {

        Fragment frag = new RandomVerseFragment();
        Bundle b = new Bundle();
        b.putString("version", versionName);
        frag.setArguments(b);

        return frag;
    }

    /**
     * Uses appContext, so it is only valid after onAttach; the user cannot cancel the dialog, and
     * it stays until dismissed in code.
     */
    private void showLoadingDialog() {
        loadingDialog = new ProgressDialog(appContext);
        loadingDialog.setTitle(R.string.loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoadingDialog();
        // The cast requires the attached context to be an AppCompatActivity; scoping to the
        // activity shares the ViewModel with anything else that uses the same activity.
        verseStore = ViewModelProviders.of((AppCompatActivity) appContext).get(VersesViewModel.class);
        versionName = getArguments().getString("version");

        // Both observers use the view lifecycle owner, so they stop receiving results once the
        // view is destroyed.
        verseStore.getInsertResult().observe(getViewLifecycleOwner(), integer -> {
            Log.e(Constants.TAG, "Inserted objects:" + integer);
        });

        verseStore.getVersesResult().observe(getViewLifecycleOwner(), list -> {
            if (list.isEmpty()) {
                // Nothing stored yet: load the verses from the version file
                Log.e(Constants.TAG, "getVersesResult returned emoty string: getting new file");
                try {
                    // Dismissing first keeps the dialog from the start of onActivityCreated from
                    // staying on screen once the field points at the new one. The new dialog stays
                    // until a later non-empty result reaches the else branch or the load throws.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    showLoadingDialog();
                    VerseFileLoader.load(appContext, versionName, new VersesLoadCallback(this));
                } catch (IOException e) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(appContext, R.string.verses_not_loaded, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Keep the loaded verses and show a random one
                Log.e(Constants.TAG, "getVersesResult returned string:" + list.size());
                // Clearing before addAll makes the list hold only the latest result, e.g.
                // switching from a 30-verse version to a 20-verse one leaves 20 entries.
                verses.clear();
                verses.addAll(list);
                showRandomVerse();
            }
        });

        // Starts the query whose result reaches the observer above; switchVersion issues the same
        // call for another version.
        verseStore.getVerses(versionName);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContext = context;
        // Throws ClassCastException unless the host activity implements OnVersesLoadedListener.
        listener = (OnVersesLoadedListener) context;

    }

    @Override
    public void onClick(View v) {
        // The tag is null until showRandomVerse has run, so clicks before the first verse appears
        // do nothing.
        Verse verse = (Verse) verseText.getTag();
        if (verse == null) return;
        int id = v.getId();
        switch (id) {
            case R.id.bookmarkButton:
                // bookmark is treated as a 0/1 flag: 1 becomes 0 with the outline star, and any
                // other value becomes 1 with the filled star. The change is then saved through
                // updateVerse.
                if (verse.bookmark == 1) {
                    verse.bookmark = 0;
                    bookmarkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.star));
                } else {
                    verse.bookmark = 1;
                    bookmarkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_filled));
                }
                verseStore.updateVerse(verse);
                break;
            case R.id.randomButton:
                showRandomVerse();
                break;
            case R.id.shareButton:
                shareVerse();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionName = getArguments().getString("version");
        random = new Random();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_main_list, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchManager searchManager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);


        SearchView searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            // Ties the search view to the host activity's searchable configuration, which again
            // requires appContext to be an AppCompatActivity.
            searchView.setSearchableInfo(searchManager.
                    getSearchableInfo(((AppCompatActivity) appContext).getComponentName()));
            searchView.setOnQueryTextListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message, container, false);
        verseText = v.findViewById(R.id.textView);
        bookNameText = v.findViewById(R.id.textView2);
        categoryText = v.findViewById(R.id.textView3);
        bookmarkButton = v.findViewById(R.id.bookmarkButton);
        randomButton = v.findViewById(R.id.randomButton);
        shareButton = v.findViewById(R.id.shareButton);
        // All three buttons share onClick, which branches on the view id.
        bookmarkButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        slideInAnimation = AnimationUtils.loadAnimation(appContext, R.anim.grow_from_right_to_left);
        slideOutAnimation = AnimationUtils.loadAnimation(appContext, R.anim.grow_from_left_to_right);
        slideInAnimation.reset();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Needs verseStore, so it must be called only after onActivityCreated. The new result arrives
     * in the getVersesResult observer, which either loads the version file or shows a random verse
     * from it.
     */
    public void switchVersion(String version) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(appContext);
            loadingDialog.setTitle(R.string.loading);
            loadingDialog.setCancelable(false);
        }
        versionName = version;
        Bundle b = new Bundle();
        b.putString("version", version);
        verseStore.getVerses(versionName);
    }

    private Verse pickRandomVerse() {
        // nextInt(size) yields 0 to size-1, e.g. 0 to 4 for five verses. An empty list makes
        // nextInt throw IllegalArgumentException, and callers only get here after a non-empty
        // result has filled the list.
        int index = random.nextInt(verses.size());
        return verses.get(index);
    }

    private void showRandomVerse() {
        // The host is notified before the verse is picked, on every call including presses of the
        // random button.
        listener.onVerseDataReady();
        Verse verse = pickRandomVerse();
        // The tag is how onClick and shareVerse find the verse currently on screen.
        verseText.setTag(verse);
        verseText.setText(verse.description);
        bookNameText.setText(verse.bookChName);
        categoryText.setText(verse.catName);

        // Sets the star to match the new verse's stored flag.
        if (verse.bookmark == 1) {
            bookmarkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_filled));
        } else {
            bookmarkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.star));
        }
    }

    public void shareVerse() {
        Verse verse = (Verse) verseText.getTag();
        StringBuilder shareMsg = new StringBuilder();
        // The book name is appended after a blank line only when it is non-empty. The whole
        // message then goes through Html.fromHtml, so markup in the text is interpreted rather
        // than sent literally.
        shareMsg.append(verse.description);
        if (!TextUtils.isEmpty(verse.bookChName)) {
            shareMsg.append("\n\n");
            shareMsg.append(verse.bookChName);
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareMsg.toString()));
        sendIntent.setType("text/plain");
        Intent openInChooser = Intent.createChooser(sendIntent, getResources().getText(R.string.share));

        startActivity(openInChooser);
    }

    OnVersesLoadedListener listener;
    public interface OnVersesLoadedListener {
        void onVerseDataReady();
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false in both query callbacks leaves the SearchView to perform its default
        // handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
