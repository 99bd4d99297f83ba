package com.briravik.biblequotes.common;

/**
 * Marker interface without methods.
 */
public interface EmptyMarker {
	// this class is a tag
}
