/*
 * Holds one named state of a container: the ids of the child overlays it shows, plus two flags
 * computed once at construction. Each id is looked up among the container's children; contentItems
 * becomes true if any child found has landscape bounds, and navigationItems if any has portrait
 * bounds. ContainerOverlayData uses these flags to decide which states are visible.
 */
package com.ralsavia.reader.model.overlay;

import java.util.List;

public class ContainerState {
    final ContainerOverlayData owner;
    // id, use to move to a state
    private String id;
    // ids of the child overlays that belong to this state
    private List<String> itemIds;
    // true if an item of the state has landscape bounds
    private boolean contentItems;
    // true if an item of the state has portrait bounds
    private boolean navigationItems;

    /**
     * Flags come from the children of |stack|; ids with no matching child stay in itemIds but
     * leave the flags unchanged.
     */
    public ContainerState(ContainerOverlayData owner, ContainerOverlayData stack, String id, List<String> itemIds) {
        this.owner = owner;
        this.contentItems = false;
        this.navigationItems = false;
        this.id = id;
        this.itemIds = itemIds;

        for (String itemid : itemIds) {
            Overlay overlay = findOverlay(stack.getChildOverlays(), itemid);
            if (overlay != null) {
                this.contentItems |= overlay.getLandscapeBounds() != null;
                this.navigationItems |= overlay.getPortraitBounds() != null;
            }
        }
    }

    // returns the last child with the given id, or null
    private Overlay findOverlay(List<Overlay> children, String id) {
        Overlay overlay = null;

        for (Overlay child : children) {
            // Keeps scanning to the end, so when names repeat the last child wins.
            if (child.name.equals(id)) overlay = child;
        }

        return overlay;
    }

    public String getId() {
        return id;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public boolean hasContentItems() {
        return contentItems;
    }

    public boolean hasNavigationItems() {
        return navigationItems;
    }
}
