/*
 * Backs ArchivePanelFragment.archiveSections with a single section key.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive;

import java.util.ArrayList;

final class ArchiveSectionList extends ArrayList<String> {
	{
		// The instance initializer adds the entry when the list is constructed.
		add("newsstand-archive");
	}
}
