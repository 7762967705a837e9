/*
 * Shows each video's thumbnail and title as a tile and opens VideoPlayerActivity with the tapped
 * tile's index as the "position" extra. The adapter reads the given list directly, so changes to
 * that list show after notifyDataSetChanged.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenverix.funnyvideos.Activity.VideoPlayerActivity;

import java.util.ArrayList;

/**
 * Trending or hot videos as tiles; a tapped tile opens the player on that video.
 */
public class TrendingAdapter extends TileAdapter {
    public interface Listener {
    }

    public final Listener listener;
    public final ArrayList<Category> videos;

    public TrendingAdapter(Context context, Listener listener, ArrayList<Category> videos) {
        super(context);
        this.listener = listener;
        this.videos = videos;
    }

    @Override
    public void onBindViewHolder(@NonNull final TileHolder holder, int position) {
        show(holder, videos.get(position).thumbnail, videos.get(position).title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the tile is tapped, not when it is
                // bound, so it matches the tile's current place; a detached holder reports
                // RecyclerView.NO_POSITION, which is -1.
                context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("position", holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
