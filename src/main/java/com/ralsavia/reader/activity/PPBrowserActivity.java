package com.ralsavia.reader.activity;

import com.ralsavia.reader.model.AppConfig;

/**
 * The internal browser: the url, full screen under the toolbar.
 */
public class PPBrowserActivity extends PPHomeActivity {

    @Override
    protected void setupContent(AppConfig config) {
        showPage(getIntent().getData());
    }
}
