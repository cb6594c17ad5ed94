/*
 * Turns a Boolean result into a local broadcast named issue_archive_state_changed, with reason 1
 * for true and 2 for false.
 */
package com.ralsavia.reader;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsavia.reader.model.Callback;

final class ArchiveStateBroadcaster implements Callback<Boolean> {

  final LocalBroadcastManager broadcastManager;

  ArchiveStateBroadcaster(final LocalBroadcastManager manager ) {
    broadcastManager = manager;
  }

  @Override
  public void accept(final Boolean result) {
    // Unboxing means a null result throws here.
    final int reason = result ? 1 : 2;

    final Intent intent = new Intent("issue_archive_state_changed");
    intent.putExtra("reason", reason);
    broadcastManager.sendBroadcast(intent);
  }
}
