package com;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * A tap on a feed page's video pauses it and shows the play icon, or resumes it and hides the
 * icon.
 */
public class PlayerTouchListener extends PlayClickListener implements View.OnTouchListener {

    public PlayerTouchListener(Context context, VideoView videoView, ImageView playButton) {
        super(context, videoView, playButton);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press counts, so one tap toggles once. Returning true consumes the whole
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
            } else {
                // Resuming goes through onClick, which also hides the play icon.
                onClick(v);
            }
        }
        return true;
    }
}
