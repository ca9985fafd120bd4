/*
 * Plays one video full screen with a MediaController and a position counter. The path comes from
 * the launching intent or, failing that, from the static AdCodeKeyLocker fields. onCreate resolves
 * the path first and closes the activity when none is found, and onPause pauses playback.
 */
package com.zenlevex.gallerylock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays one video full screen. The caller passes the extras imagePath, totalimage and
 * currenrtPosition (HideVideo also fills the same AdCodeKeyLocker fields, which are used
 * when an extra is missing).
 */
public class VideoEditor extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.video_editor_activity);
        Intent intent = getIntent();
        String videoPath = intent.getStringExtra("imagePath");
        // The intent extra wins, and the static field is read only when the extra is absent.
        if (videoPath == null) {
            videoPath = AdCodeKeyLocker.imagePath;
        }
        if (videoPath == null) {
            finish();
            return;
        }
        // Both extras default to the static fields. The counter shows the position plus one, so
        // position 0 of 12 reads "1 / 12".
        int position = intent.getIntExtra("currenrtPosition", AdCodeKeyLocker.currenrtPosition);
        int total = intent.getIntExtra("totalimage", AdCodeKeyLocker.totalimage);
        ((TextView) findViewById(R.id.txtCount)).setText((position + 1) + " / " + total);
        videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView stays null when onCreate returned early for a missing path.
        if (videoView != null) {
            videoView.pause();
        }
    }
}
