package com.ralsavia.reader.activity;

/**
 * An html issue, full screen.
 */
public class PPIssueWebViewActivity extends PPWebActivity {
}
