package com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenverix.funnyvideos.R;

import java.util.ArrayList;

/**
 * The app's shared state: the video lists the screens show, the feed's paging and the download
 * progress dialog.
 */
public class AppData {
    public interface Listener {
        void onChanged(boolean success);
    }

    public static AppData instance;
    public static Listener listener;
    // the page of the feed fetched last; the start screen fetches the first
    public static int requestParam = 1;
    public static ArrayList<Category> allVideos = new ArrayList<>();
    public static ArrayList<Category> likedVideos = new ArrayList<>();
    public static ArrayList<Category> savedVideos = new ArrayList<>();
    public static ArrayList<Category> trendingVideos = new ArrayList<>();
    public static boolean hotVideosSelected;
    public Dialog progressDialog;
    public TextView progressText;

    public static AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    /**
     * Likes the video, or unlikes it when it is liked already, and keeps the liked list under the
     * default preferences' key "MyObject". True when the video is now liked.
     */
    public boolean toggleLike(Category video, Context context) {
        // Any liked entry with the same videoUrl counts as this video; all such entries are
        // removed, which unlikes. Otherwise the video is added.
        boolean liked = !likedVideos.removeIf(v -> v.videoUrl.equals(video.videoUrl));
        if (liked) {
            likedVideos.add(video);
        }
        // The whole liked list is written as JSON on every toggle; apply saves in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("MyObject", new Gson().toJson(likedVideos)).apply();
        return liked;
    }

    // Opens the download progress dialog whose progressText counts the percent.
    public void showInterstitialAd(Activity activity) {
        // Each call builds a new dialog. It is not cancelable, so back cannot close it while the
        // percent counts.
        progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressText = progressDialog.findViewById(R.id.tv);
        progressDialog.show();
    }

    public void resetProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Advances the page before fetching: with requestParam at 1 the call asks for page 2.
     */
    public static void loadMore(LoadCallback callback) {
        requestParam++;
        RetrofitClient.getClient().create(ApiService.class).fetchData(requestParam).enqueue(callback);
    }

    // Fetches the hot list once when hotVideosSelected is set, else the trending list.
    public static void fetchTrendingVideos(TrendingVideosCallback callback) {
        // The hot flag works once. It is cleared as soon as it is read, so the next fetch gets
        // trending unless the flag is set again.
        String list = hotVideosSelected ? "hot" : "trending";
        hotVideosSelected = false;
        RetrofitClient.getClient().create(ApiService.class).fetchList(list).enqueue(callback);
    }
}
