/*
 * Opens the Trending screen after emptying the shared trending list; PopularClickListener sets the
 * hot flag first and then calls this onClick.
 */
package com;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenverix.funnyvideos.Activity.TrendingVideoActivity;

/**
 * Opens the Trending screen, as the start screen's Trending button does.
 */
public class TrendClickListener implements View.OnClickListener {
    public final Activity activity;

    public TrendClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing before the screen starts keeps the previous fetch's videos off the new screen.
        AppData.trendingVideos.clear();
        activity.startActivity(new Intent(activity, TrendingVideoActivity.class));
    }
}
