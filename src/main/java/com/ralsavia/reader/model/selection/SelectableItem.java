/*
 * The two calls the pager's adapter makes on each page, one for being shown and one for primary
 * status.
 */
package com.ralsavia.reader.model.selection;

/**
 * A page of the home pager as the pager's adapter sees it: shown or not, and the primary (current)
 * page or not.
 */
public interface SelectableItem {

    void setVisible(boolean visible);

    void setPrimary(boolean primary);
}
