/*
 * Supplies Gallery cells that each show the title of one IssueSection from a fixed list. A label
 * is inflated, theme-colored and given a ViewHolder tag only the first time. Recycled views are
 * reached through that tag, and only their text is replaced.
 */
package com.ralsavia.reader.activity.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.IssueSection;
import com.ralsavia.reader.util.ThemeColors;
import com.ralsavia.reader.view.PPTextView;

import java.util.List;

/**
 * A gallery adapter showing a text label for each issue section.
 */
public class ThumbnailAdapter extends BaseAdapter {

    /**
     * The list is held as given and not copied, so changes to it show up in getCount and getView.
     */
    private final List<IssueSection> issues;
    private final Activity activity;
    private final ThemeColors colors;

    /**
     * Creates a new {@link ThumbnailAdapter}.
     * @param issues The items to use in the adapter.
     * @param activity The host activity.
     * @param colors The current {@link ThemeColors}
     */
    public ThumbnailAdapter(final List<IssueSection> issues, final Activity activity,
            final ThemeColors colors) {
        this.issues = issues;
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return issues.size();
    }

    @Override
    public Object getItem(final int position) {
        return issues.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id comes from the section's hashCode, so two sections with equal hashes share an id.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PPTextView view;
        // Only views created below carry a ViewHolder in their tag, so any convertView passed back
        // here has one.
        if (null != convertView) {
            view = ((ViewHolder) convertView.getTag()).label;
        } else {
            final ViewHolder holder = new ViewHolder();
            view = (PPTextView) activity.getLayoutInflater().inflate(
                    R.layout.reader_section_label, parent, false);

            // The theme color is applied once, at inflation; recycled labels keep it.
            colors.applyTextColor(activity.getResources(), "ui-panels-text",
                    R.color.panels_text, view);

            // Gallery.LayoutParams wrapping both dimensions lets each label take its text's own
            // width.
            view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.label = view;
            view.setTag(holder);
        }
        // The text is set on both new and recycled labels, so a reused label never keeps an
        // earlier title.
        view.setText(issues.get(position).getTitle());
        return view;
    }
}
