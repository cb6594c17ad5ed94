/*
 * Collects into one list every name that the native panel classes publish: dashboard names, page
 * names, videowall ids and archive sections. The list is filled once, in the constructor, from
 * those classes' static collections, so later changes to them do not reach it. Duplicates across
 * sources are kept, because an ArrayList does not remove them.
 */
package com.ralsavia.reader.fragment.panels;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchivePanelFragment;
import com.ralsavia.reader.fragment.panels.androidnative.multipage.Multipage310Panel;
import com.ralsavia.reader.fragment.panels.androidnative.multipage.Multipage500Panel;
import com.ralsavia.reader.fragment.panels.androidnative.multipage.Multipage100VideoPanel;
import com.ralsavia.reader.fragment.panels.androidnative.multipage.Multipage100Panel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Dashboard1Panel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Dashboard2Panel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Dashboard4Panel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Dashboard6aPanel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Dashboard7Panel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.M001OpeningPanel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.M300Panel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.VideowallFragment;

import java.util.ArrayList;

class NativeNameList extends ArrayList<String> {

	final HomePanelFactory manager;

	/**
	 * The order of the addAll calls sets the list order, so indexOf on a name found in two sources
	 * returns the entry from the earlier source.
	 */
	NativeNameList(HomePanelFactory manager) {
		this.manager = manager;
		addAll(Dashboard1Panel.dashboardNames);
		addAll(Dashboard2Panel.dashboardNames);

		addAll(Dashboard4Panel.dashboardNames);

		addAll(Dashboard6aPanel.dashboardNames);

		addAll(Dashboard7Panel.dashboardNames);

		addAll(Multipage500Panel.pageNames);

		addAll(M300Panel.pageNames);

		addAll(Multipage310Panel.pageNames);

		addAll(Multipage100Panel.pageNames);

		addAll(M001OpeningPanel.pageNames);

		addAll(VideowallFragment.videowallIds);

		addAll(Multipage100VideoPanel.pageNames);

		addAll(ArchivePanelFragment.archiveSections);
	}
}
