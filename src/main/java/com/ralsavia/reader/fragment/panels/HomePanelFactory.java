package com.ralsavia.reader.fragment.panels;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.ralsavia.reader.DisplayType;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchivePanelFragment;
import com.ralsavia.reader.fragment.panels.androidnative.multipage.Multipage001Panel;
import com.ralsavia.reader.fragment.panels.androidnative.multipage.Multipage500Panel;
import com.ralsavia.reader.fragment.panels.androidnative.multipage.Multipage310Panel;
import com.ralsavia.reader.fragment.panels.androidnative.multipage.Multipage100Panel;
import com.ralsavia.reader.fragment.panels.androidnative.multipage.Multipage100VideoPanel;
import com.ralsavia.reader.fragment.panels.androidnative.content.PlaceholderContentFactory;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Dashboard1Panel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Dashboard2Panel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Dashboard4Panel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Dashboard6aPanel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Dashboard7Panel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.M001OpeningPanel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.M300Panel;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.VideowallFragment;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;
import com.ralsavia.reader.fragment.panels.issue.WebPanelInfo;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.IssueFeed;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.PPUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 
 * Panel factory for home fragments
 *
 */
public class HomePanelFactory {

	// hosts whose app scheme urls are not resolved through the catalog
	private final List<String> ignoredHosts = new NativeNameList(this);
	// Catalog
	private AppConfig catalog;
	// List of panels read from catalog
	private List<IssueFeed> panels = new CopyOnWriteArrayList<IssueFeed>();
	// Keys of the named panels
	private List<PanelKey> sections = new ArrayList<PanelKey>();
	// Panel index by position
	private final SparseIntArray panelIndices = new SparseIntArray();
	
	private String currentSection = "";
	private Map<String, List<SectionItem>> sectionItems = new HashMap<String, List<SectionItem>>();
	private String currentSectionUrl = "";
	
	
	public HomePanelFactory(AppConfig config) {
		catalog = config;
	}

	/**
	 * Creates a custom fragment for panel
	 * @return the fragment, or <code>null</code> if the panel has no native implementation
	 */
	private Fragment createFragment(int position, IssueFeed panelInfo, boolean visible) {
		// Only ralsavia scheme urls have a non-empty host, so other urls skip every native check
		// and return null.
		final String url = panelInfo.getUrl();
		String host = ralsaviaHost(url);
		Fragment fragment = null;
		
		// The checks are tried in order and the first list holding the host wins, so a host listed
		// twice gets the earlier panel type.
		if (Dashboard1Panel.dashboardNames.contains(host)) {
			fragment = Dashboard1Panel.newInstance(panelInfo, position, visible);
		} else if (Dashboard2Panel.dashboardNames.contains(host)) {
			fragment = Dashboard2Panel.newInstance(panelInfo, position, visible);
		} else if (Dashboard4Panel.dashboardNames.contains(host)) {
			fragment = Dashboard4Panel.newInstance(panelInfo, position, visible);
		} else if (Dashboard6aPanel.dashboardNames.contains(host)) {
			fragment = Dashboard6aPanel.newInstance(panelInfo, position, visible);
		} else if (Dashboard7Panel.dashboardNames.contains(host)) {
			fragment = Dashboard7Panel.newInstance(panelInfo, position, visible);
		} else if (Multipage310Panel.pageNames.contains(host)) {
			fragment = Multipage310Panel.newInstance(panelInfo, position, visible);
		} else if (Multipage500Panel.pageNames.contains(host)) {
			fragment = Multipage500Panel.newInstance(panelInfo, position, visible);
		} else if (Multipage100Panel.pageNames.contains(host)) {
			fragment = Multipage100Panel.newInstance(panelInfo, position, visible);
		} else if (M300Panel.pageNames.contains(host)) {
			fragment = M300Panel.newInstance(panelInfo, position, visible);
		} else if (M001OpeningPanel.pageNames.contains(host)) {
			// One host maps to two panel types depending on whether the device is a tablet.
			if (PPApplication.getDisplayType() == DisplayType.DISPLAY_TABLET) {
				fragment = M001OpeningPanel.newInstance(panelInfo, position, visible);
			} else {
				fragment = Multipage001Panel.newInstance(panelInfo, position, visible);
			}
		} else if (VideowallFragment.videowallIds.contains(host)) {
			fragment = VideowallFragment.newInstance(panelInfo, position, visible);
		} else if (Multipage100VideoPanel.pageNames.contains(host)) {
			fragment = Multipage100VideoPanel.newInstance(panelInfo, position, visible);
		} else if (ArchivePanelFragment.archiveSections.contains(host)) {
			fragment = ArchivePanelFragment.newInstance(panelInfo, position, visible);
		}
		
		return fragment;
	}
	
	/**
	 * Resolves app scheme host to file url
	 */
	private String resolveUrl(String url) {
		String host = ralsaviaHost(url);
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if (scheme != null) {
			// Resolve app scheme
			if (scheme.equals("ralsavia") && !ignoredHosts.contains(host)) {
				host = uri.getHost();
				if (host != null) {
					// A missing catalog entry gives "", which passes through unchanged.
					url = catalog.getProperty(host + "-url", "");
					if (url.startsWith("ralsavia://")) {
						// A catalog value can point at another ralsavia url, which is resolved
						// again; a cycle of such entries recurses without end.
						url = resolveUrl(url);
					} else if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = url.replace("file://", "");
						url = String.format("file://%s/%s", PPUtilities.getHomeFolderPath(), url);						
					}
				}
			}
	
			// Resolve file url
			if (url.startsWith("file://") && !url.startsWith("file:///")) {
				url = url.replace("file://", "");
				url = String.format("file://%s/%s", PPUtilities.getHomeFolderPath(), url);
			}
		}
		
		return url;
	}

	/**
	 * Converts a relative file path to absolute file url
	 * @param path The relative path
	 * @return The absolute file url
	 */
	private String toFileUrl(String path) {
		String prefix = path.startsWith("file://") ?
				path.replace("file://", "") : path;
		return "file://" + PPUtilities.getHomeFolderPath() + "/" + prefix;
	}
	
	/**
	 * Gets host portion of app scheme url
	 * @return the host, or an empty string for other urls
	 */
	private String ralsaviaHost(String url) {
		Uri uri = Uri.parse(url);
		// Uri.getHost() can be null for a ralsavia url with no authority.
		return "ralsavia".equals(uri.getScheme()) ? 
				uri.getHost() : "";
	}
	
	/**
	 * @return the panel index stored at the provided position
	 */
	public int getPanelIndex(int position) {
		// This reads by slot order in the SparseIntArray, not by key, so it matches position only
		// while keys were added as 0, 1, 2 and so on.
		return panelIndices.valueAt(position);
	}
	
	/**
	 * Gets section offset between panels
	 */
	public int getSectionOffset(int panelIndex, String sectionName) {
		// The offset adds the heights of the named panel sectionName and the unnamed panels after
		// it, up to panelIndex, then adds that panel's own offset. For example heights 100 and 50
		// with own offset 20 give 170.
		int offset = 0;
		if (!panels.isEmpty()) {
			boolean startConsideration = false;
			for (int i = 0; i < panelIndex; i++) {
				IssueFeed panel = panels.get(i);
				String current = panel.getSectionName();
				if (startConsideration) {
					if (TextUtils.isEmpty(current)) {
						offset += panel.getHeight();
					} else {
						startConsideration = false;
					}
				}
				if (!TextUtils.isEmpty(current) && current.equals(sectionName)) {
					startConsideration = true;
					offset += panel.getHeight();
				}
			}
			// This throws on an out-of-range panelIndex when the list is not empty.
			offset += panels.get(panelIndex).getOffset();
		}
		return offset;
	}
	
	/**
	 * Search the position of panel having an url
	 * @return the position, or -1 if not found
	 */
	public int indexOfPanel(String url) {
		int index = -1;
		for (int i = 0; i < panels.size(); i++) {
			String tmp = panels.get(i).getUrl();
			if (tmp != null && tmp.equals(url)) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Returns true if there is a second level for a given first level
	 */
	public boolean hasSectionItem(String section, int position) {
		boolean result = false;
		List<SectionItem> items = getItemsForSection(section);
		// Entry -1 stands for the section's top-level panel, so position -1 always matches once a
		// section has items.
		for (SectionItem item : items) { 
			if (item.getIndex() == position) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public void addPanel(WebPanelFragment fragment, int index) {
		WebPanelInfo panelInfo = new WebPanelInfo(fragment);
		// Inserting shifts later panels, so indices held in panelIndices and IssueFeed may no
		// longer match.
		panels.add(index, panelInfo);
	}
	
	public int addUrlPanel(List<IssueFeed> panelList, List<PanelKey> sectionList, String basePath, 
							int currentUrlIndex, int i, String key, String url) {
		int retIndex;
		
		String panelSection = null;
		retIndex = currentUrlIndex;

		// A panel with a name starts a new section; the unnamed ones that follow belong to it.
		String name = catalog.getProperty(key + "-name");
		panelSection = catalog.getProperty(key + "-section");
		String headerImage = catalog.getProperty(key + "-section-header-image");
		String icon = catalog.getProperty(key + "-icon");
		PanelKey panelKey = new PanelKey(this, name, panelSection);
		
		if (!(TextUtils.isEmpty(name))) {
			sectionList.add(panelKey);
			currentSection = name;
			currentSectionUrl = url;
			// The returned index is the catalog number i of the last named panel, which later
			// panels record as their section start.
			retIndex = i;
		}
		
		String fileUrl = resolveUrl(url);

		String iconPath = null;
		if (!TextUtils.isEmpty(icon)) {
			iconPath = basePath + "/" + icon.replace("file://", "");
		}
		
		panelList.add(new IssueFeed(name, 
				headerImage, 
				url,
				fileUrl, 
				iconPath, 
				panelKey,
				i,
				retIndex));
		
		return retIndex;
	}
	
	public int addSubPanel(List<IssueFeed> panelList, Map<String, List<SectionItem>> subSectionList,
							int currentSubUrlIndex, int i, String key, String url) {
		int retIndex = currentSubUrlIndex;
	
		String name = catalog.getProperty(key + "-name");
		String subSection = catalog.getProperty(key + "-section"); 
		// Subpanels hang off the most recent named section, so they must follow a named panel in
		// catalog order.
		List<SectionItem> itemList = subSectionList.get(this.currentSection);
		if (itemList == null) {
			// Update index of panel with subsections and add first item to subsection list
			if (!TextUtils.isEmpty(name)) {
				retIndex = i;
			}
			itemList = new ArrayList<SectionItem>();
			// The first item, with index -1, points back to the section's own panel.
			itemList.add(new SectionItem(-1, "", currentSection, currentSectionUrl)); // Add first item
			subSectionList.put(currentSection, itemList);
		}
		
		String fileUrl = resolveUrl(url);

		panelList.add(new IssueFeed(name, 
				null, 
				url, 
				fileUrl, 
				null, 
				null,
				i,
				retIndex));
		// The item index is the list position of the panel just added, not its catalog number i.
		itemList.add(new SectionItem(panelList.size() - 1, subSection, name, url));
	
		return retIndex;
	}
	
	/**
	 * Creates a fragment at provided index
	 */
	public Fragment getFragmentAt(int position, int index, boolean lazy) {
		Fragment panel;
		// position selects the panel, while index is the position handed to the new fragment.
		if (position < panels.size()) {
			panel = createFragmentFor(index, panels.get(position), lazy);
		} else {
			// Out-of-range positions get an error panel rather than an exception.
			panel = EmptyHomePanelFragment.resolveTrackId(
					"Configuration Error");
		}
		return panel;
	}
	
	/**
	 * Creates a fragment at provided index
	 */
	public Fragment createFragmentFor(int position, IssueFeed panelInfo, boolean lazy) {
		Fragment panel;
		
		panel = createFragment(position, panelInfo, lazy);
		if (panel == null) {
			// Panels with no native implementation fall back to their feed's own fragment.
			panel = panelInfo.getFragment(position, lazy);
		}
		
		return panel;
	}
	
	/**
	 * Searches panel info whose key matches the one provided. 
	 * If not found returns <code>null</code>
	 */
	public IssueFeed findPanelBySection(PanelKey sectionKey) {
		for (IssueFeed panelInfo : panels) {
			PanelKey key = panelInfo.getKey();
			if (key != null && key.equals(sectionKey)) {
				return panelInfo;
			}
		}
		return null;
	}
	
	/**
	 * panelIndices and currentSection are not reset here, so a later init() starts from the old
	 * section name.
	 */
	public void clear() {
		panels.clear();
		sections.clear();
		sectionItems.clear();
	}

	/**
	 * Stores the panel index for a position
	 */
	public void putPanelIndex(int position, int index) {
		// append() is fastest when keys increase; a repeated key replaces its value.
		panelIndices.append(position, index);
	}

	/**
	 * Sets height and offset for a panel
	 */
	public void setPanelValues(int offset, int height, int index) {
		IssueFeed panel = panels.get(index);
		panel.setHeight(height);
		panel.setOffset(offset);
	}
	
	/**
	 * Initialize the factory with the provided catalog
	 */
	public void init(AppConfig config) {
		List<IssueFeed> tmpSectionList = new CopyOnWriteArrayList<IssueFeed>();
		ArrayList<PanelKey> tmpSideBarItemsList = new ArrayList<PanelKey>();
		HashMap<String, List<SectionItem>> tmpSubSectionList = new HashMap<String, List<SectionItem>>();
		
		catalog = config;
		String basePath = PPUtilities.getHomeFolderPath();
		
		long currentEpoch = System.currentTimeMillis();
		int index = -1;
		int subIndex = -1;
		// Catalog keys are read from 1 to 200; a gap does not end the scan.
		for (int i = 1; i < 201; i++) {
			// try parsing up to 200 'newsstand-panel-x-...' sections
			String key = "newsstand-panel-" + i;
	
			String url = this.catalog.getProperty(key + "-url");
			if (!TextUtils.isEmpty(url)) {
				// When panel i has no url, the second-level key for the current section is tried
				// with the same i.
				index = addUrlPanel(tmpSectionList, tmpSideBarItemsList, basePath, index, i, key, url);
			} else {
				// try parsing 'second-level-x-panel-...' sections
				key = "second-level-" + currentSection.toLowerCase() + "-panel-" + i;
				url = this.catalog.getProperty(key + "-url");
				if (!TextUtils.isEmpty(url)) {
					subIndex = addSubPanel(tmpSectionList, tmpSubSectionList, subIndex, i, key, url);
				}
			}
		}
		
		// An empty catalog still yields one "Home" panel loading index.html from the home folder.
		if (tmpSectionList.isEmpty()) {
			// We need at least one fake panel
			String url = toFileUrl("index.html");
			tmpSectionList.add(new IssueFeed(
					"Home", 
					"", 
					"", 
					url, 
					"", 
					new PanelKey(this, "Home", ""),
					1,
					-1));
		}
		// Load placeholder content
		PlaceholderContentFactory.loadPlaceholders(catalog);
		
		DebugLog.debugLog("Examplepress", "PPHomePanelFactory.init - end parsing panels: " + (System.currentTimeMillis() - currentEpoch) + " ms");
		
		// Assign collected data
		setPanels(tmpSectionList, tmpSideBarItemsList, tmpSubSectionList);
	}

	/**
	 * Replaces internal lists of panels
	 */
	public void setPanels(List<IssueFeed> tmpSectionList, 
						  List<PanelKey> tmpSideBarItemsList,
						  Map<String, List<SectionItem>> tmpSubSectionList) {
		panels = tmpSectionList;
		sections = tmpSideBarItemsList;
		sectionItems = tmpSubSectionList;
	}

	public int getPanelCount() {
		return panels.size();
	}


	/**
	 * Sums the heights of the panels belonging to a section
	 */
	public int getSectionHeight(String sectionName) {
		int sectionHeight = 0;
		// Sums the named panel sectionName and the unnamed panels that follow it until the next
		// named panel.
		boolean startConsideration = false;
		
		for (IssueFeed panel : panels) {
			String current = panel.getSectionName();
			if (startConsideration) {
				if (TextUtils.isEmpty(current)) {
					sectionHeight += panel.getHeight();
				} else {
					startConsideration = false;
				}
			}
			if (!TextUtils.isEmpty(current) && current.equals(sectionName)) {
				sectionHeight += panel.getHeight();
				startConsideration = true;
			}
		}
		return sectionHeight;
	}


	public String getPanelName(int position) {
		// Unnamed panels give null or empty, which the findNamed methods walk past.
		return (position > -1 && position < panels.size()) ? 
				panels.get(position).getSectionName() : null;
	}
	
	/**
	 * Gets url from panel info object
	 * @param index Panel info index
	 * @return Panel url or <code>null</code>
	 */
	public String getPanelUrl(int index) {
		return (index > -1 && index < panels.size()) ?
				panels.get(index).getUrl() : null;
	}
	


	public List<PanelKey> getSections() {
		return sections;
	}


	/**
	 * Gets the items for the provided section
	 */
	public List<SectionItem> getItemsForSection(String sectionName) {
		// A copy is returned, so callers can change it without touching the factory's map.
		List<SectionItem> list = new ArrayList<SectionItem>();
		if (sectionItems.containsKey(sectionName)) {
			list.addAll(sectionItems.get(sectionName));
		}
		return list;
	}


	/**
	 * Removes all dynamic panels from factory
	 */
	public void removeDynamicPanels() {
		List<WebPanelInfo> dynamics = new ArrayList<WebPanelInfo>();
		for (IssueFeed info : panels) {
			if (info instanceof WebPanelInfo) {
				WebPanelInfo wpi = (WebPanelInfo) info;
				dynamics.add(wpi);
			}
		}
		if (!dynamics.isEmpty()) {
			for (WebPanelInfo info : dynamics) {
				// Removal is done after the loop, from a separate list of matches.
				panels.remove(info);
			}
		}	
	}
	
	/**
	 * Searches for a named panel starting 
	 * from provided index.
	 */
	public String findNamedPanelBefore(int panelIndex) {
		String panelName = null;
		// Walks back from panelIndex, inclusive, and gives null if no panel at or before it has a
		// name.
		while (TextUtils.isEmpty(panelName) && panelIndex > -1) {
			panelName = getPanelName(panelIndex);
			panelIndex--;
		}
		return panelName;
	}

	
	
	/**
	 * Searches for the last named panel before provided one
	 */
	public int findNamedIndexBefore(int panelIndex) {
		// Gives the index of the named panel found, or 0 when none is found, because the walk ends
		// on index 0; it gives -1 only for a negative input.
		int name = -1;
		String section = null;
		while (TextUtils.isEmpty(section) && panelIndex > -1) {
			section = getPanelName(panelIndex);
			name = panelIndex;
			panelIndex--;
		}
		return name;
	}
}
