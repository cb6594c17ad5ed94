/*
 * A list holding one dashboard name, added at construction.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import java.util.ArrayList;

final class Dashboard2NameList extends ArrayList<String> {

	Dashboard2NameList() {
		add("dashboard2");
	}
}
