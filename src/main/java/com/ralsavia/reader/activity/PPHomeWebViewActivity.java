package com.ralsavia.reader.activity;

/**
 * The home as a web page (the legacy navigation): the home folder's page, full screen.
 */
public class PPHomeWebViewActivity extends PPWebActivity {
}
