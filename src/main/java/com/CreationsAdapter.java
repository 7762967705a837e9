/*
 * Shows each stored file path as a tile with no picture, named by the last segment of the path.
 */
package com;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;

/**
 * The downloaded files as tiles, each named by its file name.
 */
public class CreationsAdapter extends TileAdapter {
    public final ArrayList<String> paths;

    public CreationsAdapter(ArrayList<String> paths, Context context) {
        super(context);
        this.paths = paths;
    }

    @Override
    public void onBindViewHolder(@NonNull TileHolder holder, int position) {
        // The name is the part after the last separator, so "/a/b/clip.mp4" becomes "clip.mp4";
        // the null picture makes show skip the image load.
        show(holder, null, new File(paths.get(position)).getName());
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
