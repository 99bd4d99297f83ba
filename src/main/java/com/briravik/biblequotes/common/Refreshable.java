package com.briravik.biblequotes.common;

/**
 * Implemented by screens that can reload their data.
 */
public interface Refreshable {
	/**
	 * Reload the data
	 */
	public void refresh2();
}
