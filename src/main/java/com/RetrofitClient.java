package com;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the video feed API; its callbacks run on the main thread.
 */
public class RetrofitClient {
    public static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            // Built once, on first use. The callback executor posts to the main looper, so
            // callbacks may touch views.
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://videos-api.example/")
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
