/*
 * A list holding one dashboard name, added at construction.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import java.util.ArrayList;

final class Dashboard4NameList extends ArrayList<String> {

	Dashboard4NameList() {
		add("dashboard4");
	}
}
