/*
 * Turns one stack overlay's completion into a countDown on the counter from showOverlays, ignoring
 * the result, so the caller's callback fires after every overlay finishes.
 */
package com.ralsavia.reader.model.overlay;

import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.util.CompletionCounter;

class StackCompletionCallback implements Callback<Object> {
    final ContentStackData owner;
    final CompletionCounter callback;

    StackCompletionCallback(ContentStackData owner, CompletionCounter callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void accept(Object res) {
        callback.countDown();
    }
}
