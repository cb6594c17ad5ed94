package com.ralsavia.reader.util;

/**
 * What a bitmap request is made for.
 */
public interface RequestListener {
}
