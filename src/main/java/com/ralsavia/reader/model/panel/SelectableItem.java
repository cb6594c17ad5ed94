package com.ralsavia.reader.model.panel;

/**
 * A page of the home pager, told when it becomes the selected one.
 */
public interface SelectableItem {

    void setBridge(PanelBridge bridge);

    void setSelected(boolean selected);

    boolean isSelected();

    void sendPanelEvent(String name);

    void setReloadPending(boolean reloadPending);

    void dispatchPauseState();
}
