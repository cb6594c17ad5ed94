/*
 * Immutable pair of an integer index and a string text.
 */
package com.ralsavia.reader.util;

public class IndexedString {

	public final int index;
	public final String text;
	
	public IndexedString(final int index, final String text) {
			
		this.index = index;
		this.text = text;
	}
}
