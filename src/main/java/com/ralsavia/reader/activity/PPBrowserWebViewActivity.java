package com.ralsavia.reader.activity;

/**
 * The internal browser on tablets outside the home navigation: the url, full screen.
 */
public class PPBrowserWebViewActivity extends PPWebActivity {
}
