package com.ralsavia.reader.activity;

import android.net.Uri;
import android.os.Bundle;

import com.ralsavia.reader.PPApplication;

/**
 * The home as a web page (the legacy navigation): the url it is opened with, else the home
 * folder's page, full screen.
 */
public class PPHomeWebViewActivity extends PPWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getData() == null) {
            getIntent().setData(Uri.parse(PPApplication.getBaseUrl() + "index.html"));
        }
        super.onCreate(savedInstanceState);
    }
}
