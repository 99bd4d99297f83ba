package com.briravik.biblequotes.common;

/**
 * When a text is selected
 * this listener is notified.
 */
public interface StringListener {
	public void onTextSelected(String selected);
}
