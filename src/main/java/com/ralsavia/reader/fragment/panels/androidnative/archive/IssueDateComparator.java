/*
 * Sorts archive issues by issue id in descending string order, the order findInsertIndex relies
 * on.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive;

import java.util.Comparator;

class IssueDateComparator implements Comparator {
	final ArchivePanelFragment owner;

	IssueDateComparator(ArchivePanelFragment owner) {
		this.owner = owner;
	}

	public int compareNewestFirst(ArchiveIssue u, ArchiveIssue u2) {
		// The arguments are swapped, so larger ids come first: "a","c" sorts to "c","a".
		return u2.issueId.compareTo(u.issueId);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareNewestFirst((ArchiveIssue) lhs, (ArchiveIssue) rhs);
	}
}
