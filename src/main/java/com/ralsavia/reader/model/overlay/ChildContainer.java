package com.ralsavia.reader.model.overlay;

import java.util.List;

/**
 * Specifies an interface for {@code FolioItems} which contain other FolioItems.
 */
public interface ChildContainer {
    /**
     * Returns the list of the contained elements, or null if the list is undefined
     * @return the children (contained objects)
     */
    List<? extends FolioItem> getChildren();
}
