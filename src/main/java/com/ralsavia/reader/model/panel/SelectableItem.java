/*
 * Turns the pager adapter's visibility and primary calls into panel hooks. A primary change first
 * sets the selected flag, then calls the shown or closed hook. Every other hook does nothing by
 * default, so a panel overrides only the ones it needs.
 */
package com.ralsavia.reader.model.panel;

/**
 * A page of the home pager, told when it becomes the selected one: the pager's primary page is
 * the selected one, and a page that stops showing hears of it. The panel event hooks do nothing
 * unless a panel overrides them.
 */
public interface SelectableItem extends com.ralsavia.reader.model.selection.SelectableItem {

    @Override
    default void setVisible(boolean visible) {
        // A visibility change only reaches the hook and leaves the selected flag as it is.
        onVisibilityChanged(visible);
    }

    /** The pager's primary page is the selected one, shown; a page that stops being it is closed. */
    @Override
    default void setPrimary(boolean primary) {
        // The flag is set before the hook runs, so an onPanelShown override already sees
        // isSelected() as true, and shown is always asked to resolve the bar config.
        setSelected(primary);
        if (primary) {
            onPanelShown(true);
        } else {
            onPanelClosed();
        }
    }

    void setBridge(PanelBridge bridge);

    void setSelected(boolean selected);

    boolean isSelected();

    void sendPanelEvent(String name);

    void setReloadPending(boolean reloadPending);

    void dispatchPauseState();

    default void onLifecycleEvent(String event) {
    }

    default void onVisibilityChanged(boolean visible) {
    }

    default void onRefresh() {
    }

    default void resetFlags() {
    }

    default void onPanelMessage(String message) {
    }

    default void onTitleChanged(String title) {
    }

    default void onPanelShown(boolean requestBarConfigResolution) {
    }

    default void onPanelReset2() {
    }

    default void onPanelClosed() {
    }

    default void onLoadStarted() {
    }

    default void onPageScrolled(int position, float offset, float offsetPixels) {
    }
}
