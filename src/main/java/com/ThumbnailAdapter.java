/*
 * Binds the start screen's VideoItem list to tiles and draws each item's image URL through
 * TileAdapter.show.
 */
package com;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * The start screen's tiles of the app API.
 */
public class ThumbnailAdapter extends TileAdapter {
    public interface Listener {
    }

    /**
     * The adapter keeps the list it was given, so items its owner adds later appear once the owner
     * calls notifyDataSetChanged.
     */
    public final ArrayList<VideoItem> items;
    public final Listener listener;

    public ThumbnailAdapter(Context context, ArrayList<VideoItem> items, Listener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TileHolder holder, int position) {
        // A null image skips the picture load, and only the name is set.
        show(holder, items.get(position).image, items.get(position).name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
