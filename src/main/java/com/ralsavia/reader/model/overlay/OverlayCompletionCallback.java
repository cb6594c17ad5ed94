/*
 * Turns a child overlay's completion into one countDown on the counter a container shares among
 * its children, ignoring the result, so the container's callback waits for them all.
 */
package com.ralsavia.reader.model.overlay;

import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.util.CompletionCounter;

class OverlayCompletionCallback implements Callback<Object> {
    final ContainerOverlayData owner;
    final CompletionCounter callback;

    OverlayCompletionCallback(ContainerOverlayData owner, CompletionCounter callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void accept(Object res) {
        callback.countDown();
    }
}
