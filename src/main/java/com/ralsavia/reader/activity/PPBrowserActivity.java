package com.ralsavia.reader.activity;

/**
 * The internal browser: the url, full screen under the toolbar.
 */
public class PPBrowserActivity extends PPPanelsActivity {
}
