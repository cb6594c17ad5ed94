/*
 * Immutable record of one issue's ids, names and a scale value, used to select issues for
 * deletion. Identity is the publicationId and issueId pair compared ignoring case, so names and
 * scale never affect equals.
 */
package com.ralsavia.reader.model.archive;

/**
 * Stores minimal data about an issue to be downloaded or deleted.
 */
public class IssueEntry {
    public final  String publicationId;
    public final String issueId;
    public final String issueName;
    public final String publicationName;
    public final float scale;

    public IssueEntry(
            final String publicationId,
            final String issueId,
            final String issueName,
            final String publicationName,
            final float scale
    ) {
        this.publicationId = publicationId;
        this.issueId = issueId;
        this.issueName = issueName;
        this.publicationName = publicationName;
        this.scale = scale;
    }

    @Override
    public boolean equals(final Object another) {
        if (another instanceof IssueEntry){
            return (
                    (((IssueEntry) another).issueId.equalsIgnoreCase(this.issueId))
                            && (((IssueEntry) another).publicationId.equalsIgnoreCase(this.publicationId))
            );
        }
        return false;
    }
}
