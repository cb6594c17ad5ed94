package com.ralsavia.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsavia.reader.fragment.panels.androidnative.intro.IntroPanelFragment;
import com.ralsavia.reader.model.IssueFeed;

/**
 * The intro of the configuration (intro-content-url) as its panel, full screen; closing it lets
 * the splash sequence go on.
 */
public class PPIntroActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String url = String.valueOf(getIntent().getData());
            IssueFeed intro = new IssueFeed("", "", url, url, "", null, 0, 0);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, IntroPanelFragment.newInstance(intro, 0, false)).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Only a screen that closes lets the sequence go on; one rebuilt for a rotation stays.
        if (isFinishing()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("com.ralsavia.reader.app.PPSplashStateContextWrapper.closeIntro"));
        }
        super.onDestroy();
    }
}
