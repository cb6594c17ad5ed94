/*
 * Lets a page item load its content on demand and report when it is done.
 */
package com.ralsavia.reader.view.folio;

import com.ralsavia.reader.util.DoneListener;

/**
 * A page item that loads its content only once it scrolls into view.
 */
public interface ScrollListener {

	void loadIfNeeded(DoneListener callback);
}
