/*
 * Starts a page's video from its play icon and hides the icon; PlayerTouchListener reuses onClick
 * to resume a paused video.
 */
package com;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * The play icon of a feed page starts its video and hides itself.
 */
public class PlayClickListener implements View.OnClickListener {
    public final Context context;
    public final VideoView videoView;
    public final ImageView playButton;

    public PlayClickListener(Context context, VideoView videoView, ImageView playButton) {
        this.context = context;
        this.videoView = videoView;
        this.playButton = playButton;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored and the VideoView and icon given at construction are used,
        // so one listener serves one page.
        videoView.start();
        playButton.setVisibility(View.GONE);
    }
}
