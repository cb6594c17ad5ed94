package com.ralsavia.reader.activity;

/**
 * A page under the header toolbar (a header link, or the upgrade page when an upgrade is enforced).
 */
public class PPHeaderActivity extends PPBrowserActivity {
}
