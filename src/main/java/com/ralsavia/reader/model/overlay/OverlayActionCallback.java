/*
 * Completion callback given to each transition handler; it ignores its value and counts the shared
 * counter down once.
 */
package com.ralsavia.reader.model.overlay;

import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.util.CompletionCounter;

class OverlayActionCallback implements Callback {
    final Overlay overlay;
    final CompletionCounter callback;

    OverlayActionCallback(Overlay overlay, CompletionCounter callback) {
        this.overlay = overlay;
        this.callback = callback;
    }

    @Override
    public void accept(Object value) {
        callback.countDown();
    }
}
