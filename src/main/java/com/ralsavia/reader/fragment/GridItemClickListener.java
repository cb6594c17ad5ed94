/*
 * Sends a tap on a grid thumbnail to the owner's navigator, using the item position directly as
 * the page index.
 */
package com.ralsavia.reader.fragment;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final GridThumbnailsFragment owner;

    GridItemClickListener(final GridThumbnailsFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        owner.navigator.goToPage(position, true);
    }
}
