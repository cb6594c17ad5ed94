/*
 * Maps a tap in the section gallery to the section at that position in the list the adapter was
 * built from, then has the activity's navigator jump to that section's page number minus one.
 */
package com.ralsavia.reader.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.model.IssueSection;

import java.util.List;

class SectionClickListener implements AdapterView.OnItemClickListener {

    final BaseSectionFragment owner;
    final List items;

    SectionClickListener(final BaseSectionFragment owner, final List items) {
        this.owner = owner;
        this.items = items;
    }



    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        IssueSection section = (IssueSection) items.get(position);

        ((PPReaderActivity) owner.getActivity()).getNavigator().goToPage(section.getPageNumber() - 1, true);
    }
}
