/*
 * A list holding one panel name, added at construction.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import java.util.ArrayList;

final class PhotogalleryNameList extends ArrayList<String> {

	PhotogalleryNameList() {
		add("notizie_M100_Photogallery");
	}
}
