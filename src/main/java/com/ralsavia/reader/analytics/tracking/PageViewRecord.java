/*
 * Holds one open page view: the issue, the page, its title and when it started, all fixed at
 * construction. Records can serve as keys by page identity, so a record built later for the same
 * page matches the one already held.
 */
package com.ralsavia.reader.analytics.tracking;

import com.ralsavia.reader.model.issue.Issue;

/**
 * A page shown and not yet left. Two records are equal when they are the same page of the same
 * issue, whatever their title and start time.
 */
public class PageViewRecord {

	private final Issue issue;
	private final int pageId;
	private final String title;
	private final long startTime;

	public PageViewRecord(Issue issue, int pageId, String title, long startTime) {
		this.issue = issue;
		this.pageId = pageId;
		this.title = title;
		this.startTime = startTime;
	}

	public Issue getIssue() {
		return issue;
	}

	public int getPageId() {
		return pageId;
	}

	public String getTitle() {
		return title;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * The publication id, issue id and page id must all match. The issue must be non-null on both
	 * sides, and its ids are compared with equals.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PageViewRecord)) {
			return false;
		}
		PageViewRecord record = (PageViewRecord) other;
		return pageId == record.pageId && issue.getPublicationId().equals(record.issue.getPublicationId())
				&& issue.getIssueId().equals(record.issue.getIssueId());
	}

	/**
	 * Only the issue id and the page id feed the hash. These are a subset of what equals compares,
	 * so equal records always hash alike. For example, an issue id hashing to 10 with page 3 gives
	 * 313.
	 */
	@Override
	public int hashCode() {
		return issue.getIssueId().hashCode() * 31 + pageId;
	}
}
