/*
 * Runnable posted after the auto-start delay; it starts the overlay's action with no completion
 * and force set to false.
 */
package com.ralsavia.reader.model.overlay;

import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

class OverlayAutoStartTask implements Runnable {
    final Overlay overlay;

    OverlayAutoStartTask(Overlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.startAction((CompletionCallback) null, false );
    }
}
