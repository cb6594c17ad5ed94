/*
 * Immutable value for one sidebar entry; the constructor stores its four values as given and the
 * getters hand them back unchanged.
 */
package com.ralsavia.reader.fragment.panels;

/**
 * An entry of a section's second level in the sidebar: the position of its panel (-1 for the
 * section's own panel), its section title, title and url.
 */
public class SectionItem {

	/**
	 * Stored as given; nothing here checks that it is -1 or a valid panel position.
	 */
	private final int index;
	private final String sectionTitle;
	private final String title;
	private final String url;

	public SectionItem(int index, String sectionTitle, String title, String url) {
		this.index = index;
		this.sectionTitle = sectionTitle;
		this.title = title;
		this.url = url;
	}

	public int getIndex() {
		return index;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
