/*
 * Pager adapter that makes one ContentStackView per section on demand and clears it when the pager
 * drops it. Scrolling is deferred: scrollToFraction only stores an index and a fraction, and
 * setPrimaryItem applies them to the next page that becomes primary, then resets the index. The
 * orientation and touch listener are held here and given to each new page; setListener also
 * updates pages already in the pager.
 */
package com.ralsavia.reader.activity.folioreader.adapters;

import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralsavia.reader.model.overlay.FolioData;
import com.ralsavia.reader.view.folio.ContentStackView;
import com.ralsavia.reader.view.folio.PPFolioViewPager;

/**
 * The folio's content stacks as the pages of the reader's pager. Every refresh builds the pages
 * again, so a stack that finished loading shows its content.
 */
public class FolioAdapter extends PagerAdapter {

    private final FolioData publication;
    private final PPFolioViewPager pager;
    private int orientation;
    private View.OnTouchListener listener;
    /** The asset and fraction the page shown next scrolls to; index -1 for none. */
    private int pendingIndex = -1;
    private float pendingFraction;

    public FolioAdapter(FolioData publication, int orientation, PPFolioViewPager pager) {
        this.publication = publication;
        this.orientation = orientation;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        return publication.getSections().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The landscape flag is read when the page is created, so a page built before
        // setOrientation keeps its old layout until the pager rebuilds it.
        ContentStackView page = new ContentStackView(container.getContext(), publication.getSections().get(position),
                orientation == Configuration.ORIENTATION_LANDSCAPE,
                container.getResources().getDisplayMetrics().widthPixels, pager);
        page.setTouchListener(listener);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ContentStackView) object).clear();
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that every page is stale, so notifyDataSetChanged destroys
        // and rebuilds all pages instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem is called again and again during layout; resetting the index to -1 makes
        // the pending scroll apply only once. For example, scrollToFraction(3, 0.5f) followed by a
        // page change scrolls the new page to asset 3, at half its height.
        if (pendingIndex >= 0) {
            ((ContentStackView) object).scrollToFraction(pendingIndex, pendingFraction);
            pendingIndex = -1;
        }
    }

    public void setListener(View.OnTouchListener listener) {
        this.listener = listener;
        // Pages already attached are updated here directly, because instantiateItem only gives the
        // listener to pages made after this call.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ContentStackView) {
                ((ContentStackView) pager.getChildAt(i)).setTouchListener(listener);
            }
        }
    }

    /** The page shown next scrolls to the asset at the index, and the fraction of its height. */
    public void scrollToFraction(int index, float fraction) {
        pendingIndex = index;
        pendingFraction = fraction;
    }

    /** The page shown next scrolls to its asset at the index. */
    public void setCurrentPage(int index) {
        scrollToFraction(index, 0);
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // The new orientation takes effect by rebuilding every page through POSITION_NONE.
        notifyDataSetChanged();
    }
}
