/*
 * Reacts only to page selection, updating the tour activity's title, skip button and bullets
 * through its package-visible fields; the scroll callbacks do nothing.
 */
package com.ralsavia.reader.activity.tourhelp;

import android.support.v4.view.ViewPager;

/**
* Updates the title text, the skip button and the bullets
* indicator when the selected page changes
* 
*/
class TourPageChangeListener implements ViewPager.OnPageChangeListener {

	final PPTourHelpActivity activity;

	TourPageChangeListener(PPTourHelpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		if (position < PPTourHelpActivity.pageTitles.length) {
			activity.titleView.setText(PPTourHelpActivity.pageTitles[position]);
		} else {
			activity.titleView.setText(" ");
		}
		// Every page except the last keeps the skip style. With pageCount 3, positions 0 and 1
		// show the skip label, and position 2 gets the closing label and the last-button drawable.
		if(position < activity.pageCount - 1){
			activity.skipButton.setText("SALTA INTRODUZIONE");
			activity.skipButton.setBackgroundDrawable(activity.buttonDrawable);
		}else{
			activity.skipButton.setText("E' TUTTO, BUONA LETTURA!");
			activity.skipButton.setBackgroundDrawable(activity.lastButtonDrawable);
		}

		activity.bulletsIndicator.selectBullet(position);
	}

}
