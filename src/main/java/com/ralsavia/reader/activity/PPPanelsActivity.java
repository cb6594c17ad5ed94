package com.ralsavia.reader.activity;

import com.ralsavia.reader.model.AppConfig;

/**
 * A newsstand panel opened by its url, on its own screen; the screens that extend it show their
 * url the same way.
 */
public class PPPanelsActivity extends PPHomeActivity {

    @Override
    protected void setupContent(AppConfig config) {
        showPage(getIntent().getData());
    }
}
