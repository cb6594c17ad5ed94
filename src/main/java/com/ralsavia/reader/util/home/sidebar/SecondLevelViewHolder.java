/*
 * Holds the title, section header and divider views of one second-level row and remembers which
 * SectionItem the row shows. Only the title view listens for clicks, and a click passes that
 * item's URL to the SidebarUrlListener.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.fragment.panels.SectionItem;

public class SecondLevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView titleView;
    public TextView sectionView;
    public View dividerView;
    private final SidebarUrlListener listener;
    private SectionItem panel;

    public SecondLevelViewHolder(View itemView, SidebarUrlListener sidebarUrlListener) {
        super(itemView);
        listener = sidebarUrlListener;
        titleView = (TextView) itemView.findViewById(R.id.second_level_item_name);
        sectionView = (TextView) itemView.findViewById(R.id.second_level_section_name);
        dividerView = itemView.findViewById(R.id.second_level_divider);
        titleView.setOnClickListener(this);
    }

    public void setPanel(SectionItem panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // setPanel must have run before a click; onBindViewHolder calls it for every bound row.
        listener.openUrl(this.panel.getUrl());
    }
}
