/*
 * Shows the first-run tour: a pager of help images read from the home folder's assets, a title per
 * page, page bullets and a skip button. The page count comes from probing numbered image files,
 * with a phone suffix on phones, and that suffix and count feed the pager adapter, the bullets and
 * the page-change listener. Local broadcasts announce the tour as loaded on create and closed on
 * destroy, and each pause stores a preference flag saying the tour was shown.
 */
package com.ralsavia.reader.activity.tourhelp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.DisplayType;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.imaging.MenuIconLoader;
import com.ralsavia.reader.view.PPBulletsIndicatorLayout;

import java.io.File;

public class PPTourHelpActivity extends FragmentActivity {

	/**
	 * Holds titles for the first pages only; later pages get a blank title from the page-change
	 * listener.
	 */
	static final String[] pageTitles = {
		"Scopri Lettura Plus!",
		"Naviga l'edizione digitale"
	};

	private int backgroundColor;
	private int titleColor;
	TextView titleView;
	private ViewPager pager;
	PPBulletsIndicatorLayout bulletsIndicator;
	Button skipButton;
	Drawable buttonDrawable;
	Drawable lastButtonDrawable;
	int pageCount = 0;
	private String suffix = "";
	
	public static int countTourPages() {
		int result = 0;
		String suffix = deviceSuffix();
		int i = 0;
		// Probing continues only while the previous file was found. With files 1 and 2 present and
		// 3 missing, result becomes 1, then 2, then i reaches 3, the loop stops, and the method
		// returns 2. A missing first file returns 0.
		while (i==result) {
			String tourHelp = PPUtilities.getHomeFolderPath()+String.format("/assets/tour-help-%d%s.png",i+1,suffix);
			File tourHelpImage = new File(tourHelp);
			if (tourHelpImage.exists()) {
				result = i + 1;
			}
			i++;
		}

		return result;
	}

	private void lockPortrait() {
		if (PPApplication.getDisplayType() == DisplayType.DISPLAY_PHONE) {
			// Lock orientation on phones
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
		}
	}
	
	private void setupViews() {
		overridePendingTransition(R.anim.web_view_fade_in, R.anim.splashcreen_fade_out);

		//Colors
		backgroundColor = getResources().getColor(R.color.tourhelp_background);
		titleColor = getResources().getColor(R.color.tourhelp_tv_top_text);

		// Buttons
		buttonDrawable = getResources().getDrawable(R.drawable.tour_help_button);
		lastButtonDrawable = getResources().getDrawable(R.drawable.tour_help_button_last);

		setContentView(R.layout.tour_help);

		View container = findViewById(android.R.id.content);
		container.setBackgroundColor(backgroundColor);

		// Suffix and count must be ready before the adapter and bullets below are built from them.
		suffix = deviceSuffix();
		pageCount = countTourPages();

		// Header image
		MenuIconLoader mFolioIconLoader = new MenuIconLoader(getResources());
		BitmapDrawable logoBitmap = mFolioIconLoader.loadDrawable(PPUtilities.getHomeFolderPath() + "/assets/tour-help-header.png", 24);

		ImageView logo = (ImageView) findViewById(R.id.iv_tourhelp_header);
		logo.setImageDrawable(logoBitmap);

		titleView = (TextView) findViewById(R.id.tv_tourhelp_top);
		titleView.setTextColor(titleColor);
		titleView.setText(pageTitles[0]);

		pager = (ViewPager) findViewById(R.id.vp_tourhelp_content);
		pager.setAdapter(new TourPagerAdapter(this, suffix, pageCount));
		// The listener reads titleView, skipButton, both button drawables, bulletsIndicator and
		// pageCount straight from this activity, so these fields must be set before the user can
		// change page.
		pager.setOnPageChangeListener(new TourPageChangeListener(this));

		bulletsIndicator = (PPBulletsIndicatorLayout) findViewById(R.id.ll_tourhelp_pages_indicators);
		bulletsIndicator.setBullets(pageCount);

		skipButton = (Button) findViewById(R.id.btn_tourhelp);
		skipButton.setBackgroundDrawable(buttonDrawable);
		skipButton.setText("SALTA INTRODUZIONE");
		skipButton.setOnClickListener(new SkipClickListener(this));
	}

	//Helper methods
	private static String deviceSuffix() {
		PPApplication.getInstance();
		// Phones use the -phone image variants, for example tour-help-1-phone.png; other display
		// types use no suffix.
		return PPApplication.getDisplayType() == DisplayType.DISPLAY_PHONE ? "-phone":"";
	}

	//Overridden Methods
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lockPortrait();
		setupViews();
		Intent intent = new Intent("com.ralsavia.reader.app.PPSplashStateContextWrapper.tourHelpLoaded");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		Intent intent = new Intent("com.ralsavia.reader.app.PPSplashStateContextWrapper.closeTourHelp");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences prefs = getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Written on every pause, so the flag is set even when the user leaves by switching away
		// rather than by finishing the tour.
		editor.putBoolean("tourhelp_showed", true);
		editor.commit();
	}

}
