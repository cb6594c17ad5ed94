/*
 * Reads the GUID of the first item in a downloaded RSS file off the UI thread. It stores the last
 * path segment of that GUID as the preview fragment's issue id. doInBackground fills the guid
 * field, and onPostExecute reads it on the UI thread, so handleTap can build the read URL once
 * issueId is set.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralsavia.reader.model.overlay.XmlUtils;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class FeedGuidTask2 extends AsyncTask<Void, Void, Void> {
	final IssuePreviewFragment owner;
	final File file;

	FeedGuidTask2(IssuePreviewFragment owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	private String guid;

	protected Void parseGuid(Void... params) {
		try {
			Document docRSS;
			// creation of the xml Document with the RSS file
			// external entities are never resolved
			DocumentBuilder docBuilder = XmlUtils.newDocumentBuilder();
			docRSS = docBuilder.parse(file);
			// read first item GUID
			NodeList lstItem = docRSS.getElementsByTagName("item");
			if (lstItem != null && lstItem.getLength() > 0) {
				Element itemNode = (Element) lstItem.item(0);
				NodeList lstItem2 = itemNode.getElementsByTagName("guid");

				if (lstItem2 != null && lstItem2.getLength() > 0) {
					Node itemNode2 = lstItem2.item(0);
					// Takes the text of the first guid element of the first item; later items are
					// not read.
					guid = itemNode2.getFirstChild().getNodeValue();
				}
			}
		} catch (IOException e) {
			// I/O and parse errors are printed and leave guid null, so applyGuid changes nothing.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		return null;
	}

	protected void applyGuid(Void result) {
		super.onPostExecute(result);
		if (!TextUtils.isEmpty(guid)) {
			Uri uri = Uri.parse(guid);
			// For example, a guid ending in /issues/123 gives the issue id 123.
			String issueId = uri.getLastPathSegment();
			// save issue id
			owner.issueId = issueId;
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return parseGuid(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		applyGuid(result);
	}
}
