/*
 * Web panel with no behaviour of its own; create stores the feed's data as arguments exactly as
 * WebPanelFragment.newInstance does.
 */
package com.ralsavia.reader.fragment.panels.issue;

import com.ralsavia.reader.model.IssueFeed;

public class DefaultPanelFragment extends WebPanelFragment {

    public static DefaultPanelFragment create(IssueFeed panel, int backgroundColor, boolean isContext) {
        final DefaultPanelFragment fragment = new DefaultPanelFragment();
        putPanelArguments(panel, backgroundColor, isContext, fragment);
        return fragment;
    }
}
