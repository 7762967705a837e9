package com;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.zenverix.funnyvideos.R;

/**
 * Once a feed page's video is prepared, the screen's seek bar follows its position while the page
 * is on screen.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener, Runnable {
    public final Activity activity;
    public final VideoView videoView;
    public SeekBar seekBar;

    public PreparedListener(Activity activity, VideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        seekBar = activity.findViewById(R.id.player_seek);
        // The range is the duration in milliseconds, the same unit getCurrentPosition uses.
        seekBar.setMax(mp.getDuration());
        run();
    }

    @Override
    public void run() {
        seekBar.setProgress(videoView.getCurrentPosition());
        // Repeats every 500 ms while the view is attached. Once it is detached, the loop stops by
        // itself.
        if (videoView.isAttachedToWindow()) {
            videoView.postDelayed(this, 500);
        }
    }
}
