package com.ralsavia.reader.activity;

/**
 * A header link on tablets outside the home navigation: the url, full screen.
 */
public class PPHeaderWebViewActivity extends PPWebActivity {
}
