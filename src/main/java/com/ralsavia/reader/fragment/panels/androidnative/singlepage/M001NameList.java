/*
 * A list holding one panel name, added at construction.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import java.util.ArrayList;

final class M001NameList extends ArrayList<String> {

	M001NameList() {
		add("notizie_M001_opening");
	}
}
