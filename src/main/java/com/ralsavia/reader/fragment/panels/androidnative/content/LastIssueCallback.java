/*
 * Receives the downloaded latest-issue feed and passes the file to the owner for guid parsing;
 * errors only go to the base ImageCallback handling.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import java.io.File;

import com.ralsavia.reader.util.image.ImageCallback;

class LastIssueCallback extends ImageCallback {
    final GenericContentBoxFragment owner;

    LastIssueCallback(GenericContentBoxFragment genericContentBoxFragment) {
        owner = genericContentBoxFragment;
    }

    @Override
    public void onFileLoaded(final String url, final File imageFile) {
        owner.parseFeedFile(imageFile); // will parse xml feed to grab last issue's guid
    }

    @Override
    public void onError(final String url, final Exception ex) {
        super.onError(url, ex);
    }
}
