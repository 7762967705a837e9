/*
 * Appends one VideoItem for each entry of the app API's JSON array to StartActivity.videoItems,
 * then redraws the start screen's grid once.
 */
package com;

import com.android.volley.Response;
import com.zenverix.funnyvideos.Activity.StartActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each entry of the app API into a VideoItem of the start screen's grid.
 */
public class VideosResponseListener implements Response.Listener<JSONArray> {
    public final StartActivity activity;

    public VideosResponseListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            // Each entry has its own try, so an entry that is not an object or lacks "name" or
            // "image" is logged and skipped while the rest are still added.
            try {
                JSONObject entry = response.getJSONObject(i);
                // Items are appended without clearing, so a second response adds to the first.
                StartActivity.videoItems.add(new VideoItem(entry.getString("name"), entry.getString("image")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A single refresh after the loop covers every added item; it also runs when all entries
        // failed.
        activity.adapterApps.notifyDataSetChanged();
    }
}
