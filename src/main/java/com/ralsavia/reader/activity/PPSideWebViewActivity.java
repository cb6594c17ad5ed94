package com.ralsavia.reader.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.view.PPWebViewActivityRelativeLayout;

/**
 * This activity loads and renders a web page with slide animations.
 */
public class PPSideWebViewActivity extends PPWebActivity {

    public PPSideWebViewActivity() {
        this.fullScreen = false;
        this.swipeToDismiss = false;
        this.closeOnOutsideTap = false;
        this.hideStatusBar = false;
        this.overlayEnabled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
    }


    @Override
    protected WindowManager.LayoutParams adjustLayoutParams(WindowManager.LayoutParams original) {
        WindowManager.LayoutParams params = original;
        // we show the webview on the left side of the screen
        params.gravity = Gravity.LEFT;

        // if the fragment contains a negative "ppbw" parameter, we invert left/right meaning
        boolean invertLeftRight = false;
        // get the fragment
        String fragment = getIntent().getData().getFragment();
        // A negative "ppbw" value in the URI fragment moves the panel to the right side; a
        // value that is not a whole number is ignored.
        String invertLeftRightStr = PPUtilities.getQueryParameter(fragment, "ppbw");
        if (invertLeftRightStr != null) {
            try {
                int invertLeftRightValue = Integer.parseInt(invertLeftRightStr);
                if (invertLeftRightValue < 0) {
                    invertLeftRight = true;
                }
            } catch (NumberFormatException e) {
                invertLeftRight = false;
            }
        }
        if (invertLeftRight) {
            params.gravity = Gravity.RIGHT;
        }

        PPWebViewActivityRelativeLayout root = (PPWebViewActivityRelativeLayout) findViewById(R.id.web_view_container);

        // set the layout under the action bar
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
        // Pushes the panel 56dp down so it sits below the action bar.
        layoutParams.topMargin += PPApplication.dpToPx(56);

        int ralsaviaWebViewDarkOverlay;

        // The default darkening layer is black at about half opacity when the config key is
        // absent.
        ralsaviaWebViewDarkOverlay = AppConfig.getInstance().getInt("ui-panels-darkening-layer",
                Color.parseColor("#80000000"));

        root.setBackgroundColor(ralsaviaWebViewDarkOverlay);

        // the parent is set to react to click events that close the dialog
        ((ViewGroup) root.getParent()).setOnClickListener(new DismissClickListener(this));

        return params;
    }

}
