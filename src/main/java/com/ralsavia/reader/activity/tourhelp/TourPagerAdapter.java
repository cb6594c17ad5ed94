/*
 * Supplies one ImageView per tour page, loading tour-help-N plus the suffix and .png from the home
 * folder's assets, where N is the page position plus one. Views are added to the container when
 * created and removed when destroyed, and each view is its own page key.
 */
package com.ralsavia.reader.activity.tourhelp;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.imaging.MenuIconLoader;

public class TourPagerAdapter extends PagerAdapter {

	private Context context;
	private String suffix;
	private int count;

	public TourPagerAdapter(Context context, String suffix, int count) {
		this.context = context;
		this.suffix = suffix;
		this.count = count;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast holds because every key passed back here was returned by instantiateItem as an
		// ImageView.
		container.removeView((ImageView) object);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tourHelp = PPUtilities.getHomeFolderPath() + String.format("/assets/tour-help-%d%s.png", position + 1, suffix);
		BitmapDrawable tourHelpImageBitmap = new MenuIconLoader(context.getResources()).loadDrawable(tourHelp, 600);
		ImageView viewPageItem = new ImageView(PPApplication.getInstance());
		viewPageItem.setImageDrawable(tourHelpImageBitmap);
		// Now we add the ImageView item to the ViewPager
		container.addView(viewPageItem);
		return viewPageItem;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view itself as the page
		// key.
		return view == object;
	}

}
