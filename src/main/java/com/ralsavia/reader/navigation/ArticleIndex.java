/*
 * A read-only view of one issue for the navigation tools. Page text is looked up by page index,
 * all sections by position, and the scrubber's subset of sections by a separate visible index.
 */
package com.ralsavia.reader.navigation;

import android.net.Uri;

import com.ralsavia.reader.model.IssueSection;

import java.util.List;

/**
 * What the reader's tools (contents, thumbnails, scrubber, bookmarks) know of the issue shown: its
 * pages, its sections, and the sections that are shown in the scrubber.
 */
public interface ArticleIndex {

    String getPublicationId();

    String getIssueId();

    String getPageTitle(int pageIndex);

    String getPageSubtitle(int pageIndex);

    String getPageAuthor(int pageIndex);

    String getPageDescription(int pageIndex);

    int getSectionCount();

    /**
     * Items are typed as Object, so callers cast them to whatever the implementation returns.
     */
    Object getSectionItem(int position);

    String getSectionTitleAt(int position);

    String getSectionSubtitleAt(int position);

    Uri getSectionImageUri(int position);

    Uri getSectionThumbnailUri(int position);

    /**
     * Visible indexes count only the scrubber's sections, so they cannot be used in place of
     * section positions.
     */
    int getVisibleSectionCount();

    Object getVisibleSectionItem(int visibleIndex);

    Uri getVisibleImageUri(int visibleIndex);

    /** The page a shown section starts at. */
    int getVisibleIndexOf(int visibleIndex);

    /** The sections of the issue, as the thumbnail tools list them. */
    List<IssueSection> getEmptyList();
}
