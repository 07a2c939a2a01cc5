/*
 * Plays the video bundled with the app in the layout's VideoView, starting as soon as the activity
 * is created.
 */
package com.ralvalia.modikeynotescannerprank;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class VideoPlayer extends Activity {

    private VideoView video;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the VideoView is not found.
        setContentView(R.layout.activity_video_player);
        this.video = findViewById(R.id.video);
        // The bundled clip in res/raw.
        this.video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.clip));
        // Playback begins straight after the URI is set, with no wait for preparation.
        this.video.start();
    }
}
