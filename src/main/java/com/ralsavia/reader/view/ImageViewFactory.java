/*
 * Supplies each child view a ViewSwitcher asks for through makeView. Each one is a new ImageView
 * that fills its FrameLayout parent, stretches its image to the full bounds with FIT_XY regardless
 * of aspect ratio, and has a fully transparent background.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

public class ImageViewFactory implements ViewSwitcher.ViewFactory {
	
	// ----------------------------------------------
	// Fields
	// ----------------------------------------------
	
	private final Context context;
	
	// ----------------------------------------------
	// Constructor
	// ----------------------------------------------
	
	public ImageViewFactory(Context context) {
		this.context = context;
	}
	
	// ----------------------------------------------
	// Implementation - ViewFactory
	// ----------------------------------------------

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new FrameLayout.LayoutParams
			(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		imageView.setBackgroundColor(0x00000000);
		
		return imageView;
	}

}
