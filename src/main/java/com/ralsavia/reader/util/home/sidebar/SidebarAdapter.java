/*
 * Builds and draws the rows of the navigation drawer list. The constructor walks the host's panel
 * sections once. It adds a header row for each section that has a value and a link row for each
 * that has a key, and it records a panel index for each added row, which getItemId returns later.
 * An optional version row ends the list. While the host has a reload pending, getCount reports one
 * more row past the entries, and getView draws it as the log-out row. getView inflates a new row
 * on every call and colors it with configuration colors read at construction.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.fragment.panels.PanelKey;
import com.ralsavia.reader.model.IssueFeed;
import com.ralsavia.reader.util.PPUtilities;

import java.util.ArrayList;
import java.util.List;

class SidebarAdapter extends BaseAdapter {
	final SidebarHost owner;
	
	/**
	 * Rows in display order, whose positions match the list positions, except for the extra
	 * log-out row, which has no entry.
	 */
	private final ArrayList<SidebarEntry> items = new ArrayList<SidebarEntry>();
	private final int itemTextColor;
	private final int itemBackgroundColor;
	private final int sectionBackgroundColor;
	private final int selectedColor;
	private final int sectionTextColor;
	
	public SidebarAdapter(SidebarHost owner, int panelsTextColor, int sidebarMode) {
		super();
		
		this.owner = owner;
		
		itemTextColor = panelsTextColor;
		itemBackgroundColor = sidebarMode;
		
		sectionBackgroundColor = owner.configuration.getColor("newsstand-sidebar-secondary-backgroundcolor", 0XFF2C2F34);
		selectedColor = owner.configuration.getColor("newsstand-sidebar-item-selectedcolor", 0xFF1F2227);
		sectionTextColor = owner.configuration.getColor("newsstand-sidebar-section-font-color", 0xFF1F2227);
		
		List<PanelKey> sections = owner.panelSource.getSections();
		
		for (PanelKey name : sections) {
			int i = sections.indexOf(name);
			// sectionIndex is the 1-based position of the section, so a link row stores its
			// 0-based section position; for three sections, the third section's link stores 2.
			int sectionIndex = i + 1;
			
			String sectionName = name.getValue();
			if(!TextUtils.isEmpty(sectionName)){
				items.add(new SidebarHeaderItem(owner, sectionName));
				// Header rows map to panel index -1.
				owner.panelSource.putPanelIndex(items.size() - 1, -1);
			}

			String panelName = name.getKey();

			IssueFeed panel = owner.panelSource.findPanelBySection(name);
			if (!TextUtils.isEmpty(panelName)) {

				String panelType = null;
				String panelUrl = null;
				
				if (panel != null) {
					panelType = panel.getSubtitle();
					panelUrl = panel.getUrl();
				}
				
				items.add(new SidebarLinkItem(owner, panelName, panelType, panelUrl));
				owner.panelSource.putPanelIndex(items.size() - 1, sectionIndex - 1);
				
				// When this link is the host's current section, its URL becomes the host's
				// sectionKey.
				if (panelName.equals(owner.getCurrentSection())) {
					owner.sectionKey = panelUrl;
				}
			}
		}
		
		// The version row is added without a putPanelIndex call, so no panel index is recorded for
		// its position.
		String version = owner.configuration.getString("newsstand-sidebar-version-string");
		if (!TextUtils.isEmpty(version)) {
			version = PPUtilities.replaceParameters(version);
			items.add(new SidebarLinkItem(owner, version, null, null));
		}
	}
	
	/**
	 * Header rows get a layout with their click listeners cleared and long-click turned off;
	 * isEnabled separately reports headers as disabled.
	 */
	private View createItemView(ViewGroup parent, boolean isHeader) {
		LayoutInflater inflater = (LayoutInflater) owner.activity2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (isHeader) {
			View view = inflater.inflate(R.layout.drawer_section_item, parent, false);
			view.setOnClickListener(null);
			view.setOnLongClickListener(null);
			view.setLongClickable(false);
			return view;
		}
		return inflater.inflate(R.layout.drawer_list_item, parent, false);
	}
	
	private void hideIcon(ImageView iconView) {
		if (iconView != null) {
			iconView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Scans every entry and returns the position of the last one whose title equals key; with no
	 * match it returns 0, the first row.
	 */
	public int indexOfItem(String key) {
		int itemPosition = 0;
		for (int i = 0; i < this.items.size(); ++i) {
			if (items.get(i).getTitle().equals(key)) {
				itemPosition = i;
			}
		}
		
		return itemPosition;
	}

	@Override public int getCount() {
		int count = 0;
		if (items != null) {
			count = items.size();
		}
		
		// The extra row is the log-out row, which getView draws after all entries.
		if (owner.reloadPending) {
			count += 1;
		}
		
		return count;
	}

	@Override public Object getItem(int arg0) {
		return null;
	}

	/**
	 * Returns the panel index that the constructor recorded for this position.
	 */
	@Override public long getItemId(int position) {
		return owner.panelSource.getPanelIndex(position);
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		ImageView iconView;

		boolean forLogout = false;
		
		if (owner.reloadPending) {
			forLogout = (position == getCount() - 1); // Last element
		}

        int textColor = forLogout ? sectionTextColor : itemTextColor;
        int backgroundColor = itemBackgroundColor;
		
		boolean isHeader = false;
		// the logout row has no backing entry
		SidebarEntry item = forLogout ? null : items.get(position);
		if (item != null) {
			isHeader = item.isHeader();
		}

		// The log-out row takes its title from a string resource rather than from an entry.
		String title = forLogout ? owner.activity2.getString(R.string.fb_log_out_message) : item.getTitle();

		LinearLayout rowView = (LinearLayout) createItemView(parent, isHeader);
		textView = (TextView) rowView.findViewById(R.id.item_text);
		textView.setText(title);
		// A text color of 0x7FFFFFFF leaves the layout's own text color in place.
		if (textColor != 0x7FFFFFFF) {
			textView.setTextColor(textColor);
		}

		// Link and log-out rows show an icon decoded from the entry's subtitle, read as a file
		// path; an empty path or a file that fails to decode hides the icon. The log-out row has
		// no entry, so its icon is always hidden.
		if (!isHeader || forLogout) {
			iconView = (ImageView) rowView.findViewById(R.id.item_icon);
			String iconPath = null;
			if (item != null) {
				iconPath = item.getSubtitle();
			}
			
			if (!TextUtils.isEmpty(iconPath) && iconView != null) {
				Bitmap iconBitmap = BitmapFactory.decodeFile(iconPath);
				if (iconBitmap != null) {
					iconView.setImageBitmap(iconBitmap);
				}
				else {
					hideIcon(iconView);
				}
			}
			else {
				hideIcon(iconView);
			}
		}

		// The selected position overrides the item background, but headers always keep the section
		// background.
		if (position == owner.selectedPosition) {
			backgroundColor = selectedColor;
		}
        rowView.setBackgroundColor(isHeader ? sectionBackgroundColor : backgroundColor);

		// The tag is null for the log-out row.
		rowView.setTag(item);
		
		return rowView;
	}

	/**
	 * Headers are disabled; positions past the entries, such as the log-out row, fall through to
	 * the base adapter's rule.
	 */
	@Override public boolean isEnabled(int position) {
		SidebarEntry item = position < items.size() ? items.get(position) : null;
		return (item == null || !item.isHeader()) && super.isEnabled(position);
	}
}
