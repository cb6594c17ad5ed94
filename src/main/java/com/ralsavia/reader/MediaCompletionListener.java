package com.ralsavia.reader;

import android.media.MediaPlayer;

import com.ralsavia.reader.util.PlaybackListener;

/**
 * Listener activated when the media object associated with the PP application
 * has finished playing
 */
final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

  final PlaybackListener callback;

  /**
   * Default constructor.
   * @param callback the callback to notify when the media play is completed
   */
  MediaCompletionListener(final PlaybackListener callback) {
    this.callback = callback;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    // The player is released and the static reference cleared before the callback runs, so the
    // callback must not use it.
    if (mp.isPlaying()) {
      mp.stop();
    }
    mp.release();
    PPApplication.mediaPlayer = null;
    if (callback != null) {
      callback.onPlaybackCompleted();
    }
  }
}
