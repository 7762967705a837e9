/*
 * Stores the MediaPlayer of a page's video in a shared one-slot array and hides the page's
 * thumbnail once the first video frame renders.
 */
package com;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

/**
 * Keeps the page's MediaPlayer and hides its thumbnail once the video renders.
 */
public class VideoInfoListener implements MediaPlayer.OnInfoListener {
    public final Context context;
    /**
     * This one-element array is shared with the code that created the listener, and its slot holds
     * the player from the latest info event.
     */
    public final MediaPlayer[] players;
    public final ImageView thumbImage;

    public VideoInfoListener(Context context, MediaPlayer[] players, ImageView thumbImage) {
        this.context = context;
        this.players = players;
        this.thumbImage = thumbImage;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        players[0] = mp;
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            thumbImage.setVisibility(View.GONE);
        }
        // Returning false reports the event as not handled.
        return false;
    }
}
