package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import java.util.ArrayList;

/**
 * Holds the two fixed page names that Multipage500Panel exposes as pageNames.
 */
final class Multipage500NameList extends ArrayList<String> {
	Multipage500NameList() {
		add("areastorie_M500");
		add("notizie_M500_4i");
	}
}
