/*
 * Caches panel fragments by pager position in a SparseArray and builds missing ones from the
 * HomePanelFactory. updateFragment inserts a web panel and moves the fragment at that position up
 * one slot; release moves it back. The count is re-read from the factory only in the constructor
 * and notifyDataSetChanged. setNotifying decides whether destroyItem drops cached fragments.
 */
package com.ralsavia.reader.view;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralsavia.reader.fragment.panels.HomePanelFactory;
import com.ralsavia.reader.fragment.panels.PanelFragment;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;
import com.ralsavia.reader.model.selection.SelectableItem;
import com.ralsavia.reader.util.home.HomeItemProvider;

public class PanelPagerAdapter
    implements HomeItemProvider {
    private final HomePanelFactory panelFactory;

    public PanelPagerAdapter(HomePanelFactory panelFactory) {
        this.panelFactory = panelFactory;
        count = panelFactory.getPanelCount();
    };

    final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    // ----------------------------------------------
    // Fields
    // ----------------------------------------------

    private boolean retainInstances;
    private int currentPosition;
    // The panel count the pager was last told of.
    private int count;

    // ----------------------------------------------
    // Implementation - HomeItemProvider
    // ----------------------------------------------

    @Override
    public void setNotifying(boolean keepInstances) {
        retainInstances = keepInstances;
    }

    @Override
    public int getPanelPosition(PanelFragment panel) {
        // indexOfValue compares by reference and gives -1 for a panel that is not cached; that -1
        // is returned as is, otherwise the array index is turned into its position key.
        int index = fragments.indexOfValue(panel);
        if (index >= 0) {
            index = fragments.keyAt(index);
        }
        return index;
    }

    @Override
    public void updateFragment(WebPanelFragment panel, int position) {
        // Inserting at 3 while fragment A is cached there moves A to 4 and puts the panel at 3;
        // the factory receives the same insertion.
        Fragment existingFragment = fragments.get(position);
        if (existingFragment != null) {
            fragments.remove(position);
            fragments.put(position + 1, existingFragment);
        }
        fragments.put(position, panel);
        panelFactory.addPanel(panel, position);
        // Remembered so release knows which slot the inserted panel occupies.
        currentPosition = position;
    }

    @Override
    public void release() {
        panelFactory.removeDynamicPanels();
        // Continuing the example, A moves from 4 back to 3 over the panel's entry; with nothing at
        // 4, slot 3 is simply emptied.
        Fragment nextFragment = fragments.get(currentPosition + 1);
        if (nextFragment != null) {
            fragments.remove(currentPosition + 1);
            fragments.put(currentPosition, nextFragment);
        } else {
            fragments.remove(currentPosition);
        }
        currentPosition = PagerAdapter.POSITION_NONE;
    }

    @Override
    public void refresh() {
        fragments.clear();
    }

    @Override
    public Fragment getFragment(int position) {
        // A missing fragment is built and cached, so later calls for the same position return the
        // same instance.
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = panelFactory.getFragmentAt(position, 0, false);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    // ----------------------------------------------
    // Inheritance - Pager Adapter
    // ----------------------------------------------

    @Override
    public void notifyDataSetChanged() {
        count = panelFactory.getPanelCount();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof SelectableItem) {
            SelectableItem selectable = (SelectableItem) object;
            selectable.setVisible(false);
            selectable.setPrimary(false);
        }
        // Unless instances are retained, the retain-instance flag is cleared and the entry
        // dropped, so the next getFragment for this position builds a new fragment.
        if (!retainInstances) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                fragment.setRetainInstance(false);
            }
            fragments.remove(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every object as POSITION_NONE tells a pager following the PagerAdapter
        // contract that no item keeps its position, so all are recreated on a data change.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Method called when a new item is selected from the pager. We keep reference to the prior
     * selected object (if any), and if the primary item changes, we ensure that we tell it to
     * update its view state.
     */
    private Object primaryItem;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Acts only on a change: the new item is made primary before the old one loses that state.
        if (primaryItem != object) {
            if (object instanceof SelectableItem) {
                ((SelectableItem) object).setPrimary(true);
            }
            if (primaryItem != null && primaryItem instanceof SelectableItem) {
                ((SelectableItem) primaryItem).setPrimary(false);
            }
            primaryItem = object;
        }
    }

}
