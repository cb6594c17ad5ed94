/*
 * A single callback, with no arguments, for when playback finishes.
 */
package com.ralsavia.reader.util;

/**
 * Told when an audio file has played to its end.
 */
public interface PlaybackListener {

    void onPlaybackCompleted();
}
