/*
 * Picks the fragment subclass for a content box from its type: issue previews, news links and
 * banners each get their own fragment, and every other type falls back to ContentBoxFragment.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import com.ralsavia.reader.model.content.IssueSource;
import com.ralsavia.reader.model.content.ContentBoxType;

/**
 * A contentbox factory
 *
 */
public class ContentBoxFactory {

    /**
     * The arguments go straight to the chosen newInstance method; a null type makes the switch
     * throw a NullPointerException.
     */
    public GenericContentBoxFragment create(ContentBoxType type,
                                            IssueSource issueSource, String contentFolderPath,
                                            int mObjectId, boolean showPremiumIcon) {
        GenericContentBoxFragment ret;
        switch (type) {
            case ISSUE_PREVIEW:
                ret = IssuePreviewFragment.newInstance(issueSource,
                        contentFolderPath, showPremiumIcon);
                break;
            case NEWSLINK:
                ret = NewsLinkContentBox.newInstance(issueSource,
                        contentFolderPath, showPremiumIcon);
                break;
            case BANNER:
                ret = BannerContentBox.newInstance(issueSource,
                        contentFolderPath, showPremiumIcon);
                break;

            // Only this default branch passes mObjectId on; the three special types are built
            // without it.
            default:
                ret = ContentBoxFragment.newInstance(issueSource,
                        contentFolderPath, mObjectId, showPremiumIcon);
                break;
        }
        return ret;
    }
}
