/*
 * Shows one Bible quote at a time from a cursor that the support LoaderManager loads, always
 * reading the row at `position`. The arguments pick widget mode, which uses a fixed
 * "smsupdatetime" URI, or category mode, which builds a URI from the category name and list type;
 * list type 3 keeps only bookmarked rows. When loading finishes, refreshViews fills the views
 * through getters that move the cursor to `position` or fall back to the first row, then marks
 * that row read and updates the header, bookmark icon and share intent. Swipes and toolbar buttons
 * go through clickListener, share-sheet choices arrive at handleAction, and the menus copy,
 * delete, bookmark, mark unread or switch between the KJV and WEB columns. onAttach must run
 * before onActivityCreated, because loading the arguments and starting the loader use the stored
 * context.
 */
package com.briravik.biblequotes.view;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.briravik.biblequotes.R;
import com.briravik.biblequotes.activity.BibleQuotesMainActivity;
import com.briravik.biblequotes.common.AppConfig;
import com.briravik.biblequotes.common.EmptyMarker;
import com.briravik.biblequotes.common.Marker;
import com.briravik.biblequotes.common.PageNavigator;
import com.briravik.biblequotes.common.Refreshable;
import com.briravik.biblequotes.providers.SMSContentProvider;

import app.rating.prompt.scheduler.Scheduler;
import app.scheduler.Category;

/**
 * The host must be an AppCompatActivity that also implements PageNavigator, EmptyMarker, Marker
 * and Refreshable, because onAttach and later calls cast the context to each of them.
 */
public class SmsQuoteFragment extends Fragment implements View.OnTouchListener, LoaderManager.LoaderCallbacks<Cursor> {
  public TextView quoteTextView;
  public TextView bookReferenceView;
  public Button favButton;
  /**
   * The static buttons are shared by every instance and hold whichever views were assigned last:
   * first from this layout in onCreateView, then from the child toolbar in
   * ActionBarFragment.onActivityCreated.
   */
  static Button nextButton;
  static Button backButton;
  private static Button topShareButton;
  Button shareButton;
  Context context;
  Cursor cursor;
  Uri quotesUri;
  MenuItem favMenuItem;
  MenuItem shareMenuItem;
  /**
   * Stays null until onCreateOptionsMenu runs, which is why refreshViews catches the
   * NullPointerException when it sets the share intent.
   */
  static ShareActionProvider shareProvider;
  TextView verseView;
  Animation slideInAnim;
  Animation slideOutAnim;
  protected WindowManager windowManager;
  private float touchStartX;
  private float touchStartY;
  private RelativeLayout itemParentLayout;
  private Handler handler;
  static boolean isActive;
  static boolean settingsChanged;
  private int navigationDirection;
  private boolean isWidget;
  /**
   * While true, refreshViews skips markAsRead(1), so a row the user marked unread is not marked
   * read again on the next redraw. Only refreshViews(true) clears it.
   */
  private boolean keptUnread;
  private int pendingIndex;
  /**
   * Zero-based row index into the cursor. The text getters reset it to 0 when moveToPosition fails
   * and they fall back to the first row.
   */
  int position;
  private int sortMode;
  int categoryId;
  private int itemCount;
  /**
   * Read from the "type" argument. Value 3 means the bookmark list, which changes the loader query
   * and reads "cat_bookmark".
   */
  private int listType;
  /**
   * 1 selects the KJV column and any other value selects WEB. The "version" preference overrides
   * this value in onActivityCreated.
   */
  int versionId;
  SharedPreferences prefs;
  private ActionBar actionBar;
  private View.OnClickListener clickListener;
  private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;
  private Refreshable refreshable;
  private EmptyMarker emptyMarker;
  private PageNavigator navigator;
  private Marker marker;
  private TextView chapterNameView;
  String categoryName;
  String bookmarkName;
  ShareBottomSheetFragment shareSheet;
  private TextView versionNameView;

  /**
   * The handler and click listener made here each receive this fragment. onLoadFinished sends
   * message 2 to the handler when the cursor has no rows.
   */
  public SmsQuoteFragment() {
    pendingIndex = 0;
    position = 0;
    categoryId = 0;
    itemCount = 0;
    versionId = 1;
    listType = 1;
    handler = new RestartHandler(this);
    sortMode = 0;
    clickListener = new QuoteDetailClickListener(this);
  }

  /**
   * The text is the quote, a blank line, then reference, verse and chapter joined with " - ". For
   * example: "In the beginning...\n\nGenesis - Verse:1 - Chapter:1". Each getter moves the cursor
   * to `position` before reading.
   */
  private Intent buildShareIntent() {
    Intent intent = new Intent(Intent.ACTION_SEND);
    if (quoteTextView.getText() != null) {
      intent.putExtra(Intent.EXTRA_TEXT, getQuoteText() + "\n\n" + getBookReference() + " - " + getVerseText() + " - " + getChapterText());
    }
    intent.setType("text/plain");
    return intent;
  }

  /**
   * Status 1 shows the active drawable and any other value the inactive one. The menu item is null
   * until the options menu has been inflated, so it is checked first.
   */
  private void updateBookmarkIcon(int i) {
    if (i == 1) {
      favButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bookmark_active));
      if (favMenuItem != null) {
        favMenuItem.setIcon(getResources().getDrawable(R.drawable.bookmark_active));
      }
    } else {
      favButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bookmark_inactive));
      if (favMenuItem != null) {
        favMenuItem.setIcon(getResources().getDrawable(R.drawable.bookmark_inactive));
      }
    }
  }

  /**
   * Puts the text in the "sms_body" extra of an ACTION_VIEW intent with the mms-sms MIME type, and
   * shows a chooser titled with R.string.share_header.
   */
  private void shareAsText(String body) {
    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
    sendIntent.putExtra("sms_body", body);
    sendIntent.setType("vnd.android-dir/mms-sms");
    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_header)));
  }

  /**
   * In widget mode only "position" is read. Otherwise the URI is built from the arguments: for
   * example, cat_name "Love" with type 1 gives ".../quote/Love/1". A saved "pos" replaces the
   * position from the arguments. The saved "msg" version is later replaced by the preference in
   * onActivityCreated.
   */
  private void loadArguments(Bundle bundle, Bundle savedInstanceState) {
    if (bundle.containsKey("isWidget")) {
      this.isWidget = true;
      position = bundle.getInt("position");
    } else {
      categoryName = bundle.getString("cat_name");
      position = bundle.getInt("position");
      listType = bundle.getInt("type");
      sortMode = bundle.getInt("sort");
      if (listType == 3) {
        bookmarkName = bundle.getString("cat_bookmark");
      }
      quotesUri = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/quote");
      quotesUri = Uri.parse(quotesUri.toString() + "/" + categoryName + "/" + listType);
      if (savedInstanceState != null) {
        versionId = savedInstanceState.getInt("msg");
      }
    }
    if (savedInstanceState != null) {
      // A page made again (e.g. the device turned) keeps the quote it was showing.
      position = savedInstanceState.getInt("pos", position);
    }
    // Chooses between two loader calls depending on whether a loader with AppConfig.quoteLoaderId
    // already exists.
    if (((AppCompatActivity) context).getSupportLoaderManager().getLoader(AppConfig.quoteLoaderId) != null) {
      ((AppCompatActivity) context).getSupportLoaderManager().restartLoader(AppConfig.quoteLoaderId, null, this);
    } else {
      ((AppCompatActivity) context).getSupportLoaderManager().initLoader(AppConfig.quoteLoaderId, null, this);
    }
    if (AppConfig.verboseLogging) {
      Log.w("tagbiblequotes", "nb of items in the cursor = " + position + " catid = " + categoryId);
    }
  }

  /**
   * The update targets the cursor's current row and writes the given value, only when quote_read
   * differs from it. Rows that already hold it cause no write.
   */
  final void markAsRead(int read) {
    // getInt throws if the cursor is before the first row or after the last, so callers run this
    // only after a getter has moved the cursor onto a row.
    if (cursor != null && cursor.getInt(cursor.getColumnIndex("quote_read")) != read) {
      ContentValues contentValues = new ContentValues();
      int columnIndex = cursor.getColumnIndex("_id");
      int smsId = cursor.getInt(columnIndex);
      contentValues.put("quote_read", read);
      // The update goes through quotesUri and selects the row by its _id.
      getActivity().getContentResolver().update(quotesUri, contentValues, "_id='" + smsId + "'", null);
      notifyChanged();
    }
  }

  /**
   * Runs after onCreateView, so prefChangeListener already exists when it is registered. Reading
   * "version" after loadArguments lets the preference win: a saved msg of 2 with a stored pref of
   * 1 gives versionId 1. If the pref is absent, the current value is kept.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Keeps this fragment instance across configuration changes, so fields such as cursor and
    // position survive a rotation.
    setRetainInstance(true);
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    Bundle args = getArguments();
    loadArguments(args, savedInstanceState);
    prefs.registerOnSharedPreferenceChangeListener(prefChangeListener);
    versionId = prefs.getInt("version", versionId);
    actionBar = ((AppCompatActivity) context).getSupportActionBar();
    actionBar.setTitle(categoryName);
    setHasOptionsMenu(true);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    // Each cast throws ClassCastException if the host does not implement that interface.
    navigator = (PageNavigator) context;
    emptyMarker = (EmptyMarker) context;
    marker = (Marker) context;
    refreshable = (Refreshable) context;
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // With cursor null, every text getter returns "" and markAsRead does nothing, until the next
    // load finishes.
    cursor = null;
    itemCount = 0;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    // Returns early only when the fragment is both not added and not visible.
    if (!isAdded() && !isVisible()) {
      return;
    }
    this.cursor = cursor;
    // An empty cursor skips the redraw and only sends message 2. A non-empty one redraws, then
    // reads Bookmark from the row that refreshViews left the cursor on.
    itemCount = this.cursor.getCount();
    if (itemCount > 0) {
      refreshViews(false);
      updateBookmarkIcon(this.cursor.getInt(this.cursor.getColumnIndex("Bookmark")));
      notifyChanged();
    } else {
      handler.sendEmptyMessage(2);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item ids 0, 1 and 2 match the items added in onCreateContextMenu.
    try {
      switch (item.getItemId()) {
        case 0:
          shareAsText(getQuoteText());
          break;
        case 1:
          ((ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText(getQuoteText());
          Toast.makeText(getActivity(), "Copied!", Toast.LENGTH_SHORT).show();
          break;
        case 2:
          int smsId = cursor.getInt(cursor.getColumnIndex("_id"));
          // The delete goes through the "smspost/<id>" path rather than quotesUri.
          Uri uriToDelete = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/smspost/" + smsId);
          if (getActivity().getContentResolver().delete(uriToDelete, "_id=" + smsId, null) > 0) {
            Toast.makeText(getActivity(), "Deleted!", Toast.LENGTH_SHORT).show();
            // Steps back one row so the reload shows the quote before the deleted one. For
            // example, deleting the row at position 4 leaves position 3, while position 0 stays 0.
            position = cursor.getPosition();
            if (position > 0) {
              position-- ;
            }
            ((AppCompatActivity) context).getSupportLoaderManager().restartLoader(AppConfig.quoteLoaderId, null, this);
          }
          break;
      }
    } catch (CursorIndexOutOfBoundsException e) {
      Toast.makeText(getActivity(), "Something bad happened! Restarting!", Toast.LENGTH_SHORT).show();
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    // Shown on a long press of quoteTextView, which onCreateView registers for this menu.
    menu.setHeaderTitle("Message Options");
    menu.add(0, 0, 0, "Share");
    menu.add(0, 1, 1, "Copy message text");
    menu.add(0, 2, 1, "Delete message");
    super.onCreateContextMenu(menu, v, menuInfo);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // The count is reset until onLoadFinished sets it from the new cursor.
    itemCount = 0;
    if (isWidget) {
      // Widget mode ignores the category and list type and always loads the "smsupdatetime" path
      // with the full column set.
      quotesUri = Uri.parse("content://com.briravik.biblequotes.providers.smscontentprovider/smsupdatetime");
      return new CursorLoader(getActivity(), quotesUri, SMSContentProvider.quoteFullColumns, null, null, null);
    }
    if (listType == 3) {
      Log.w("tagbiblequotes", "category_Uri for bookmark = " + quotesUri + " for cat name = " + categoryName);
      // The bookmark list passes a null projection, so it gets the provider's default columns,
      // filtered to Bookmark=1 with Category containing categoryName.
      return new CursorLoader(getActivity(), quotesUri, null, "Bookmark=1 and Category like '%" + categoryName + "%'", null, null);
    } else if (sortMode == 0) {
      return new CursorLoader(getActivity(), quotesUri, SMSContentProvider.quoteFullColumns, null, null, null);
    } else {
      // A non-zero sortMode orders by quote_read descending, so rows with value 1 (read) come
      // before rows with 0. Sort mode 0 leaves the order to the provider.
      return new CursorLoader(getActivity(), quotesUri, SMSContentProvider.quoteFullColumns, null, null, "quote_read DESC");
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.ascii_edit_menu, menu);
    // The menu must contain a share item backed by a ShareActionProvider, or the calls on
    // shareProvider below throw. The intent it gets reflects the cursor row current at inflation.
    shareMenuItem = menu.findItem(R.id.share);
    favMenuItem = menu.findItem(R.id.setFav);
    shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareMenuItem);
    shareProvider.setShareHistoryFileName("share_history.xml");
    shareProvider.setShareIntent(buildShareIntent());
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.sms_new_item, container, false);
    ActionBarFragment actionBarFragment = new ActionBarFragment();
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    // commit() is asynchronous, so the listener set on the next line is already in place when the
    // child's onActivityCreated hands it to its buttons.
    transaction.add(R.id.bottomBarFragmentLayout, actionBarFragment, "BottomBarFragmentLayout");
    transaction.commit();
    actionBarFragment.setClickListener(clickListener);
    verseView = (TextView) layout.findViewById(R.id.nbOfChars);
    chapterNameView = ((TextView) layout.findViewById(R.id.chapterName));
    versionNameView = ((TextView) layout.findViewById(R.id.versionName));
    int color = getResources().getColor(R.color.content_show_text_color);
    quoteTextView = ((TextView) layout.findViewById(R.id.content_new_sms_item));
    bookReferenceView = ((TextView) layout.findViewById(R.id.content_book_referenece));
    quoteTextView.setTextColor(color);
    bookReferenceView.setTextColor(color);
    verseView.setTextColor(color);
    versionNameView.setTextColor(color);
    chapterNameView.setTextColor(color);
    slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_from_right_to_left);
    slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_from_left_to_right);
    slideInAnim.reset();
    quoteTextView.clearAnimation();
    quoteTextView.startAnimation(slideInAnim);
    // setTextSize(float) uses scaled pixels, so this is 20 sp.
    quoteTextView.setTextSize(20);
    // Made here so it exists before onActivityCreated registers it with the preferences.
    prefChangeListener = new PreferenceChangeListener(this);
    windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    quoteTextView.setMovementMethod(new ScrollingMovementMethod());
    // Swipes on the quote text go to onTouch, and a long press opens the context menu registered
    // on the next line.
    quoteTextView.setOnTouchListener(this);
    registerForContextMenu(quoteTextView);
    backButton = (Button) layout.findViewById(R.id.back);
    shareButton = (Button) layout.findViewById(R.id.share);
    nextButton = (Button) layout.findViewById(R.id.next);
    backButton.setOnClickListener(clickListener);
    shareButton.setOnClickListener(clickListener);
    nextButton.setOnClickListener(clickListener);
    favButton = (Button) layout.findViewById(R.id.favList);
    favButton.setOnClickListener(clickListener);
    itemParentLayout = ((RelativeLayout) layout.findViewById(R.id.sms_item_parent_layout_relative));
    return layout;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Copy, bookmark and the two version choices first mark the current row read.
    switch (item.getItemId()) {
      case R.id.success:
        Scheduler.scheduleSuccessPrompt(getActivity(), Category.MOTIVATIONAL);
        break;
      case R.id.adfree:
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briravik.biblequotes.paid")));
        break;
      case R.id.back:
        backButton.performClick();
        break;
      case R.id.next:
        nextButton.performClick();
        break;
      case R.id.copy:
        markAsRead(1);
        ((ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText(getQuoteText());
        Toast.makeText(getActivity(), "Copied!", Toast.LENGTH_SHORT).show();
        break;
      case R.id.setFav:
        markAsRead(1);
        favButton.performClick();
        break;
      case R.id.unread:
        // The flag is set before writing 0, so the following redraws keep the row unread.
        keptUnread = true;
        markAsRead(0);
        break;
      case android.R.id.home:
        // With an empty back stack, the main activity is started with CLEAR_TOP. Otherwise the
        // fragment back stack is popped.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
          Intent intent = new Intent(getActivity(), BibleQuotesMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
        } else {
          getActivity().getSupportFragmentManager().popBackStack();
        }
        break;
      case R.id.action_sort_kjv:
        // Saves the choice under "version" and redraws from the KJV column. The WEB case below
        // does the same with value 2.
        versionId = 1;
        prefs.edit().putInt("version", versionId).apply();
        markAsRead(1);
        refreshViews(false);
        break;
      case R.id.action_sort_web:
        versionId = 2;
        prefs.edit().putInt("version", versionId).apply();
        markAsRead(1);
        refreshViews(false);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // "pos" and "msg" are read back in loadArguments when the fragment is rebuilt.
    outState.putInt("pos", position);
    outState.putInt("cat", categoryId);
    outState.putInt("msg", versionId);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Redraws when a non-empty cursor is already held, for example when the fragment returns to
    // the screen with data it retained.
    if ((cursor != null) && (cursor.getCount() > 0)) {
      if (actionBar == null) {
        Log.w("tagbiblequotes", "failed action bar");
      }
      refreshViews(false);
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchStartX = event.getX();
        touchStartY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        float touchEndX = event.getX();
        float touchEndY = event.getY();
        // Only a mostly horizontal stroke counts as a swipe. For example, down at (100,200) and up
        // at (300,220) gives |-200| > |-20| and start x < end x, so back is clicked. Equal x
        // values click nothing.
        if (Math.abs(touchStartX - touchEndX) > Math.abs(touchStartY - touchEndY)) {
          if (touchStartX < touchEndX) {
            backButton.performClick();
          }
          if (touchStartX > touchEndX) {
            nextButton.performClick();
          }
        }
        break;
    }
    // Returning false lets the scrolling movement method and the long-press menu still receive the
    // events.
    return false;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * With notifyDataChanged true, the host's refresh runs and the unread hold is cleared. The
   * getters on the first two lines move the cursor to `position`, or to row 0 as a fallback.
   */
  void refreshViews(boolean notifyDataChanged) {
    quoteTextView.setText(getQuoteText());
    bookReferenceView.setText(getBookReference());
    if (notifyDataChanged) {
      refreshable.refresh();
      keptUnread = false;
    }
    // Must run after the getters above, which leave the cursor on the shown row. markAsRead
    // updates whatever row the cursor is on. A quote marked unread stays so until moved to again.
    if (!keptUnread) {
      markAsRead(1);
    }
    updateHeader(verseView);
    try {
      // The exception is caught when the options menu has not been created yet and shareProvider
      // is still null.
      shareProvider.setShareIntent(buildShareIntent());
    } catch (NullPointerException e) {}
    // In widget mode the title comes from the row's Category, and the subtitle is position+1 over
    // the count. For example, position 2 of 10 shows "3/10".
    if (isWidget && cursor != null) {
      categoryName = cursor.getString(cursor.getColumnIndex("Category"));
      actionBar.setTitle(categoryName);
      actionBar.setSubtitle((position + 1) + "/" + itemCount);
    }
  }

  /**
   * For a valid position it returns only Book. Otherwise it moves to the first row, resets
   * position to 0 and returns "Book:Chapter", for example "John:3". A null or empty cursor gives
   * "".
   */
  private String getBookReference() {
    if (cursor != null) {
      if (cursor.moveToPosition(position)) {
        return cursor.getString(cursor.getColumnIndex("Book"));
      }
      if (cursor.moveToFirst()) {
        position = cursor.getPosition();
        return cursor.getString(cursor.getColumnIndex("Book")) + ":" + cursor.getString(cursor.getColumnIndex("Chapter"));
      }
    }
    return "";
  }

  /**
   * Reads the KJV column when versionId is 1 and WEB otherwise, from the row at `position`. If
   * that move fails, it falls back to the first row and sets position to 0. A null or empty cursor
   * gives "". The cursor is left on the row that was read.
   */
  final String getQuoteText() {
    return cursor != null ? ((cursor.moveToPosition(position)) ?  cursor.getString(cursor.getColumnIndex(versionId == 1 ? "KJV" : "WEB")) : (!((cursor != null) && cursor.moveToFirst()) ?  "" : (((position = cursor.getPosition()) < 0) ? "" :  cursor.getString(cursor.getColumnIndex(versionId == 1 ? "KJV" : "WEB")))) ) : "";
  }

  /**
   * handleAction calls this before every action, so shareSheet must be set by then.
   */
  public void dismissShareSheet() {
    shareSheet.dismiss();
  }

  public void handleAction(int action) {
    dismissShareSheet();
    switch (action) {
      case R.id.share:
        // Starts the plain ACTION_SEND intent directly, without a chooser. The analytics event is
        // logged afterwards, and any failure there is only printed.
        startActivity(buildShareIntent());
        try {
          Bundle parameters = new Bundle();
          parameters.putString("item_category", "Share");
          parameters.putString("item_name", "NativeShare ShowSMS");
          parameters.putString("content_type", "Share");
          FirebaseAnalytics.getInstance(context).logEvent("share", parameters);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case R.id.whatsapp:
        final Intent waIntent = new Intent(buildShareIntent());
        ComponentName finalWhatsappClassName = null;

        // Uses the resolved WhatsApp activity's own name, not its target activity.
        for (ResolveInfo app : context.getPackageManager().queryIntentActivities(waIntent, 0)) {
          if (app.activityInfo.packageName.equals(context.getString(R.string.whatsapp_package_id))) {

            Log.w("tagbiblequotes", SmsQuoteFragment.class.getSimpleName() + ":Got whatsapp activity info:" + app.activityInfo.packageName + " parent:" + app.activityInfo.name + " target:" + app.activityInfo.targetActivity);
            finalWhatsappClassName = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
            break;
          }
        }
        // No WhatsApp activity found: tell the user and stop.
        if (finalWhatsappClassName == null) {
          finalWhatsappClassName = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
          Toast.makeText(context, "WhatsApp not installed!", Toast.LENGTH_SHORT).show();
          return;
        }
        waIntent.setComponent(finalWhatsappClassName);
        startActivity(waIntent);
        break;
      case R.id.facebook:
        // Both of these hand the quote text and getQuoteSummary to the host's PageNavigator. The
        // second also passes this fragment.
        navigator.openPage(getQuoteText(), getQuoteSummary(), "");
        break;
      case R.id.facebookMsg:
        navigator.openPageWithFragment(getQuoteText(), getQuoteSummary(), "", this);
        break;

      case R.id.textView:
        if (shareSheet != null) {
          shareSheet.dismiss();
        }
        break;
      case R.id.moreApps:
        Scheduler.showMoreApps(context, "briravik");
        Bundle parameters = new Bundle();
        parameters.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Share");
        parameters.putString(FirebaseAnalytics.Param.ITEM_NAME, "More Apps");
        parameters.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Share");
        FirebaseAnalytics.getInstance(context).logEvent("share", parameters);
        break;
      case R.id.copy:
        ((ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(getQuoteText());
        Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show();
        break;
      case R.id.edit:
        showEditDialog();
        break;
    }
  }

  /**
   * Writes the given Bookmark value to the cursor's current row and returns the number of rows the
   * resolver updated. Any exception is logged and gives 0. A value of 1 makes the row match the
   * list type 3 query on the next load.
   */
  public int setBookmark(Integer status) {
    int updatedId = 0;
    try {
      ContentValues contentValues = new ContentValues();
      int columnIndex = cursor.getColumnIndex("_id");
      int smsId = cursor.getInt(columnIndex);
      contentValues.put("Bookmark", status);
      updatedId = getActivity().getContentResolver().update(quotesUri, contentValues, "_id=" + smsId, null);
    }  catch (Exception e) {
      Log.d("tagbiblequotes", "sendSmsHandler handler " + e.getMessage());
    }
    return updatedId;
  }

  private void notifyChanged() {}

  void setNavigationDirection(int direction) {
    navigationDirection = direction;
  }

  public void onActionSelected(int actionId) {
    handleAction(actionId);
  }

  /**
   * Book, Category and _id are read from the cursor's current row before getVerseText moves it.
   * With a valid position the result looks like "John - Love - Chapter:3:Verse:16-42". The cursor
   * must be non-null and on a row.
   */
  public String getQuoteSummary() {
    String cat = cursor.getString(cursor.getColumnIndex("Book"));
    String subCat = cursor.getString(cursor.getColumnIndex("Category"));
    String chapter = getChapterText();
    String verse = getVerseText();
    int id = cursor.getInt(cursor.getColumnIndex("_id"));
    return cat + " - " + subCat + " - " + chapter + ":" + verse + "-" + id ;
  }

  private String getVerseText() {
    // With a valid position it returns "Verse:" plus the value. The first-row fallback returns the
    // bare value and resets position to 0. A null or empty cursor gives "".
    return cursor != null ? (!cursor.moveToPosition(position) ? ((cursor != null) && cursor.moveToFirst()) ? ((position = cursor.getPosition()) >= 0) ? cursor.getString(cursor.getColumnIndex("Verse")) : "" : "" : "Verse:" + cursor.getString(cursor.getColumnIndex("Verse"))) : "";
  }

  public String getChapterText() {
    // Does not move the cursor and reads whatever row it is on, so callers run a moving getter
    // first.
    return cursor != null ?  "Chapter:" + cursor.getString(cursor.getColumnIndex("Chapter")) : "";
  }

  private String getVersionName() {
    return (versionId == 1) ? "KJV" : "WEB";
  }

  private void updateHeader(TextView verseView) {
    // The verse is read first, so the cursor sits on the shown row before the chapter and Bookmark
    // are read from it.
    verseView.setText(getVerseText());
    chapterNameView.setText(getChapterText());
    versionNameView.setText("" + getVersionName());
    if (favButton != null && cursor != null) {
      updateBookmarkIcon(cursor.getInt(cursor.getColumnIndex("Bookmark")));
    }
    if (actionBar == null) {
      actionBar = ((AppCompatActivity) context).getSupportActionBar();
    }
    // Both list types show "(position+1)/itemCount" as the subtitle. With no rows, the category
    // name is shown instead.
    if (itemCount != 0) {
      if (listType == 3) {
        actionBar.setSubtitle((position + 1) + "/" + itemCount);
      } else {
        actionBar.setSubtitle((position + 1) + "/" + itemCount);
      }
    } else {
      actionBar.setSubtitle(categoryName);
    }
  }

  /**
   * Builds a cancelable dialog from edit_box_dialog, with cancel, dismiss and save listeners that
   * each receive this fragment. After it is shown, its text field is filled with the current
   * quote.
   */
  private void showEditDialog() {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    MaterialDialog.Builder editDialogBuilder = new MaterialDialog.Builder(getActivity());
    editDialogBuilder.customView(R.layout.edit_box_dialog, false);
    editDialogBuilder.cancelListener(new CancelListener(this));
    editDialogBuilder.onNegative(new DismissListener(this));
    editDialogBuilder.onPositive(new MessageEditListener(this));
    editDialogBuilder.title("Edit Message");
    editDialogBuilder.positiveText("Save");
    editDialogBuilder.negativeText("Cancel");
    editDialogBuilder.cancelable(true);
    MaterialDialog editDialog = editDialogBuilder.build();
    editDialog.show();
    EditText messageEditField = (EditText) editDialog.getCustomView().findViewById(R.id.messageEditField);
    messageEditField.setMinHeight(100);
    messageEditField.setMinLines(5);
    messageEditField.setText(getQuoteText() + "");
  }

  /**
   * Inflates showsms_top_actionbar and, once created, points the outer fragment's static next and
   * back buttons and topShareButton at its own views. The parent must call setClickListener before
   * onActivityCreated runs, or the buttons get a null listener.
   */
  public static class ActionBarFragment extends Fragment {
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener viewOnClickListener) {
      this.clickListener = viewOnClickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      View view = getView();
      nextButton = (Button) view.findViewById(R.id.next);
      nextButton.setOnClickListener(clickListener);
      backButton = (Button) view.findViewById(R.id.back);
      backButton.setOnClickListener(clickListener);
      topShareButton = (Button) view.findViewById(R.id.share);
      topShareButton.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.showsms_top_actionbar, container, false);
    }
  }
}
