package com;

import android.media.MediaPlayer;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A finished video of a feed page plays again.
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final RecyclerView.Adapter<?> adapter;

    public CompletionListener(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarting from the completion callback loops the video; the adapter is not involved.
        mp.start();
    }
}
