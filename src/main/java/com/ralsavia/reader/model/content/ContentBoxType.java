/*
 * IssueSourceList upper-cases an item's type attribute to pick one of these, and uses ISSUE when
 * the attribute is missing.
 */
package com.ralsavia.reader.model.content;

/**
 * The kinds of box a native panel shows.
 */
public enum ContentBoxType {
    ISSUE,
    ISSUE_PREVIEW,
    NEWSLINK,
    ARTICLE,
    GALLERY,
    VIDEO,
    BANNER,
    PLACEHOLDER
}
