/*
 * Wraps an issue record and parses its Folio.xml into a FolioData from the stored folio path as
 * soon as it is constructed. A parse failure is only printed, leaving folioData null, which
 * isAvailable reports as false.
 */
package com.ralsavia.reader.model.overlay;

import android.net.Uri;

public class Issue extends com.ralsavia.reader.model.issue.Issue {

	private final Uri folioUri;
	private FolioData folioData;

	public Issue(com.ralsavia.reader.model.issue.Issue parcel) {
		super(parcel);

		Uri downloadUri = Uri.parse(parcel.getUriString());
		Uri downloadPath = Uri.parse(parcel.getFolioPath());

		folioUri = downloadUri;
		// Construction does the parse, and with it FolioData's side effects such as starting
		// downloads.
		loadFolio(folioUri, downloadPath);
	}

	private void loadFolio(Uri uri, Uri downloadPath) {
		try {
			folioData = FolioData.create(this, uri, downloadPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isAvailable() {
		return folioData != null;
	}

	@Override
	public String getUriString() {
		return folioUri.toString();
	}

	public FolioData getFolioData() {
		return folioData;
	}
}
