package com.ralsavia.reader.view.folio;

import android.graphics.Rect;

/**
 * This class is an implementation of {@linkplain Runnable} that helps the {@link ContentStackView}
 * class identify the currently visible items among all items that need to be in display mode on a 
 * certain folio page.
 *
 */
class ChildOffsetUpdater implements Runnable {

    final ContentStackView contentView;
    
    ChildOffsetUpdater(ContentStackView contentView) {
        this.contentView = contentView;
    }
    
    @Override
    public void run() {
        
        FolioItem currentChild;

        // Every child gets the same frame: its own width and height, offset by the current scroll
        // position of the scroller.
        final int top = contentView.scroller.getScrollY();
        
        // Calculate the visibility state for each child
        for (int i = 0; i < contentView.assetsCanvas.getChildCount(); i++) {

            // Every child of assetsCanvas must implement FolioItem, or this cast throws.
            currentChild = (FolioItem) contentView.assetsCanvas.getChildAt(i);
            final Rect currentChildRect = currentChild.getSize();
            
            currentChild.updateVisibility(new Rect(0, top, currentChildRect.width(), top + currentChildRect.height()));
        }
    }
    
}
