/*
 * Parses a downloaded feed file in the background to find the guid of its first item, then on the
 * main thread stores the guid's last path segment on the owner as issueGuid. Parse failures are
 * only printed, leaving guid null so the owner's value is not changed.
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

class FeedGuidTask extends AsyncTask<Void, Void, Void> {
    final GenericContentBoxFragment owner;
    final File feedFile;
    private String guid;

    FeedGuidTask(GenericContentBoxFragment genericContentBoxFragment, File file) {
        owner = genericContentBoxFragment;
        feedFile = file;
    }

    protected Void parseGuid(Void... params) {
        try {
            final DocumentBuilder db = XmlUtils.newDocumentBuilder();
            final Document doc = db.parse(feedFile);
            final NodeList items = doc.getElementsByTagName("item");

            // Only the first item is read, matching the feed URL built with count=1.
            if (items != null && items.getLength() > 0) {
                final Element item = (Element) items.item(0);
                final NodeList guids = item.getElementsByTagName("guid");
                if (guids != null && guids.getLength() > 0) {
                    final Node guid = guids.item(0);
                    // Takes the text of the guid element from its first child node.
                    this.guid = guid.getFirstChild().getNodeValue();
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final ParserConfigurationException e) {
            e.printStackTrace();
        } catch (final SAXException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void applyGuid(final Void result) {
        super.onPostExecute(result);
        // Runs on the main thread; an empty or absent guid leaves owner.issueGuid as it was. A
        // guid such as a/b/c yields c.
        if (!TextUtils.isEmpty(guid)) {
            final Uri uri = Uri.parse(guid);
            owner.issueGuid = uri.getLastPathSegment();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return parseGuid(params);
    }

    @Override
    protected void onPostExecute(final Void result) {
        applyGuid(result);
    }
}
