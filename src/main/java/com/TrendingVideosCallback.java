/*
 * Fills AppData.trendingVideos with the fetched list and redraws the Trending screen's grid. The
 * screen's progress layout is hidden on success and on failure.
 */
package com;

import android.view.View;

import com.zenverix.funnyvideos.Activity.TrendingVideoActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Puts the fetched trending or hot list into AppData.trendingVideos, refreshes the grid and hides
 * the progress.
 */
public class TrendingVideosCallback implements Callback<ArrayList<Category>> {
    public final TrendingVideoActivity activity;

    public TrendingVideosCallback(TrendingVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
        // Clearing first makes each answer replace the list; a null body leaves the list empty,
        // and the grid redraws empty.
        AppData.trendingVideos.clear();
        if (response.body() != null) {
            AppData.trendingVideos.addAll(response.body());
        }
        activity.trendingAdapter.notifyDataSetChanged();
        activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
        // On failure the list and the grid stay as they are, and only the progress layout is
        // hidden.
        activity.progressLayout.setVisibility(View.GONE);
    }
}
