/*
 * Lists the files saved in the app-named folder at the root of external storage and hands their
 * paths to CreationsAdapter in a two-column grid. onCreate starts LoadCreationsTask, which shows a
 * progress dialog and collects absolute paths into creationPaths off the UI thread. Its
 * onPostExecute then attaches the adapter and dismisses the dialog. When nothing is found the grid
 * is hidden and the message text shown.
 */
package com.zenverix.funnyvideos.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseActivity;
import com.facebook.ads.NativeBannerAd;
import com.zenverix.funnyvideos.R;
import com.CreationsAdapter;
import com.NativeBannerAdListener;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView creationsView;
    public ArrayList<String> creationPaths = new ArrayList<>();
    public TextView messageText;
    public ImageView backButton;
    public CreationsAdapter creationsAdapter;
    public NativeBannerAd bannerAd;
    /**
     * Kept so onDestroy can cancel it; it stays set after loading finishes.
     */
    public LoadCreationsTask loadTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // A list still loading no longer reaches this screen, and its dialog closes with it.
        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask.progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        messageText = findViewById(R.id.tv_message);
        creationsView = findViewById(R.id.rv_my_creation);
        loadTask = new LoadCreationsTask();
        loadTask.execute();
        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner_2));
        bannerAd.setAdListener(new NativeBannerAdListener(this));
        bannerAd.loadAd();
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadCreationsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute, so it exists once execute has been called, which onDestroy
         * relies on.
         */
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyCreationActivity.this);
            // Not cancelable, so the user cannot close it and use the empty grid before loading
            // ends.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... param) {
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);


            File directory = new File(path);
            // listFiles returns null when the folder does not exist or cannot be read, e.g. before
            // any download; that and an empty folder both leave creationPaths empty.
            File[] files = directory.listFiles();

            if (files != null && files.length != 0) {
                for (File f : files) {

                    // Every entry is added, subfolders included, in the unsorted order listFiles
                    // returns.
                    creationPaths.add(f.getAbsolutePath());
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On an empty result the message replaces the grid, but the adapter below is still
            // attached, with zero items.
            if (creationPaths.size() == 0) {
                messageText.setVisibility(View.VISIBLE);
                creationsView.setVisibility(View.GONE);

            }
            creationsAdapter = new CreationsAdapter(creationPaths, MyCreationActivity.this);
            // Two columns, vertical, not reversed.
            creationsView.setLayoutManager(new GridLayoutManager(MyCreationActivity.this, 2, GridLayoutManager.VERTICAL, false));
            creationsView.setAdapter(creationsAdapter);
            progressDialog.dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        backPressHandler.handle();
    }

    @Override
    public void onClick(View v) {
        // The back button routes through onBackPressed, so it behaves like the system back key.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
