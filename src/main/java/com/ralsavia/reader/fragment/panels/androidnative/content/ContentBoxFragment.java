/*
 * Renders one content box: an image loaded through the base class, a title, an uppercase caption
 * and a gallery or video badge. newInstance passes the source, orientation, layout id and
 * single-page flag to setupFragment. onCreateView inflates the layout whose resource id comes from
 * getPosition and fills it in setupTouch. A global-layout listener kept in the image view's tag is
 * removed before the bitmap is applied and again when the view is destroyed.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Refreshable;
import com.ralsavia.reader.model.content.IssueSource;
import com.ralsavia.reader.model.content.ContentBoxType;
import com.ralsavia.reader.view.PPTextView2;

import java.io.File;

public class ContentBoxFragment extends GenericContentBoxFragment {
	
	public static ContentBoxFragment newInstance(IssueSource mSource, String orientation, int layoutId, boolean isSinglePage) {

		ContentBoxFragment b = new ContentBoxFragment();
		setupFragment(mSource, orientation, b, layoutId, isSinglePage);
		return b;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The resource id returned by getPosition is inflated, and the result is cast to
		// FrameLayout.
		FrameLayout r = (FrameLayout) inflater.inflate(getPosition(), container, false);
		// set up the content box views
		setupTouch(r);
		return r;
	}
	
	@Override
	protected void setupTouch(ViewGroup root) {
		super.setupTouch(root);
		
		ImageView imageView = (ImageView) root.findViewById(R.id.content_box_image);
		String align = getImageAlign();
		if (imageView != null) {
			// remove layout listener
			removeLayoutListener(imageView);
			// load bitmap
			applyBitmapTo(imageView, align);

			// check if it is opening the issue
			String url = getClickUrl();
			if(!TextUtils.isEmpty(url) && url.contains("ralsavia://openlastissue")) {
				// scale type and padding
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				int padding = PPApplication.dpToPx(2);
				imageView.setPadding(padding,padding,padding,padding);	
			}			
		}
		// setup text
		PPTextView2 lblTitle = (PPTextView2) root.findViewById(R.id.content_box_title);
		PPTextView2 lblCaption = (PPTextView2) root.findViewById(R.id.content_box_caption);
		if (lblTitle != null) {
			lblTitle.setText(getTitle());
		}
		if (lblCaption != null) {
			// An empty caption leaves the label's visibility as the layout sets it; the label is
			// made visible only for non-empty text.
			String caption = getCaption().toUpperCase();
			if (!TextUtils.isEmpty(caption)) {
				lblCaption.setVisibility(View.VISIBLE);
				lblCaption.setText(caption);
			}
		}
		// manage icon
		ContentBoxType type = getType();
		// Only GALLERY and VIDEO get an asset badge; every other type leaves the icon view
		// untouched.
		switch (type) {
		case GALLERY:
			setAssetImage(root, "ui-reader-gallery-icon.png", R.id.content_box_icon);
			break;
		case VIDEO:
			setAssetImage(root, "ui-reader-video-icon.png", R.id.content_box_icon);
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// remove layout listener
		View root = getView();
		// The root is read before super.onDestroyView runs.
		View iv = root.findViewById(R.id.content_box_image);
		if (iv != null) {
			removeLayoutListener(iv);
		}
		
		super.onDestroyView();
	}

	@Override
	protected void loadBitmap(Resources res, File f, boolean useTransition, Refreshable refreshable) {
		// always load with the transition on
		super.loadBitmap(res, f, true, refreshable);
	}
	
	@SuppressWarnings("deprecation")
	private void removeLayoutListener(View root) {

		// clear listener
		final ViewTreeObserver viewTreeObserver = root.getViewTreeObserver(); 
		// Only a global-layout listener stored in the tag is removed; any other tag value is
		// ignored.
		Object oGL = root.getTag(); 
		if (oGL != null && oGL instanceof ViewTreeObserver.OnGlobalLayoutListener) {
			ViewTreeObserver.OnGlobalLayoutListener o = (ViewTreeObserver.OnGlobalLayoutListener) oGL;
			viewTreeObserver.removeGlobalOnLayoutListener(o); 
		}
	}

}
