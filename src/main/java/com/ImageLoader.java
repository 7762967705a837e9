package com;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Loads pictures from their URLs into views, handing on to Picasso.
 */
public class ImageLoader {
    public static final ImageLoader instance = new ImageLoader();

    public Picasso with(Context context) {
        return Picasso.with(context);
    }
}
