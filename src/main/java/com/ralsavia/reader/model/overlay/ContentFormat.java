/*
 * Forms page content can take: raster, PDF or web content.
 */
package com.ralsavia.reader.model.overlay;

public enum ContentFormat {

	RASTER,
	PDF,
	WEB;
}
