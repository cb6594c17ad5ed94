package com.ralsavia.reader.util;

/**
 * A configured toolbar item: the url it opens and the key it was configured under.
 */
public class MenuEntry {

	public final String url;
	public final String key;

	public MenuEntry(String url, String key) {
		this.url = url;
		this.key = key;
	}
}
