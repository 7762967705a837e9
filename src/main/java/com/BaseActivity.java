package com;

import android.app.Activity;

/**
 * Base of every screen; holds the back-press handler the screens route back to.
 */
public class BaseActivity extends Activity {
    /**
     * Built with this activity, so handle() finishes this screen itself.
     */
    public BackPressHandler backPressHandler = new BackPressHandler(this);
}
