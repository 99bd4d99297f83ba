package com.briravik.biblequotes.common;

/**
 * Implemented by the activity that is told each time another quote is shown.
 */
public interface Refreshable {
	/**
	 * Another quote is shown
	 */
	public void refresh();
}
