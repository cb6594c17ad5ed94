package com.ralsavia.reader.fragment.panels;

import android.text.TextUtils;

/**
 * Key/value pair compared by content; the manager reference takes no part in equality.
 */
public class PanelKey {

	final HomePanelFactory manager;
	private final String key;
	private final String value;
	
	public PanelKey(HomePanelFactory manager, String key, String value) {
		this.manager = manager;
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Two keys are equal when both strings match, with null equal to null. hashCode is
	 * derived from the same two strings, so equal keys land in the same hash bucket.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if ( obj != null && obj instanceof PanelKey ) {
			PanelKey other = (PanelKey) obj;
			boolean equalKeys = TextUtils.equals(this.key, other.key);
			boolean equalValues = TextUtils.equals(this.value, other.value);
			equals = equalKeys && equalValues;
		}
		return equals;
	}

	@Override
	public int hashCode() {
		int result = key != null ? key.hashCode() : 0;
		result = 31 * result + (value != null ? value.hashCode() : 0);
		return result;
	}
	
	
}
