/*
 * Holds app-wide static settings and a network check: the folder name used under external storage,
 * the remote endpoints, and a value set once in the static initializer when the class is first
 * loaded. isNetworkAvailable needs an Activity only to reach the application context's
 * connectivity service.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class AppConfig {
    /**
     * DownloadActivity builds both the saved file's path and its containment check from this name,
     * so changing it moves where downloads land.
     */
    public static String folderName = "Funny Videos";
     public static String imageUrl = "http://videoframes.example/frame/service/frame/musically_video_image";
    public static String statusUrl = "http://videoframes.example/frame/service/frame/funny_video_status";
    /**
     * DownloadActivity appends a slash and the video name to this base to form each download
     * address.
     */
    public static String imageBaseUrl = "http://videoframes.example/frame/images/";

    public static String encodedValue;

    static {
        // the storage path is looked up here but its value is not kept
        Environment.getExternalStorageDirectory().getAbsolutePath();
        encodedValue = "78987979h464565t6464t64p654s6:46416346345631321313/4154/64654464546v4.46o41p321e31n31b321i321t312e321x31.32135c416345o654654m546";
    }

    /**
     * Walks every reported network and returns true at the first one in CONNECTED state; a missing
     * connectivity service or a null list gives false.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager)
        activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

}
