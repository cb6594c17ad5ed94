/*
 * Widget property naming a file relative to the widget's folder, plus the object types listed for
 * it.
 */
package com.ralsavia.reader.model.widget;

import android.net.Uri;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FileProperty extends WidgetProperty {

	private final Uri fileUri;
	private final List<String> objectTypes;

	public FileProperty(FolioItem owner, Element xmlData, String pathWithoutFilename) {
		super(owner, xmlData);

		// Assumes a value element with a text child; the filename is appended to the directory
		// prefix unchanged, so "a/b/" plus "clip.mp4" yields "a/b/clip.mp4".
		Element el = (Element) xmlData.getElementsByTagName("value").item(0);
		String filename = el.getFirstChild().getNodeValue();
		this.fileUri = Uri.parse(pathWithoutFilename + filename);
		DebugLog.assertTrue(fileUri != null);

		objectTypes = new ArrayList<String>();

		// Collects the type attribute of every objectType element, including nested ones, in
		// document order.
		NodeList objectTypeList = xmlData.getElementsByTagName("objectType");
		if (objectTypeList != null && objectTypeList.getLength() > 0) {
			for (int i = 0; i < objectTypeList.getLength(); i++) {
				el = (Element) objectTypeList.item(i);
				objectTypes.add(el.getAttribute("type"));
			}
		}
	}

	public Uri getFileUri() {
		return fileUri;
	}
}
