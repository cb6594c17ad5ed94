package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import java.util.ArrayList;

/**
 * Holds the two fixed page names that Multipage100VideoPanel exposes as pageNames.
 */
final class AreaVideoNameList extends ArrayList<String> {
	AreaVideoNameList() {
		add("areavideo_M100");
		add("areafoto_M100");
	}
}
