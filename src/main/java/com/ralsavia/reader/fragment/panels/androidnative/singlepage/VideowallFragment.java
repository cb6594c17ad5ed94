/*
 * Configures the single-page panel as a video wall: six containers on tablets and four on phones,
 * a black background, no placeholders and a section that is always enabled. The banner goes to the
 * last container in landscape and to the next-to-last in portrait. Only the first tablet container
 * uses the large box layout.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import android.content.res.Configuration;
import android.graphics.Color;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.DisplayType;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.IssueFeed;

import java.util.List;

public class VideowallFragment extends SinglePageFragment {

	/**
	 * Holds the one id that VideowallIdList adds.
	 */
	public static final List<String> videowallIds = new VideowallIdList();
	private final int[] tabletElementIds = {
			R.id.panel_uO4x_page_element_1,
			R.id.panel_uO4x_page_element_2,
			R.id.panel_uO4x_page_element_3,
			R.id.panel_uO4x_page_element_4,
			R.id.panel_uO4x_page_element_5,
			R.id.panel_uO4x_page_element_6,
	};

	private final int[] phoneElementIds = {
			R.id.panel_uO4x_page_element_1,
			R.id.panel_uO4x_page_element_2,
			R.id.panel_uO4x_page_element_3,
			R.id.panel_uO4x_page_element_4
	};

	public static VideowallFragment newInstance(IssueFeed mFeed, int panelIndex, boolean landscape) {

		final VideowallFragment fragment = new VideowallFragment();
		putPanelArguments(mFeed, panelIndex, landscape, fragment);
		return fragment;
	}

	@Override
	protected int getBackgroundColor2() {
		return Color.BLACK;
	}

	@Override
	protected boolean isSectionEnabled() {
		return true;
	}

	@Override
	protected int getPanelLayoutId() {
		// Returns an index into getContainerIds: phone landscape gives 4 - 1 = 3, the fourth
		// container, and phone portrait gives 4 - 2 = 2, the third.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return getContainerIds().length - 1;
		}
		else {
			return getContainerIds().length - 2;
		}
	}

	@Override
	protected boolean hasPlaceholder() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.panel_uo4x;
	}

	@Override
	protected int[] getContainerIds() {
		return PPApplication.getDisplayType() == DisplayType.DISPLAY_TABLET ? tabletElementIds : phoneElementIds;
	}

	/**
	 * Returns a box layout resource id, not a position, for the given container.
	 */
	@Override
	public int getBoxIndex(int containerId) {
		if (PPApplication.getDisplayType() == DisplayType.DISPLAY_TABLET && containerId == R.id.panel_uO4x_page_element_1) {
			return R.layout.content_box_uo4x_large;
		}
		return R.layout.content_box_generic_uo4x;
	}
}
