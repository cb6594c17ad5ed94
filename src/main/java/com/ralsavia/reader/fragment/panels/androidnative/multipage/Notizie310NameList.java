package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import java.util.ArrayList;

/**
 * Holds the one fixed page name that Multipage310Panel exposes as pageNames.
 */
final class Notizie310NameList extends ArrayList<String> {
	Notizie310NameList() {
		add("notizie_M310_rowbig");
	}
}
