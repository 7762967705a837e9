package com.zenverix.funnyvideos.model;

import android.app.Application;

import com.android.volley.RequestQueue;

/**
 * The application: keeps its instance and the Volley request queue the screens share.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    public static AppController instance;
    public RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance stays null until onCreate has run, so getInstance before that returns null.
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }
}
