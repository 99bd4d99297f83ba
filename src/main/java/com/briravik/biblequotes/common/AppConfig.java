/*
 * Static app settings (build-level flags, loader ids, logging switches) plus two helpers: a
 * launcher-icon lookup, and stripHtml, which the content provider uses to turn HTML quote text
 * into ASCII for search suggestions.
 */
package com.briravik.biblequotes.common;

import android.text.Html;

import com.briravik.biblequotes.R;

public class AppConfig {

    public static String hashSeed = "PLACEHOLDER_ID";

    public static int buildLevel = 0;

    public static int firstIndex = 0;
    public static int secondIndex = 1;
    public static int categoryListLoaderId = 2;
    public static int quotesListLoaderId = 3;
    public static int fifthIndex = 4;
    public static int quoteLoaderId = 5;
    public static int seventhIndex = 6;
    public static int eighthIndex = 7;
    public static int welcomeLoaderId = 8;
    public static int tenthIndex = 9;

    /**
     * Both flags are worked out once, when the class initializes; with buildLevel 0 both are
     * false.
     */
    public static boolean isBeta = buildLevel > 0;
    public static boolean isAdvanced = buildLevel > 1;

    public static boolean verboseLogging = false;
    public static boolean traceEnabled = false;


	public static class LauncherIcon {
		/**
		 * Returns the same drawable whatever p is.
		 */
		public static int getLauncherIcon(int p) {
			int icon = R.drawable.ic_launcher;
			return icon;
		}
	}

    public static String stripHtml(String html) {
        // Html.fromHtml drops tags and decodes entities first, then curly quotes become ASCII
        // quotes, so "<b>It’s</b>" yields "It's".
        String text = Html.fromHtml(html).toString().replaceAll("“","\"").replaceAll("”","\"").replaceAll("’","'").replaceAll("‘","'");
        // Replace the remaining non-ASCII characters with spaces
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            // Any character above 127 that is left becomes one space, which keeps the length:
            // "café" gives "caf ".
            if (text.charAt(i) > 127) {
                buffer.append(" ");
            } else {
                buffer.append(text.charAt(i));
            }
        }
        return buffer.toString();
    }
}
