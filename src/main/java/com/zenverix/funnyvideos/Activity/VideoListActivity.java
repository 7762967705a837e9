/*
 * Loads two lists of image names from a remote service in a background task and turns each name
 * into an image URL. After a fixed three-second delay, it shows both lists through one
 * VideoAdapter in a two-column grid with fade and scale animations. A non-cancellable progress
 * dialog covers the wait from task start until the adapter is set. A native banner ad loads
 * alongside. onDestroy releases the ad, cancels the task, closes the dialog and drops the pending
 * delayed post.
 */
package com.zenverix.funnyvideos.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseActivity;
import com.JsonFetcher;
import com.MusicallyEntry;
import com.NativeBannerAdListener;
import com.VideoAdapter;
import com.VideoEntry;
import com.facebook.ads.NativeBannerAd;
import com.zenverix.funnyvideos.R;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView videoRecycler;
    public ImageView backButton;
    public VideoAdapter videoAdapter;
    public NativeBannerAd bannerAd;
    public ArrayList<VideoEntry> funnyVideos;
    public JSONArray funnyVideoJson;
    public JSONArray musicallyVideoJson;
    public ArrayList<MusicallyEntry> musicallyVideos;
    public Handler handler = new Handler();
    public LoadVideosTask loadTask;

    @Override
    public void onBackPressed() {
        // Back, from the key or the ivBack button, goes through backPressHandler rather than the
        // default finish.
        backPressHandler.handle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        videoRecycler = findViewById(R.id.rcVideoList);

        videoRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        // Both lists are filled on the background thread and read on the main thread only after
        // onPostExecute, so they are not touched by both threads at once.
        funnyVideos = new ArrayList<>();
        funnyVideos.clear();
        musicallyVideos = new ArrayList<>();
        musicallyVideos.clear();

        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner_2));
        bannerAd.setAdListener(new NativeBannerAdListener(this));
        bannerAd.loadAd();

        loadTask = new LoadVideosTask();
        loadTask.execute();


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // A list still loading, or waiting to be shown, no longer reaches this screen, and its
        // dialog closes with it.
        if (loadTask != null) {
            // cancel(false) does not interrupt a running doInBackground, but it makes AsyncTask
            // skip onPostExecute, so no delayed post is made afterwards.
            loadTask.cancel(false);
            loadTask.progressDialog.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * A raw AsyncTask that takes no parameters and returns nothing; its results go into the outer
     * activity's fields.
     */
    public class LoadVideosTask extends AsyncTask {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until the delayed runnable, or
            // leaving the screen, dismisses it.
            progressDialog = new ProgressDialog(VideoListActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading Video List");
            progressDialog.setTitle("Please Wait");
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            JSONObject funnyVideoObject;
            JsonFetcher fetcher = new JsonFetcher();
            funnyVideoObject = fetcher.fetch("http://frames-service.example/frame/service/frame/funny_video_status");
            if (funnyVideoObject!=null) {
                try {
                    funnyVideoJson = funnyVideoObject.getJSONArray("data");
                    for (int i=0; i < funnyVideoJson.length(); i++) {
                        String url = "http://frames-service.example/frame/images/" + funnyVideoJson.getString(i).toString();
                        funnyVideos.add(new VideoEntry(url, funnyVideoJson.getString(i).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

                JSONObject musicallyVideoObject;
                musicallyVideoObject = fetcher.fetch("http://frames-service.example/frame/service/frame/musically_video_image");
            if (musicallyVideoObject!=null) {
                try {
                    musicallyVideoJson = musicallyVideoObject.getJSONArray("data");
                    for (int i = 0; i < musicallyVideoJson.length(); i++) {
                        String url = "http://frames-service.example/frame/images/" + musicallyVideoJson.getString(i).toString();
                        musicallyVideos.add(new MusicallyEntry(url, musicallyVideoJson.getString(i).toString()));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The result is unused; onPostExecute reads the filled lists instead.
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);


            // The adapter is set 3 * 1000 = 3000 ms after loading finishes, so the grid stays
            // empty under the dialog until then.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    videoAdapter = new VideoAdapter(funnyVideos,musicallyVideos,VideoListActivity.this);
                    AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(videoAdapter);
                    // With setFirstOnly(false), items animate every time they are bound, not only
                    // on first appearance.
                    animationAdapter.setFirstOnly(false);
                    // The scale adapter wraps the alpha adapter, so each item both fades and
                    // scales in.
                    ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(animationAdapter);
                    scaleInAnimationAdapter.setFirstOnly(false);
                    videoRecycler.setAdapter(scaleInAnimationAdapter);
                    // This is the only place in the task that closes the dialog after a normal
                    // load.
                    progressDialog.dismiss();

                }
            }, 3 * 1000);

        }


        }

}
