/*
 * Lists status videos as tiles and pairs video i with image i for the picture. A tap starts
 * DownloadActivity with the tapped video's URL as "video_path" and its name as "video_name".
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenverix.funnyvideos.Activity.DownloadActivity;

import java.util.ArrayList;

/**
 * Status videos as tiles, each pictured by the image at the same position of the image list; a
 * tapped tile opens DownloadActivity on that video.
 */
public class VideoAdapter extends TileAdapter {
    public final ArrayList<VideoEntry> videos;
    public final ArrayList<MusicallyEntry> images;

    public VideoAdapter(ArrayList<VideoEntry> videos, ArrayList<MusicallyEntry> images, Context context) {
        super(context);
        this.videos = videos;
        this.images = images;
    }

    @Override
    public void onBindViewHolder(@NonNull TileHolder holder, int position) {
        // The entry is held in a final local, so a tap opens the video this holder was last bound
        // to.
        final VideoEntry video = videos.get(position);
        // The image list may be shorter than the video list: with 5 videos and 3 images, tiles 3
        // and 4 get a null URL, so only their names show.
        show(holder, position < images.size() ? images.get(position).url : null, video.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DownloadActivity.class)
                        .putExtra("video_path", video.url)
                        .putExtra("video_name", video.name));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
