/*
 * Adds a selection flag to an archive issue entry, false at creation, and hashes the issue id
 * together with the publication id.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive;

import com.ralsavia.reader.model.archive.IssueEntry;

public class ArchiveIssue extends IssueEntry {

	private boolean selected = false;

	public ArchiveIssue(String issueId, String issueCover, String issueUrl, String issueTitle, float apiVersion) {
		super(issueId, issueCover, issueUrl, issueTitle, apiVersion);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public int hashCode() {
		// String concatenation of both ids, so a null id contributes the text "null".
		return (issueId + publicationId).hashCode();
	}
}
