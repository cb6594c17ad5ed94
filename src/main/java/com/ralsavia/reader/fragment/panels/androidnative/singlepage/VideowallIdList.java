/*
 * A string list that starts out holding the one video-wall section id.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import java.util.ArrayList;

final class VideowallIdList extends ArrayList<String> {

	VideowallIdList() {
		add("notizie_UO4x-videowall");
	}
}
