/*
 * Runs the app's start screen. On create it loads a native ad and an interstitial, and it starts a
 * remote data fetch unless an up network interface whose name contains "pptp" is found. It fills a
 * two-column grid from the static videoItems list, requesting that list over Volley only when it
 * is empty. Five tiles each ask for the storage permissions. Once granted, a tile records its
 * index in selectedCategory, then either shows the loaded interstitial or opens its screen
 * directly. Back opens a confirm dialog, and onDestroy releases both ads.
 */
package com.zenverix.funnyvideos.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseActivity;
import com.ApiCallback;
import com.ApiService;
import com.InterstitialAdListener;
import com.NativeAdListener;
import com.RetrofitClient;
import com.ThumbnailAdapter;
import com.VideosErrorListener;
import com.VideosResponseListener;
import com.PermissionCallback;
import com.PermissionHelper;
import com.AppData;
import com.AppConfig;
import com.VideoItem;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.zenverix.funnyvideos.R;
import com.zenverix.funnyvideos.model.AppController;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;

public class StartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this activity: a later onCreate finds it filled and only refreshes
     * the adapter instead of downloading again.
     */
    public static ArrayList<VideoItem> videoItems = new ArrayList<>();
    public RecyclerView recAds;
    public ImageView bannerImage;
    public LinearLayout dStart,dFunnyVideo,dTrendingVideo,dHotVideo,album;
    public ThumbnailAdapter adapterApps;
    public InterstitialAd interstitialAd;
    public NativeAd nativeAd;
    /**
     * Set to the tapped tile's index (0 to 4) before the interstitial is shown; it is public and
     * not read in this file, so the choice stays available to code outside it.
     */
    public int selectedCategory;
    /**
     * Every tile asks for both of these before doing anything else.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        bannerImage = findViewById(R.id.banner_layout);
        AudienceNetworkAds.initialize(this);

        // Installed before AppData.getInstance(); its callback ignores the success flag.
        AppData.listener = new AppData.Listener() {
            @Override
            public void onChanged(boolean success) {
            }
        };
        AppData.getInstance();

        // the fetch only runs when no up interface named with "pptp" is found
        boolean vpnActive = true;
        // The loop keeps the name of the last up interface seen and stops as soon as that name
        // contains "pptp", leaving vpnActive true. If the interfaces run out first, vpnActive
        // becomes false. For example, up interfaces "lo" and "wlan0" never match, so the iterator
        // ends and the fetch runs.
        try {
            Iterator<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            String interfaceName = "";
            do {
                if (!interfaces.hasNext()) {
                    vpnActive = false;
                    break;
                }
                NetworkInterface networkInterface = interfaces.next();
                if (networkInterface.isUp()) {
                    interfaceName = networkInterface.getName();
                }
            } while (!interfaceName.contains("pptp"));
        } catch (SocketException e) {
            // After a SocketException, vpnActive is still true, so the fetch below is skipped.
            e.printStackTrace();
        }
        if (!vpnActive) {
            // A one-element array gives ApiCallback a flag it can change, starting at true.
            boolean[] isFirst = {true};
            // Sends AppData.requestParam through the Retrofit ApiService without blocking;
            // ApiCallback handles the reply.
            RetrofitClient.getClient().create(ApiService.class).fetchData(AppData.requestParam).enqueue(new ApiCallback(isFirst));
        }



        dStart = findViewById(R.id.start);
        dStart.setOnClickListener(this);

        dFunnyVideo = findViewById(R.id.dFunnyVideo);
        dFunnyVideo.setOnClickListener(this);

        dTrendingVideo = findViewById(R.id.dTrendingVideo);
        dTrendingVideo.setOnClickListener(this);

        dHotVideo = findViewById(R.id.dHotVideo);
        dHotVideo.setOnClickListener(this);

        album = findViewById(R.id.album);
        album.setOnClickListener(this);

        recAds = findViewById(R.id.recAds);
        adapterApps = new ThumbnailAdapter(this, videoItems, new ThumbnailAdapter.Listener() {
        });
        // Two columns, with the grid kept from taking focus so it does not pull the scroll
        // position.
        recAds.setLayoutManager(new GridLayoutManager(this, 2));
        recAds.setFocusable(false);
        recAds.setAdapter(adapterApps);

        // VideosResponseListener receives the JSON array on success, and VideosErrorListener
        // receives failures.
        if (videoItems.size() == 0) {
            Request<JSONArray> request = new JsonArrayRequest("http://videos-api.example/api/app/appapi.php", new VideosResponseListener(this), new VideosErrorListener(this));
            AppController controller = AppController.getInstance();
            // Tagging lets requests with AppController.TAG be cancelled together from the shared
            // queue.
            request.setTag(AppController.TAG);
            // The shared queue is created lazily with the application context, so it does not keep
            // this activity alive.
            if (controller.requestQueue == null) {
                controller.requestQueue = Volley.newRequestQueue(controller.getApplicationContext());
            }
            controller.requestQueue.add(request);
        } else {
            adapterApps.notifyDataSetChanged();
        }

        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener(this));
        nativeAd.loadAd();


                    // Built at most once per activity. The tile handlers check isAdLoaded, so
                    // until the ad loads, taps open their screens directly.
                    if (interstitialAd == null) {
                        interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fb_Interstitial));
                        interstitialAd.loadAd();
                        interstitialAd.setAdListener(new InterstitialAdListener(this));
                    }
                    // Focus is handed to the native ad container so the screen does not start
                    // focused on the grid.
                    findViewById(R.id.recAds).setFocusable(false);
        findViewById(R.id.native_ad_container).requestFocus();


    }

    @Override
    public void onBackPressed() {
        // Because the dialog is not cancellable, only the Yes and No buttons close it. Yes
        // finishes this activity, and No just dismisses the dialog.
        final Dialog dialog = new Dialog(StartActivity.this, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.dYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.findViewById(R.id.dNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every branch follows one pattern: request permissions, then on grant store the tile
        // index and either show the interstitial or open the screen. When the ad is shown, no
        // screen is opened in this method. A denial only shows a toast.
        int id = v.getId();
        if (id == R.id.start) {
                PermissionHelper.requestPermissions(this, permissions, null, null, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Index 0 opens the video list through openVideoList, which first ensures
                        // the app folder exists.
                        selectedCategory = 0;
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            openVideoList(StartActivity.this);
                        }
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(StartActivity.this, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }
                });
        } else if (id == R.id.dFunnyVideo) {
                PermissionHelper.requestPermissions(this, permissions, null, null, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        selectedCategory = 1;
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            startActivity(new Intent(StartActivity.this, FunnyVideoActivity.class));
                        }
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(StartActivity.this, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }
                });
        } else if (id == R.id.dTrendingVideo) {
                PermissionHelper.requestPermissions(this, permissions, null, null, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        selectedCategory = 2;
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            // The shared trending list is emptied before the trending screen
                            // opens, so that screen starts from no items.
                            AppData.trendingVideos.clear();
                            startActivity(new Intent(StartActivity.this, TrendingVideoActivity.class));
                        }
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(StartActivity.this, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }
                });
        } else if (id == R.id.dHotVideo) {
                PermissionHelper.requestPermissions(this, permissions, null, null, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        selectedCategory = 3;
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            // The hot tile opens the same trending screen, marking the choice in
                            // AppData.hotVideosSelected first.
                            AppData.hotVideosSelected = true;
                            AppData.trendingVideos.clear();
                            startActivity(new Intent(StartActivity.this, TrendingVideoActivity.class));
                        }
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(StartActivity.this, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }
                });
        } else if (id == R.id.album) {
                PermissionHelper.requestPermissions(this, permissions, null, null, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        selectedCategory = 4;
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else{
                            // Index 4 opens MyCreationActivity.
                            startActivity(new Intent(StartActivity.this, MyCreationActivity.class));
                        }
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(StartActivity.this, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both ads are released only if they were created.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
    public static void openVideoList(StartActivity activity) {
        // This makes the app's folder under external storage if it is missing, then opens the
        // list. mkdirs returning false is ignored.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.folderName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Started from the given activity, so a caller outside this class can open the list the
        // same way.
        Intent i = new Intent(activity, VideoListActivity.class);
        activity.startActivity(i);
    }
}
