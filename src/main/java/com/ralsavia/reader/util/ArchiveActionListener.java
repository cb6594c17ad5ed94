package com.ralsavia.reader.util;

import android.content.Context;

import com.ralsavia.reader.PPApplication;

/**
 * What happens to an issue link once its authorization is known: an authorized issue is opened
 * at a page; otherwise the url is handled (and the paywall shown).
 */
public interface ArchiveActionListener {

    void openIssue(Context context, String publicationId, String issueId, int page);

    void handleUrl(PPApplication application, Context context, String url);
}
