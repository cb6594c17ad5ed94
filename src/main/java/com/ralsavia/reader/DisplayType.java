package com.ralsavia.reader;

/**
 * Display types: phone or tablet.
 */
public enum DisplayType {
  DISPLAY_PHONE,
  DISPLAY_TABLET
}
