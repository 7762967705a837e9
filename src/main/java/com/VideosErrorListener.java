package com;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverix.funnyvideos.Activity.StartActivity;

/**
 * A failed app API request leaves the start screen's grid as it is.
 */
public class VideosErrorListener implements Response.ErrorListener {
    public final StartActivity activity;

    public VideosErrorListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only logs; videoItems and the grid keep what they held before the request.
        Log.e("VideosErrorListener", "app API request failed", error);
    }
}
