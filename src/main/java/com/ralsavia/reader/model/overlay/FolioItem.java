/*
 * Base of a tree of folio items in which each item keeps its parent. apply and findByName walk
 * down through items that implement ChildContainer. getRootLayer and getContentStack walk up the
 * parent chain instead.
 */
package com.ralsavia.reader.model.overlay;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.DebugLog;

import org.w3c.dom.Element;

public abstract class FolioItem {
    protected String name;

    private final FolioItem parent;
    @SuppressWarnings("unused")
	private Element element;

    public FolioItem(FolioItem parent) {
        this.parent = parent;
    }

    public FolioItem(FolioItem parent, Element element) {
        this.parent = parent;
        // The XML element is kept only if the application is in the foreground when the item is
        // constructed.
        if (PPApplication.appForeground) {
        	this.element = element;
        }
    }

    /**
     * By default the call is forwarded to every child in list order; items without children do
     * nothing.
     */
    public void apply(PageState state, boolean animate) {
        ChildContainer container = null;
        if (this instanceof ChildContainer)
            container = (ChildContainer) this;
        if (container != null && container.getChildren() != null)
            for (FolioItem item : container.getChildren())
                item.apply(state, animate);
    }

    public void assertTrue(boolean assertion) {
        assertTrue(assertion, "");
    }

    /**
     * A failed check is reported through DebugLog.assertTrue together with this item's class name
     * and the message.
     */
    public void assertTrue(boolean assertion, String message) {
        if (!assertion) {
            if (message != null)
                DebugLog.assertTrue(false, String.format("%s.Assert - assert failed %s", this.getClass().toString(), message));
            else
                DebugLog.assertTrue(false, String.format("%s.Assert - assert failed", this.getClass().toString()));
        }
    }

    /**
     * @param matchName: the name to be searched for
     * @return this item if its {@code name} is equal to {@code matchName}, otherwise the first
     *      matching item among its descendants, or null if none is found
     */
    public FolioItem findByName(String matchName) {
        // Searches depth-first in pre-order: the item itself first, then each child subtree in
        // list order, stopping at the first hit. name must be non-null here because it is
        // dereferenced.
        FolioItem result = this;

        if (!name.equals(matchName)) {
            ChildContainer container = null;
            try {
                // The cast fails for items that are not containers; the exception is swallowed and
                // container stays null, so the search ends at this item.
                container = (ChildContainer) this;
            } catch (ClassCastException e) { }
            result = null;
            if (container != null && container.getChildren() != null) {
                for(FolioItem child: container.getChildren()) {
                    result = child.findByName(matchName);
                    if (result != null) break;
                }
            }
        }
        return result;
    }

    public String getName() {
        return this.name;
    }

    public FolioItem getParent() {
        return this.parent;
    }

    /**
     * The walk starts at the parent, so this must be called on an item that has a parent. The
     * topmost ancestor is expected to be a FolioData.
     */
    public FolioData getRootLayer() {
        FolioItem item = this.parent;
        while (item.parent != null)
            item = item.parent;
        DebugLog.assertTrue(item instanceof FolioData);
        return (FolioData) item;
    }

    /**
     * The item itself is checked first. The loop stops before reaching the root, so an item
     * without a parent is never examined; if no ContentStackData is found, the assertion fires and
     * null is returned.
     */
    public ContentStackData getContentStack() {
        ContentStackData result;
        FolioItem item = this;
        while (item.parent != null) {
            if (item instanceof ContentStackData) {
                result = (ContentStackData) item;
                return result;
            }
            item = item.parent;
        }
        DebugLog.assertTrue(false, "FolioItem.GetContentStack - can't find parent content stack");
        result = null;
        return result;
    }
}
