package com;

import android.app.Activity;
import android.view.View;

/**
 * Opens the Trending screen on the hot list, as the start screen's Hot button does.
 */
public class PopularClickListener extends TrendClickListener {
    public PopularClickListener(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // Set before the parent opens the screen, so fetchTrendingVideos picks the hot list.
        AppData.hotVideosSelected = true;
        super.onClick(v);
    }
}
