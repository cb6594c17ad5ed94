package com.ralsavia.reader.fragment.panels.androidnative.content;

/**
 * Parent fragment of a content box; without it the box does not prefetch its content.
 *
 */
public interface ContentBoxParent {

}
