/*
 * Shows videos as a vertically paged feed, one full-screen page per entry of videoList, and lets
 * the user like, save or share the current video. onCreate picks the list: the liked videos when
 * the launching intent carries the islikevideo extra, otherwise the full feed. It then wires the
 * RecyclerView to VideoAdapter through ViewPagerLayoutManager and hands page changes to
 * PageChangeListener. The floating menu acts on videoList at currentIndex: likes go through
 * AppData, while save and share start DownloadTask. DownloadTask's onPostExecute either reports
 * the saved path or shares the file, directly or through shareVideo.
 */
package com.zenverix.funnyvideos.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseActivity;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.zenverix.funnyvideos.CustomView.viewpager.ViewPagerLayoutManager;
import com.zenverix.funnyvideos.R;
import com.zenverix.funnyvideos.fab.SpringFabMenu;
import com.VideoInfoListener;
import com.PlayClickListener;
import com.NativeBannerAdListener;
import com.TrendClickListener;
import com.PopularClickListener;
import com.Category;
import com.PageChangeListener;
import com.PlayerTouchListener;
import com.PreparedListener;
import com.ScanCompletedListener;
import com.AppData;
import com.CompletionListener;
import com.PlayButtonListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FunnyVideoActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public ViewPagerLayoutManager layoutManager;
    /**
     * Each VideoViewHolder constructor overwrites this field, so it holds the VideoView of the
     * most recently created page holder, which is not always the visible page; onPause and
     * onResume act on it.
     */
    public VideoView videoView;
    /**
     * Position in videoList that the floating menu's like, save and share actions use; it starts
     * at the first page.
     */
    public int currentIndex = 0;
    public LinearLayout trendLayout, popularLayout;
    public ImageView playButton;
    /**
     * Binds each entry of videoList to an inflated item_view_pager page, loading the thumbnail and
     * starting playback as soon as the page is bound.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            /**
             * Besides keeping its own thumbnail, the constructor writes the page's VideoView and
             * play button into the activity fields, so those fields follow whichever holder was
             * created last.
             */
            public VideoViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.img_thumb);
                videoView = itemView.findViewById(R.id.video_view);
                playButton = itemView.findViewById(R.id.img_play);
            }
        }
        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the page itself.
            return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_pager, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {

            // Picasso loads the thumbnail asynchronously into this page's image view, so it can
            // show while the video is still preparing.
            Picasso.with(activity).load(videoList.get(position).thumbnail).into(holder.thumbnail);

            // Playback uses the bound page's own views, not the shared fields. Errors from a bad
            // URI are only logged, so binding never fails.
            VideoView videoView = holder.itemView.findViewById(R.id.video_view);
            ImageView playButton = holder.itemView.findViewById(R.id.img_play);
            try {
                videoView.setVideoURI(Uri.parse(videoList.get(position).videoUrl));
                videoView.setOnCompletionListener(new CompletionListener(this));
                videoView.start();
                System.out.println("DD-->Start");
            }catch (Exception e){
                e.printStackTrace();
                System.out.println("DD-->Catch");
            }

            // Each bind replaces the play button's listener, so a recycled page does not keep the
            // handler of the item it showed before.
            playButton.setOnClickListener(new PlayButtonListener(this));
        }


        @Override
        public int getItemCount() {
            // Page count follows videoList directly; onCreate chooses the list before attaching
            // the adapter, so the first layout already sees the chosen list.
            return videoList.size();
        }
    }

    public Activity activity;
    /**
     * Starts empty and is then replaced in onCreate by a list object held in AppData, so this
     * activity and AppData share the same list.
     */
    public ArrayList<Category> videoList = new ArrayList<>();
    public TextView nameText, descText;
    public SpringFabMenu fabMenu;
    public LinearLayout progressLayout;
    /**
     * File written by the latest DownloadTask, or null after a failed download; shareVideo and
     * onPostExecute both read it.
     */
    public File videoFile;
    public SeekBar seekBar;
    public Runnable pendingRunnable;
    public Handler handler = new Handler();
    public NativeBannerAd bannerAd;
    public FloatingActionButton likeButton;
    public Intent intent;

    @Override
    public void onBackPressed() {
        backPressHandler.handle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        activity = this;
        LinearLayout btn_LikeVideo = findViewById(R.id.btn_likevideo);
        LinearLayout Llbottom = findViewById(R.id.Llbottom);
        trendLayout = findViewById(R.id.trend);
        seekBar = findViewById(R.id.player_seek);
        popularLayout = findViewById(R.id.popular);
        likeButton = findViewById(R.id.img_like1);

        intent = getIntent();

        // Only the presence of the islikevideo extra matters, not its value; the liked screen
        // hides the liked-videos button and the bottom bar, so that button cannot open another
        // liked screen from it.
        if (intent.hasExtra("islikevideo"))
        {
            videoList = AppData.likedVideos;
            btn_LikeVideo.setVisibility(View.GONE);
            Llbottom.setVisibility(View.GONE);
        }
        else
        {
            // On a fresh activity videoList is still the empty list from its initializer, so the
            // full feed from AppData is taken.
            if (videoList.isEmpty()) {
                videoList = AppData.allVideos;
            } else {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }
        btn_LikeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The liked screen opens only when something has been liked; an empty list would
                // give a feed with no pages.
                if(AppData.likedVideos.size() > 0)
                {
                    Intent intent1 = new Intent(FunnyVideoActivity.this, FunnyVideoActivity.class).putExtra("islikevideo","");
                    startActivity(intent1);
                }
                else
                {
                    Toast.makeText(activity, "No Videos found", Toast.LENGTH_SHORT).show();
                }

            }
        });

        recyclerView = findViewById(R.id.recycler);
        // ViewPagerLayoutManager lays the list out vertically one page at a time; its
        // viewPagerListener, set below, receives the page changes.
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        adapter = new VideoAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        progressLayout = findViewById(R.id.progress);

        trendLayout.setOnClickListener(new TrendClickListener(this));
        popularLayout.setOnClickListener(new PopularClickListener(this));
        layoutManager.viewPagerListener = new PageChangeListener(this);
        try {
            // The caller may pass a starting position; without the extra the feed opens at page 0,
            // and any exception is only logged so the screen still opens.
            recyclerView.scrollToPosition(getIntent().getIntExtra("position", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        fabMenu = findViewById(R.id.sfm);
        // A local Handler, not the handler field, delays opening the menu by 1500 ms after
        // onCreate.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                fabMenu.openMenu();
            }
        };

        handler.postDelayed(r, 1500);
        nameText = findViewById(R.id.dVideoName);
        descText = findViewById(R.id.dVideoDesc);


        fabMenu.setOnSpringFabMenuItemClickListener(new SpringFabMenu.OnSpringFabMenuItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // An empty feed, not loaded yet or with every liked video unliked, has no current
                // video to act on.
                if (videoList.isEmpty()) {
                    return;
                }
                // Share targets pass mode 1 with a target package. The generic share passes an
                // empty package to get the system chooser, and download passes mode 0 to only save
                // the file.
                switch (view.getId()) {
                    case R.id.img_like1:
                        // The boolean from toggleLike picks the icon: true shows ic_like, false
                        // shows ic_unlike.
                        if (AppData.getInstance().toggleLike(videoList.get(currentIndex), activity)) {
                            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                        } else {
                            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike));
                        }
                        break;
                    case R.id.img_Whatsapp:
                        startDownload(videoList.get(currentIndex).videoUrl, 1, "com.whatsapp", "Whatsapp");
                        break;
                    case R.id.img_Facebook:
                        startDownload(videoList.get(currentIndex).videoUrl, 1, "com.facebook.katana", "Facebook");
                        break;
                    case R.id.img_Instagram:
                        startDownload(videoList.get(currentIndex).videoUrl, 1, "com.instagram.android", "Instagram");
                        break;

                    case R.id.img_Share:
                        startDownload(videoList.get(currentIndex).videoUrl, 1,"","");
                        break;
                    case R.id.img_Download:
                        startDownload(videoList.get(currentIndex).videoUrl, 0,"","");
                        break;
                }
            }
        });
        // Loads a native banner ad from the unit in fb_native_banner_2; NativeBannerAdListener
        // receives its callbacks and onDestroy releases it.
        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner_2));
        bannerAd.setAdListener(new NativeBannerAdListener(this));
        bannerAd.loadAd();
    }

    /**
     * Shares videoFile from the last download with one target app, sent as a FileProvider content
     * URI under the authority package name plus .provider, with a text pointing to this app's
     * store page. If getPackageInfo throws NameNotFoundException, the target is missing and the
     * user is asked to install appName instead.
     */
    public void shareVideo(String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri videoURI = FileProvider.getUriForFile(activity, getPackageName() + ".provider", videoFile);

        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());

        intent.putExtra(Intent.EXTRA_STREAM, videoURI);
        intent.setType("video/mp4");

        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException iae) {
            installed = false;
        }
        if (installed) {
            // Setting the package limits the chooser to that one app.
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));

        } else {
            Toast.makeText(this.getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A download still running must not leave its progress dialog on a closed screen.
        AppData.getInstance().resetProgress();
        // bannerAd is null only if onCreate stopped before creating it.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try
        {
            // Pauses the videoView field; a null field before any page exists, or any player
            // error, is only logged.
            videoView.pause();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            videoView.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void startDownload(String URLstring, int isShare, String packageName, String appName) {
        // An interstitial ad is requested first, then the download runs off the UI thread; isShare
        // travels as its string form, "0" or "1", because every task parameter is a String.
        AppData.getInstance().showInterstitialAd(this);
        new DownloadTask().execute(URLstring,  String.valueOf(isShare), packageName, appName);
    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<String, String, String> {
        // mode "0" only saves the video, "1" also shares it
        public String mode, packageName, appName;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public String doInBackground(String... aurl) {


            try {
                // Reads the four parameters in the order startDownload passes them; a missing one
                // throws and lands in the catch below.
                URL url = new URL(aurl[0]);
                mode = aurl[1];
                packageName = aurl[2];
                appName = aurl[3];
                URLConnection conexion = url.openConnection();
                conexion.connect();

                // The content length is -1 when the server does not report it; progress is then
                // skipped rather than divided by it.
                int lenghtOfFile = conexion.getContentLength();
                // The file name takes the form yyyyMMdd_HHmmss.mp4, so downloads started in
                // different seconds never overwrite each other.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                        .format(new Date());
                // The bytes come through a second stream from url.openStream(); the first
                // connection only supplies the length.
                InputStream input = new BufferedInputStream(url.openStream());
                // Files go into a folder named after the app at the root of external storage, the
                // same folder MyCreationActivity lists; mkdirs leaves an existing folder as it is.
                String fullPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator;
                File pathDirectory = new File(fullPath);
                pathDirectory.mkdirs();
                videoFile = new File(pathDirectory, timeStamp + ".mp4");

                OutputStream output = new FileOutputStream(videoFile);

                byte data[] = new byte[1024];

                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // Percent is computed in long to avoid int overflow; 512000 of 1024000
                        // bytes gives 51200000 / 1024000 = 50.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }

                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // no file to announce or share: onPostExecute reports the failure
                videoFile = null;
            }
            // The result is unused; onPostExecute reads videoFile instead.
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Runs on the UI thread and shows the whole-number string from doInBackground in
            // AppData's progress text, e.g. "50 %".
            AppData.getInstance().progressText.setText(String.valueOf(Integer.parseInt(progress[0])) + " %");
        }


        @Override
        public void onPostExecute(String unused) {
            super.onPostExecute(unused);
            // The progress view is reset before either outcome, so it does not stay up after a
            // failure.
            AppData.getInstance().resetProgress();
            if (videoFile == null) {
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            try {

                // Registers the new file with the media scanner so media apps can find it;
                // ScanCompletedListener is called when the scan ends.
                MediaScannerConnection.scanFile(activity, new String[]{videoFile.getAbsolutePath()},
                        null, new ScanCompletedListener(this));


                // Mode "0" only reports the path; mode "1" builds its own chooser when no package
                // is given, otherwise shareVideo targets that app.
                if (mode.equals("0")) {
                    Toast.makeText(activity, "Image save at:" + videoFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                } else if (mode.equals("1")) {

                    if (packageName.equals("")) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/mp4");
                        Uri videoURI = FileProvider.getUriForFile(activity, getPackageName() + ".provider", videoFile);
                        intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                        intent.putExtra(Intent.EXTRA_TEXT,
                                "http://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(intent, "Share Video"));
                    } else {
                        shareVideo(packageName, appName);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Sets up the player of the page at child index 0 of the RecyclerView. It starts playback and
     * attaches touch, prepared, info and play-button listeners bound to that page's own views. The
     * one-element MediaPlayer array is created empty and only handed to VideoInfoListener.
     * VideoView.setOnInfoListener needs API 17 (JELLY_BEAN_MR1), hence the version check.
     */
    public void setupPlayer() {
        View view = recyclerView.getChildAt(0);
        VideoView videoView = view.findViewById(R.id.video_view);
        ImageView playButton = view.findViewById(R.id.img_play);
        ImageView thumbImage = view.findViewById(R.id.img_thumb);
        MediaPlayer players[] = new MediaPlayer[1];
        videoView.start();
        videoView.setOnTouchListener(new PlayerTouchListener(this, videoView, playButton));
        videoView.setOnPreparedListener(new PreparedListener(this, videoView));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(new VideoInfoListener(this, players, thumbImage));
        }
        playButton.setOnClickListener(new PlayClickListener(this, videoView, playButton));

    }
}
