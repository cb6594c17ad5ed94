package com.ralsavia.reader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralsavia.reader.view.PPAdView;

/**
 * A full-page ad (the intent's url), shown once over the screen; it closes when the ad's time is
 * over.
 */
public class PPInterstitialAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        PPAdView ad = new PPAdView(this);
        root.addView(ad, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        ad.setupInterstitial(String.valueOf(getIntent().getData()), 320, 480, null, null);
    }
}
