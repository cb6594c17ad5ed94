/*
 * Holds one queued image load: the source URL, a cache key, an associated Issue and the callback
 * to notify. Equals is not overridden, so the queue's contains check compares identity, and two
 * requests with the same URL are separate entries.
 */
package com.ralsavia.reader.util.image;

import com.ralsavia.reader.model.issue.Issue;

class ImageRequest {
    private final String url;
    private final String key;
    private final ImageCallback callback;
    private final Issue article;

    ImageRequest(String url, String key, Issue article, ImageCallback callback) {
        this.url = url;
        this.key = key;
        this.callback = callback;
        this.article = article;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public Issue getArticle() {
        return article;
    }

    public ImageCallback getCallback() {
        return callback;
    }
}
