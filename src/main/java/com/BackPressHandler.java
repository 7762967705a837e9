package com;

import android.app.Activity;

/**
 * Back press of the screens that leave on back: the screen closes.
 */
public class BackPressHandler {
    public final Activity activity;

    public BackPressHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Back only finishes the activity this handler was built with.
     */
    public void handle() {
        activity.finish();
    }
}
