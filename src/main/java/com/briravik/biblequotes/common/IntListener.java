package com.briravik.biblequotes.common;

/**
 * When the value is selected
 * this listener is notified.
 */
public interface IntListener {
	public void onValueSelected(int selected);
}
