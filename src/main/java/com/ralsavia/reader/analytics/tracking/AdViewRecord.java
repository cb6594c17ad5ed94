/*
 * An immutable record whose equality and hash cover url and type only, so it can serve as a map or
 * set key for the ad alone.
 */
package com.ralsavia.reader.analytics.tracking;

/**
 * An ad shown and not yet closed. Two records are equal when they are the same ad (url and type),
 * whatever their start time.
 */
public class AdViewRecord {

	private final String url;
	private final String type;
	private final long startTime;

	public AdViewRecord(String url, String type, long startTime) {
		this.url = url;
		this.type = type;
		this.startTime = startTime;
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}

	public long getStartTime() {
		return startTime;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AdViewRecord)) {
			return false;
		}
		AdViewRecord record = (AdViewRecord) other;
		// String.valueOf lets null match null, so two records with null urls and the same type are
		// equal.
		return String.valueOf(url).equals(String.valueOf(record.url)) && String.valueOf(type).equals(String.valueOf(record.type));
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal records hash alike, and a null field
		// hashes as the text "null".
		return String.valueOf(url).hashCode() * 31 + String.valueOf(type).hashCode();
	}
}
