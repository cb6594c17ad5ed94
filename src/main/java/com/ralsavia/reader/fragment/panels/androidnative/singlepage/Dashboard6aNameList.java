/*
 * A list holding one dashboard name, added at construction.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import java.util.ArrayList;

final class Dashboard6aNameList extends ArrayList<String> {

	Dashboard6aNameList() {
		add("dashboard6a");
	}
}
