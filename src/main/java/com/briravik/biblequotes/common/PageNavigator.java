package com.briravik.biblequotes.common;

import androidx.fragment.app.Fragment;

/**
 * Used by fragments to ask the activity containing the fragments to show pages.
 */
public interface PageNavigator {

	public void openPage(String header,
						 String section, String title);

	public void openPageWithFragment(String header,
                                     String section, String title,
                                     Fragment fragment);


}
