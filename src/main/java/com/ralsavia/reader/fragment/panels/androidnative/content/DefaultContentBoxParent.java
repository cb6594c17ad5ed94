package com.ralsavia.reader.fragment.panels.androidnative.content;

/**
 * Stub implementation for ContentBoxParent
 *
 */
public class DefaultContentBoxParent implements ContentBoxParent {

}
