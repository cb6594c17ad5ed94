/*
 * A list holding one panel name, added at construction.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import java.util.ArrayList;

final class M300NameList extends ArrayList<String> {

	M300NameList() {
		add("notizie_M300");
	}
}
