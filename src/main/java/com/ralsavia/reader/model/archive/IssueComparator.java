/*
 * Orders archive issues by publication id alone, using case-sensitive String.compareTo, so "B"
 * sorts before "a"; issues of one publication keep their relative order because Collections.sort
 * is stable.
 */
package com.ralsavia.reader.model.archive;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;

import java.util.Comparator;

class IssueComparator implements Comparator {
    final SortedArchiveCallback owner;

    IssueComparator(SortedArchiveCallback owner) {
        this.owner = owner;
    }

    public int compareByEdition(ArchiveIssue l, ArchiveIssue r) {
        return l.publicationId.compareTo(r.publicationId);
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareByEdition((ArchiveIssue) o, (ArchiveIssue) o1);
    }
}
