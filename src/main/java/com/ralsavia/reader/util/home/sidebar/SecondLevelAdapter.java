/*
 * Supplies the second-level navigation list from a list of SectionItem panels. setPanels drops
 * panels with an empty title and recomputes five colors from AppConfig. onCreateViewHolder paints
 * each new row with those colors, and onBindViewHolder fills in the title and an upper-cased
 * section header, hiding the header when the item has none. Clicks reach the SidebarUrlListener
 * through SecondLevelViewHolder. setPanels itself does not notify the RecyclerView, and colors are
 * applied only when a holder is created.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.fragment.panels.SectionItem;
import com.ralsavia.reader.model.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * This object is used to manage the items in the second level of the
 * navigation, it's actually an adapter implemented with the new ListView components (RecyclerView).
 */
public class SecondLevelAdapter extends RecyclerView.Adapter<SecondLevelViewHolder> {
    /**
     * Background and text colors come from the configuration; the other three are derived from
     * them in applyColors.
     */
    private int backgroundColor;
    private int textColor;
    private int secondaryBackgroundColor;
    private int secondaryTextColor;
    private int dividerColor;
    /**
     * The same list object that was passed to setPanels, with empty-title entries removed in
     * place.
     */
    private List<SectionItem> items;
    private final SidebarUrlListener listener;

    public SecondLevelAdapter(List<SectionItem> panels,
                              SidebarUrlListener sidebarUrlListener) {
        listener = sidebarUrlListener;
        setPanels(panels);
    }

    /**
     * Computes the colors to use in the sidebar based on the app configuration
     */
    private void applyColors(AppConfig configuration) {
        // Shared buffer: each colorToHSV call overwrites all three components before they are
        // used.
        float[] hsv = new float[3];
        backgroundColor = configuration.getInt(
                "ui-application-navigation-background-color", Color.BLACK);
        textColor = configuration.getInt(
                "ui-application-navigation-tint-color", Color.WHITE);
        Color.colorToHSV(backgroundColor, hsv);
        // Darkens the background by 2% while keeping its hue and saturation; for example, a value
        // of 0.5 becomes 0.49.
        hsv[2] *= 0.98f; // value component
        secondaryBackgroundColor = Color.HSVToColor(hsv); //darken the color scheme background color
        Color.colorToHSV(textColor, hsv);
        // Maps the text color's value v to 0.5 + 0.8v with the same hue and saturation; for
        // example, v = 0 gives 0.5 and v = 0.25 gives 0.7.
        hsv[2] = 0.5f + hsv[2] * 0.8f;
        secondaryTextColor = Color.HSVToColor(hsv);
        Color.colorToHSV(textColor, hsv);
        // Same mapping with a 0.7 offset, so for any v the divider is 0.2 brighter in value than
        // the secondary text; for example, v = 0 gives 0.7.
        hsv[2] = 0.7f + hsv[2] * 0.8f;
        dividerColor = Color.HSVToColor(hsv);
    }

    /**
     * Loads a new list of panels in the adapter
     */
    private void loadPanels(List<SectionItem> panels, AppConfig configuration) {
        // Both steps run on every setPanels call, including the one made by the constructor.
        items = removeEmptyPanels(panels);
        applyColors(configuration);
    }

    /**
     * Removes the empty panels from the list
     */
    private List<SectionItem> removeEmptyPanels(List<SectionItem> panels) {
        // Empty panels are collected first and removed afterwards, because removing during the
        // for-each loop would throw ConcurrentModificationException.
        List<SectionItem> panelsToRemove = new ArrayList<SectionItem>();
        for (SectionItem panel : panels) {
            // The test is on the title: a null or empty title drops the panel.
            final String panelUrl = panel.getTitle();
            if (TextUtils.isEmpty(panelUrl)) {
                panelsToRemove.add(panel);
            }
        }

        for (SectionItem emptyPanel : panelsToRemove) {
            // This changes the caller's list in place, so the list passed to setPanels must be
            // modifiable.
            panels.remove(emptyPanel);
        }
        return panels;
    }

    /**
     * Creates the row layout for the second level items
     */
    @Override
    public SecondLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.second_level_list_item, parent, false);
        SecondLevelViewHolder holder = new SecondLevelViewHolder(view, listener);

        TextView titleView = holder.titleView;
        TextView sectionView = holder.sectionView;
        View dividerView = holder.dividerView;
        titleView.setBackgroundColor(backgroundColor);
        titleView.setTextColor(textColor);
        sectionView.setBackgroundColor(secondaryBackgroundColor);
        sectionView.setTextColor(secondaryTextColor);
        dividerView.setBackgroundColor(dividerColor);
        return holder;
    }

    @Override
    public void onBindViewHolder(SecondLevelViewHolder holder, int position) {
        final SectionItem panel = items.get(position);
        final String panelTitle = panel.getTitle();
        final String sectionTitle = panel.getSectionTitle();

        TextView titleView = holder.titleView;
        TextView sectionView = holder.sectionView;
        // Rows are recycled, so both branches set visibility and text; for example, a row reused
        // from an item with a header must hide that header for an item without one.
        if (TextUtils.isEmpty(sectionTitle)) {
            sectionView.setVisibility(View.GONE);
            sectionView.setText("");
        } else {
            sectionView.setVisibility(View.VISIBLE);
            // toUpperCase() uses the device's default locale.
            sectionView.setText(sectionTitle.toUpperCase());
        }

        titleView.setText(panelTitle);
        // The holder stores the item so its click handler opens this position's URL rather than
        // that of an earlier binding.
        holder.setPanel(panel);
    }

    /**
     * Sets the list of panels to handle
     */
    public void setPanels(List<SectionItem> panels) {
        loadPanels(panels, AppConfig.getInstance());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs are the items' hash codes, so two items with the same hash code share an ID.
        return items.get(position).hashCode();
    }
}
