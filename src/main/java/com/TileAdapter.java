/*
 * Supplies the shared tile layout and binding for the grid adapters. onCreateViewHolder inflates
 * item_tile, TileHolder looks up its picture and name views once, and each subclass's
 * onBindViewHolder calls show with its own data. Subclasses add only the binding and the item
 * count.
 */
package com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zenverix.funnyvideos.R;

/**
 * Grid of tiles, each a picture and a name; the adapters of the screens' grids fill them.
 */
public abstract class TileAdapter extends RecyclerView.Adapter<TileAdapter.TileHolder> {
    public final Context context;

    public TileAdapter(Context context) {
        this.context = context;
    }

    public static class TileHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public TileHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.tile_image);
            name = itemView.findViewById(R.id.tile_name);
        }
    }

    @NonNull
    @Override
    public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is still
        // passed so the layout parameters of item_tile apply.
        return new TileHolder(LayoutInflater.from(context).inflate(R.layout.item_tile, parent, false));
    }

    // Shows the name, and the picture when there is one.
    public void show(TileHolder holder, String imageUrl, String name) {
        // With a null URL the ImageView is not touched, so a recycled tile keeps the picture it
        // showed before.
        if (imageUrl != null) {
            // Picasso loads the image asynchronously into the view.
            Picasso.with(context).load(imageUrl).into(holder.image);
        }
        holder.name.setText(name);
    }
}
