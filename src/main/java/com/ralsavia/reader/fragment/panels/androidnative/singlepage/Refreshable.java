/*
 * Declares one callback, refresh, which takes no arguments and returns nothing.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

public interface Refreshable {

	void refresh();

}
