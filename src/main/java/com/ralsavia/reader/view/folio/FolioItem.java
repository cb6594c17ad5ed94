package com.ralsavia.reader.view.folio;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * This interface describes any view that can be inserted in a ContentStackView instance.
 *
 */
public interface FolioItem {

    /**
     * Use this method to release any allocated memory. 
     */
    void clear();

    /**
     * Notify the view to adjust itself according to its visibility in screen.
     * @param visibleFrame a visible frame inside the space being mapped by a ContentStackView. 
     */
    void updateVisibility(Rect visibleFrame);

    /**
     * Get this view's maximum visible height in the vertical perspective.
     * @return the height the view presents to the user.
     */
    int getOnScreenHeight();

    /**
     * Get this view's size.
     * @return the view size as a rectangle.
     */
    Rect getSize();

    /**
     * Set the item background color
     * @param color
     */
    void setBackgroundColor(int color);

    /**
     * Defines the view's layout attributes
     * @param params
     */
    void setLayoutParams(ViewGroup.LayoutParams params);

    /**
     * Users can click on the view's content to produce a response.
     * @param listener The callback that will run
     */
    void setOnClickListener(View.OnClickListener listener);

    /**
     * Users can touch the view's content to produce a response.
     * @param listener The touch listener that will run
     */
    void setOnTouchListener(View.OnTouchListener listener);
}
