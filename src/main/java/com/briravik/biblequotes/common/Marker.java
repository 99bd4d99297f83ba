package com.briravik.biblequotes.common;

/**
 * Marker interface without methods.
 */
public interface Marker {
}
