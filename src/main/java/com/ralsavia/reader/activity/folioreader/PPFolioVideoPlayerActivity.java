/*
 * Full-screen video activity. onCreate builds a VideoView with media controls, strips the prefix
 * from the intent's data and starts playback. Completion calls finish, and finish sets the result
 * before closing, whether it is reached from completion or from the user leaving the screen.
 */
package com.ralsavia.reader.activity.folioreader;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a folio video (the intent's data) full screen with the media controls. It closes when the
 * video ends, and its result (42) hands the position reached, as "progress", to the folio
 * reader.
 */
public class PPFolioVideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener {

    private VideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = new VideoView(this);
        setContentView(video);
        video.setMediaController(new MediaController(this));
        video.setOnCompletionListener(this);
        // A video link names its file after the "PPVIDEO:" prefix.
        video.setVideoURI(Uri.parse(getIntent().getDataString().replace("PPVIDEO:", "")));
        video.start();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        finish();
    }

    @Override
    public void finish() {
        // The result is set inside finish rather than in onCompletion, so a user who leaves early
        // still reports the position reached, which VideoView gives in milliseconds.
        setResult(42, new Intent().putExtra("progress", video.getCurrentPosition()));
        super.finish();
    }
}
