package com;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverix.funnyvideos.R;

/**
 * The play icon of a bound feed page: starts the video of the page the icon stands on.
 */
public class PlayButtonListener implements View.OnClickListener {
    public final RecyclerView.Adapter<?> adapter;

    public PlayButtonListener(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The icon's parent must also hold video_view; the clicked icon is the ImageView passed
        // on.
        VideoView videoView = ((View) v.getParent()).findViewById(R.id.video_view);
        // Delegates to PlayClickListener, which starts the video and hides the icon.
        new PlayClickListener(v.getContext(), videoView, (ImageView) v).onClick(v);
    }
}
