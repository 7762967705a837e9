/*
 * Appends the page that AppData.loadMore requested to the player screen's video list and redraws
 * it. RetrofitClient posts these callbacks to the main thread, so the adapter is updated there.
 */
package com;

import com.zenverix.funnyvideos.Activity.VideoPlayerActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds the next page of the feed to the player's list and refreshes its adapter.
 */
public class LoadCallback implements Callback<ArrayList<Category>> {
    public final VideoPlayerActivity activity;

    public LoadCallback(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
        // A null or empty page leaves the list and the adapter unchanged.
        if (response.body() != null && !response.body().isEmpty()) {
            activity.videos.addAll(response.body());
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
        // A failure is only logged and the list is not touched.
        t.printStackTrace();
    }
}
