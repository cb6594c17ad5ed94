/*
 * Remote archive backend. buildCommandUrl fills the {issueId} and {productName} slots of a command
 * URL, isCommandEnabled gates the URL fetch on a loaded server configuration, and syncArchive
 * turns returned XML into ArchiveIssue entries for an observer. URL building and command checks
 * both read the server configuration from PPApplication; when it is missing, buildCommandUrl posts
 * a ServerErrorNotifier to the main thread and returns null. The encode and decode helpers form
 * the round trip between issue names in URLs and plain ids.
 */
package com.ralsavia.reader.model.archive;

import android.text.TextUtils;
import android.util.Xml;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.IndexedString;
import com.ralsavia.reader.util.PPUtilities;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RemoteArchiveProvider implements ArchiveBackend {

    /**
     * This backend provides no variables, so every name yields null.
     */
    @Override
    public Object getValue(final String variableName) {
        return null;
    }

	/**
	 * Build the Remote Archive command url inserting the given values
	 * @param baseUrl
	 * @param productName
	 * @param publicationId
	 * @param issueId
     * @param issueName
     * @param aspectRatio appended to the issue path unless it is -1
	 * @return the command URL, or null when the server configuration is missing
	 */
	@Override
	public String buildCommandUrl(String baseUrl, String productName, String publicationId, String issueId, String issueName, float aspectRatio) {
        if ((PPApplication.getInstance().getServerConfiguration() == null)) {
            PPApplication.runOnMainThread(new ServerErrorNotifier(this));
            return null;
        } else {
			if (!TextUtils.isEmpty(publicationId)) {
                // For example, publicationId news, issueName Morning Edition and aspectRatio 0.75
                // give news/Morning%20Edition/0.75. URLEncoder writes spaces as + and a literal +
                // as %2B, so the replace changes only spaces. Without an issueName the path is
                // just the publicationId.
                String issuePath = !TextUtils.isEmpty(issueName)
                        ? publicationId + "/" + encodeUrlPart(issueName).replace("+", "%20")
                        : publicationId;
                if (aspectRatio != -1) {
                    // The ratio is appended in Float's default text form, such as 0.75 or 1.0.
                    issuePath += "/" + aspectRatio;
                }
                baseUrl = PPUtilities.replaceEncoded(baseUrl, "{issueId}", issuePath, true);
			}
			// When productName is empty, its slot is left untouched in baseUrl.
			if (!TextUtils.isEmpty(productName)) {
				baseUrl = PPUtilities.replaceEncoded(baseUrl, "{productName}", productName, true);
			}

            return PPUtilities.replaceDeviceParameters(baseUrl, false);
		}
	}

    @Override
	public boolean isCommandEnabled(String id, Object[] data) {
		// Only the URL-fetch command depends on the server configuration; any other id is always
		// enabled. The id is compared case-insensitively and must not be null.
		if ((id.equalsIgnoreCase("remote-archive-url-get"))) {
            if ((PPApplication.getInstance().getServerConfiguration() != null)) {
                return true;
            } else {
                return false;
            }
		} else {
			return true;
		}
	}

	/**
	 * Parses the remote archive data into a list of issues and passes it to the observer.
	 * @param indexedString
	 * @param db
	 * @param forceAspectRatio whether the parsed aspect ratio is replaced by its reciprocal
	 * @param archiveObserver
	 */
	@Override
	public void syncArchive(IndexedString indexedString, IssueDatabase db, boolean forceAspectRatio, Callback<ArrayList<ArchiveIssue>> archiveObserver) {
        String data = null;

        DebugLog.assertNotNull(indexedString);
        DebugLog.assertNotNull(archiveObserver);
        data = indexedString.text;

        ArrayList<ArchiveIssue> list = null;
		// Empty or null text leaves list null, so the observer receives null rather than an empty
		// list.
		if (!TextUtils.isEmpty(data)) {
			list = new ArrayList<ArchiveIssue>();
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(data));
				int eventType = parser.getEventType();
	            while (eventType != XmlPullParser.END_DOCUMENT) {
	                switch (eventType) {
	                case XmlPullParser.START_TAG:
	                    String name = parser.getName();
	                    if (!TextUtils.isEmpty(name)) {
	    				    // Both element names carry the same issueName layout: publicationId,
	    				    // encoded issue id and aspect ratio, separated by slashes. For
	    				    // news/Morning%20Edition/0.75 the entry gets issueId Morning Edition
	    				    // and ratio 0.75.
	    				    if (name.equalsIgnoreCase("product") || name.equalsIgnoreCase("remoteArchive")) {
	    				     	String issueName = parser.getAttributeValue(null, "issueName");
	    				     	String productName = parser.getAttributeValue(null, "productName");
	                            String[] components = issueName.split("/");
	                            String publicationId = components[0];
	                            String issueId = decodeUrlPart(components[1]);
                                String aspectRatioString = components[2];
                                // The swap happens on the string before parsing, so a forced ratio
                                // goes through String.valueOf and is parsed back below.
                                if (forceAspectRatio){
                                    aspectRatioString = String.valueOf(RemoteIssuesArchive.reciprocal(Float.parseFloat(aspectRatioString)));
                                }

                                list.add(new ArchiveIssue(productName, publicationId, issueId, "", Float.parseFloat(aspectRatioString)));
                            }
	    				}
	    				break;
	                }
	                eventType = parser.next();
	            }
			} catch (XmlPullParserException e) {
				e.printStackTrace();
	        } catch (IOException e) {
				e.printStackTrace();
	        }
		}
        if (archiveObserver != null) {
            archiveObserver.accept(list);
        }
	}

    /**
     * Form-encodes with UTF-8, so spaces become + and reserved characters become %XX escapes; on
     * an encoding failure the input is returned as is.
     */
    private String encodeUrlPart(final String source)
    {
        String encoded = source;
        try {
            encoded = URLEncoder.encode(source, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DebugLog.debugLog("Ralsavia","RCSRemoteArchiveValidato.encode - Problem in encoding: " + e.getMessage());
        }
        return encoded;
    }

    /**
     * Reverses encodeUrlPart: both %20 and + decode to a space, so Morning%20Edition yields
     * Morning Edition.
     */
    private String decodeUrlPart(final String source)
    {
        String decoded = source;
        try {
            decoded = URLDecoder.decode(source, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DebugLog.debugLog("Ralsavia","RCSRemoteArchiveValidato.decode - Problem in decoding: " + e.getMessage());
        }
        return decoded;
    }

}
