package com.ralsavia.reader.util;

/**
 * How the app is laid out: the native newsstand home with its sidebar (HOME8) or the html home
 * of older configurations (LEGACY).
 */
public enum LayoutMode {
    HOME8,
    LEGACY
}
