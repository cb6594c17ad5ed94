/*
 * Turns the archive's flat issue list into a JSON array of publications, each holding its own
 * issues, and delivers it to the page listener. Grouping relies on list order: consecutive issues
 * with the same publicationId share one publication object. Issues of one publication that are
 * split by another publication produce two entries. A null or empty list yields an empty array.
 */
package com.ralsavia.reader.c.cache;

import android.util.Log;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.model.archive.ArchiveCallback;
import com.ralsavia.reader.util.JsonResultListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ArchivedIssuesCallback implements ArchiveCallback<ArrayList<ArchiveIssue>> {

	final ArchivedIssuesLoader owner;
	final JsonResultListener callback;
	
	ArchivedIssuesCallback(final ArchivedIssuesLoader owner, final JsonResultListener callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onArchiveLoaded(ArrayList<ArchiveIssue> arrayList) {
		JSONArray result = new JSONArray();

		if (arrayList != null && arrayList.size() > 0) {
			// Holds the publicationId of the previous issue, so a change of id opens a new group.
			String previousPublicationId = "";

			JSONArray issues = null;
			JSONObject publication = null;

			for (int j = 0; j < arrayList.size(); j++) {
				ArchiveIssue archiveIssue = arrayList.get(j);
				try {
					if (!archiveIssue.publicationId.equals(previousPublicationId)) {
						// the current issue belongs to a different parent publication - create a new element
						if (publication != null) {
							// A publication is appended only when the next one starts, which is
							// why the last group needs the put after the loop.
							result.put(publication);
						}

						publication = new JSONObject();

						issues = new JSONArray();
						publication.put("issues", issues);

						publication.put("publicationId", archiveIssue.publicationId);
						publication.put("publicationName", archiveIssue.publicationName);
						previousPublicationId = archiveIssue.publicationId;
					}

					JSONObject issue = new JSONObject();
					issue.put("issueName", archiveIssue.issueName);
					issue.put("issueId", archiveIssue.issueId);
					issue.put("aspectRatio", archiveIssue.scale);
					issue.put("publicationId", archiveIssue.publicationId);

					// issues is the array already stored in publication, so adding to it here also
					// updates that object.
					issues.put(issue);

				} catch (JSONException e) {
					// An issue that fails is logged and skipped, and the remaining issues are
					// still processed.
					Log.e("Ralsavia", "PPGapGetArchivedIssues.onArchiveLoaded - JSONException, error parsing data: " + e.getMessage());
				}
			}

			// For example, issues A1, A2, B1 give [{A: [A1, A2]}, {B: [B1]}], and B is appended
			// here.
			if (publication != null) {
				result.put(publication);
			}

		}
		callback.onArray(result);
	}

}
