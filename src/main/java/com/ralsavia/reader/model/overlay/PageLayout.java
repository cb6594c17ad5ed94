/*
 * Page layout kinds; ISOMORPHIC is the only one.
 */
package com.ralsavia.reader.model.overlay;

public enum PageLayout {

	ISOMORPHIC;
}
