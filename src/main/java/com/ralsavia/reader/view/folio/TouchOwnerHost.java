/*
 * Holds the overlay views that take their own touches, so a scrolling container can ask whether a
 * gesture starts on one of them and leave that gesture alone. The list from getTouchOwners is
 * shared state and must be mutable.
 */
package com.ralsavia.reader.view.folio;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * A folio view that scrolls (the pager of sections, the scroll of a page). Overlays that need
 * their own touches register with it, and it then leaves the touches that start on them alone.
 */
public interface TouchOwnerHost {

    List<View> getTouchOwners();

    /**
     * A view that is already in the list is not added again, so a single remove always takes it
     * out.
     */
    default void setToInterceptTouch(View owner) {
        if (!getTouchOwners().contains(owner)) {
            getTouchOwners().add(owner);
        }
    }

    default void removeFromInterceptTouch(View owner) {
        getTouchOwners().remove(owner);
    }

    /**
     * Compares the event's raw screen position with each owner's global visible rect, since both
     * are in screen coordinates. For example, an owner shown at (100,200)-(300,400) claims a touch
     * at (150,250). Owners that are hidden or have no visible area are skipped.
     */
    default boolean startsOnOwner(MotionEvent event) {
        Rect bounds = new Rect();
        for (View owner : getTouchOwners()) {
            if (owner.isShown() && owner.getGlobalVisibleRect(bounds)
                    && bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                return true;
            }
        }
        return false;
    }
}
