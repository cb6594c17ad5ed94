package com.ralsavia.reader.activity;

import com.ralsavia.reader.model.AppConfig;

/**
 * A page under the header toolbar (a header link, or the upgrade page when an upgrade is enforced).
 */
public class PPHeaderActivity extends PPHomeActivity {

    @Override
    protected void setupContent(AppConfig config) {
        showPage(getIntent().getData());
    }
}
