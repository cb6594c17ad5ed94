/*
 * Receives named messages from pages and panels and may return a value for each one.
 */
package com.ralsavia.reader.webview;

/**
 * A screen that takes messages from the pages and panels it shows ("created",
 * "onPageChange/page/total", ...).
 */
public interface ReaderEventListener {

    Object onMessage(String action, Object data);
}
