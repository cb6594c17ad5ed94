package com.ralsavia.reader.model.panel;

/**
 * A page of the home pager, told when it becomes the selected one. The panel event hooks do
 * nothing unless a panel overrides them.
 */
public interface SelectableItem {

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
