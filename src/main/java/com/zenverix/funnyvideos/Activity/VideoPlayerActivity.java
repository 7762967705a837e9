/*
 * Shows a vertically paged video feed where each page plays one video, and lets the user save or
 * share the current video. onCreate picks the list and wires up the adapter and paging layout
 * manager. The list is either the same object as AppData.likedVideos or a copy of
 * AppData.trendingVideos, and the listener objects it registers each receive this activity.
 * Binding a page starts that page's video and, at the end of the trending list, asks AppData to
 * load more. Menu actions go through downloadVideo, which starts a DownloadTask: it writes the
 * file to external storage, shows percent progress through AppData's progressText, then announces
 * the file to the media scanner and either confirms the save or shares the file. The
 * downloadedFile field carries the result from the task to the share code.
 */
package com.zenverix.funnyvideos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.PreparedListener;
import com.VideoInfoListener;
import com.PlayClickListener;
import com.LoadCallback;
import com.TrendClickListener;
import com.PopularClickListener;
import com.PageChangeListener;
import com.PlayerTouchListener;
import com.ScanCompletedListener;
import com.CompletionListener;
import com.PlayButtonListener;
import com.VideoPlayerAdListener;
import com.Category;
import com.AppData;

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

/**
 * Vertical, one-item-per-page video feed over either the tapped Trending list or the liked list.
 * Pause and resume work through the activity-wide videoView and playButton fields, which the view
 * holders keep reassigning.
 */
public class VideoPlayerActivity extends BaseActivity {
    public VideoView videoView;
    public ImageView playButton;
    public RecyclerView recyclerView;
    public ViewPagerLayoutManager layoutManager;
    public VideoAdapter adapter;
    public LinearLayout trendButton,popularButton,progressLayout;
    public SpringFabMenu fabMenu;
    /**
     * Index into videos used by the menu actions and by the title and description set in onCreate;
     * it starts at 0 even when the position extra scrolls elsewhere.
     */
    public int currentIndex = 0;
    public Activity activity;
    public NativeBannerAd nativeBannerAd;

    public Runnable pendingRunnable;
    public Handler handler = new Handler();
    /**
     * Set by DownloadTask before writing and reset to null when the download throws; onPostExecute
     * and shareToApp read it. Only one file is held, so a later download replaces it.
     */
    public File downloadedFile;

    public TextView videoNameView,videoDescView;
    public FloatingActionButton likeButton;

    public SeekBar seekBarView;

    public Intent launchIntent;

    /**
     * In liked mode this is the same list object as AppData.likedVideos, so removing a like also
     * shrinks this feed.
     */
    public ArrayList<Category>videos = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        activity  = this;
        fabMenu =  findViewById(R.id.sfm);
        seekBarView=findViewById(R.id.player_seek);
        // The menu opens on its own 2000 ms after creation; posting through the view runs the open
        // on the UI thread.
        fabMenu.postDelayed(new Runnable() {
            @Override
            public void run() {
                fabMenu.openMenu();
            }
        },2000);
        likeButton = findViewById(R.id.img_like1);

        videoNameView = findViewById(R.id.dVideoName);

        videoDescView = findViewById(R.id.dVideoDesc);

        fabMenu.setOnSpringFabMenuItemClickListener(new SpringFabMenu.OnSpringFabMenuItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The liked list is empty once its last video is unliked, so there is no current
                // video to act on.
                if (videos.isEmpty()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.img_Download:
                        // Mode 0 only saves. Mode 1 shares, and an empty package name means the
                        // system chooser lists every matching app.
                        downloadVideo(videos.get(currentIndex).videoUrl,0,"","");
                        break;
                    case R.id.img_Share:
                        downloadVideo(videos.get(currentIndex).videoUrl,1,"","");
                        break;
                    case R.id.img_Facebook:
                        downloadVideo(videos.get(currentIndex).videoUrl,1,"com.facebook.katana","Facebook");
                        break;
                    case R.id.img_Whatsapp:
                        downloadVideo(videos.get(currentIndex).videoUrl,1,"com.whatsapp","Whatsapp");
                        break;
                    case R.id.img_Instagram:
                        downloadVideo(videos.get(currentIndex).videoUrl,1,"com.instagram.android","Instagram");
                        break;
                    case R.id.img_like1:
                        // The icon follows whatever toggleLike returns for the current video.
                        if (AppData.getInstance().toggleLike(videos.get(currentIndex),activity)){
                            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                        }else{
                            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike));
                        }
                        break;
                }
            }
        });

        LinearLayout btn_LikeVideo = findViewById(R.id.btn_likevideo);
        LinearLayout Llbottom = findViewById(R.id.Llbottom);

        trendButton = findViewById(R.id.trend);
        popularButton = findViewById(R.id.popular);
        launchIntent = getIntent();
        // Only the presence of the extra matters, not its value. Liked mode hides the button that
        // opens liked videos and also hides the bottom bar.
        if (launchIntent.hasExtra("islikevideo")){
            videos = AppData.likedVideos;
            btn_LikeVideo.setVisibility(View.GONE);
            Llbottom.setVisibility(View.GONE);
        }else{
            // A copy, so changes made to this feed's list leave AppData.trendingVideos as it was.
            videos = new ArrayList<>(AppData.trendingVideos);
        }
        btn_LikeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens another instance of this activity in liked mode only when at least one
                // video is liked; the empty extra value is enough because only presence is
                // checked.
                if (AppData.likedVideos.size()>0)
                {
                    startActivity(new Intent(VideoPlayerActivity.this, VideoPlayerActivity.class).putExtra("islikevideo",""));
                }else{
                    Toast.makeText(VideoPlayerActivity.this, "No Videos found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        recyclerView = findViewById(R.id.recycler);
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        adapter = new VideoAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        progressLayout = findViewById(R.id.progress);


        trendButton.setOnClickListener(new TrendClickListener(this));
        popularButton.setOnClickListener(new PopularClickListener(this));


        layoutManager.viewPagerListener = new PageChangeListener(this);
        // videos must have at least one entry here, since get(0) on an empty list throws and
        // creation fails.
        videoNameView.setText(videos.get(currentIndex).title);
        videoDescView.setText(videos.get(currentIndex).description);
        try{
            // The position extra defaults to 0; any exception is printed and ignored so the rest
            // of setup still runs.
            recyclerView.scrollToPosition(getIntent().getIntExtra("position",0));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The banner ad loads asynchronously; VideoPlayerAdListener receives this activity to show
        // it, and onDestroy releases it.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner_2));
        nativeBannerAd.setAdListener(new VideoPlayerAdListener(this));
        nativeBannerAd.loadAd();



    }


    /**
     * Requires downloadedFile to be set. The content URI authority is the app package plus
     * ".provider", which has to match a FileProvider declared for the app, or getUriForFile
     * throws.
     */
    public void shareToApp(String packageName,String appName){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProvider.getUriForFile(
                activity,
                getPackageName() + ".provider",
                downloadedFile);
        sendIntent.putExtra(Intent.EXTRA_TEXT,"http://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("video/mp4");
        // the target app counts as installed when its package info can be read
        boolean isAppInstalled;
        try {
            // Only whether the lookup succeeds matters; NameNotFoundException means the target app
            // is absent.
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }
        if (isAppInstalled) {
            // Limiting the intent to the one package means only that app's share targets appear in
            // the chooser.
            sendIntent.setPackage(packageName);
            startActivity(Intent.createChooser(sendIntent, "Share Video"));
        }
        else {
            Toast.makeText(getApplicationContext(),"Please Install "+appName,Toast.LENGTH_SHORT).show();
        }
    }


    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {

            // The thumbnail is loaded for every bound page, whether or not its video starts.
            Picasso.with(activity).load(videos.get(position).thumbnail).into(holder.thumbView);

            VideoView videoView = holder.itemView.findViewById(R.id.video_view);
            ImageView playButton = holder.itemView.findViewById(R.id.img_play);
            try {

                // Uses the bound holder's own views, not the shared fields, which point at the
                // most recently created holder.
                videoView.setVideoURI(Uri.parse(videos.get(position).videoUrl));
                // Here `this` is the adapter, not the activity, so CompletionListener and
                // PlayButtonListener get the adapter instance.
                videoView.setOnCompletionListener(new CompletionListener(this));
                 // Playback starts as soon as a page is bound; any failure is printed and the bind
                 // goes on.
                 videoView.start();
                System.out.println("DD-->Start");
            } catch (Exception e) {
                e.printStackTrace();
                 System.out.println("DD-->Catch");
            }




            playButton.setOnClickListener(new PlayButtonListener(this));
            try {
                // Only the trending feed grows: binding its last item asks AppData.loadMore for
                // more, and LoadCallback gets this activity. The liked list never loads more this
                // way.
                if (!launchIntent.hasExtra("islikevideo")) {
                    if (position == getItemCount() - 1) {
                        AppData.loadMore(new LoadCallback(VideoPlayerActivity.this));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        public class VideoHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;

            public VideoHolder(View itemView) {
                super(itemView);
                // Besides the thumbnail, the constructor points the activity's shared videoView
                // and playButton at this new holder's views.
                thumbView = itemView.findViewById(R.id.img_thumb);
                videoView = itemView.findViewById(R.id.video_view);
                playButton = itemView.findViewById(R.id.img_play);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A download still running must not leave its progress dialog on a closed screen.
        AppData.getInstance().resetProgress();
        if (nativeBannerAd != null)
            nativeBannerAd.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            // Acts on the most recently created holder; before any holder exists the fields are
            // null and the exception is caught.
            videoView.pause();
            playButton.setImageResource(R.drawable.play);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Restarts whichever video the shared field points to, which may not be the page on
            // screen.
            videoView.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mode goes to the task as a string. The order url, mode, package, label must match the
     * indexes doInBackground reads.
     */
    public void downloadVideo(String url,int mode,String packageName, String appName) {
        AppData.getInstance().showInterstitialAd(this);
        // Each call starts a new task, so two quick taps run two downloads.
        new DownloadTask().execute(url,mode+"",packageName,appName);
    }

    public class DownloadTask extends AsyncTask<String, String, String> {
        public String actionType;
        public String packageName,appLabel;

        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                // Parameters are read inside the try, so a malformed URL ends in the catch with
                // downloadedFile null.
                URL url = new URL(f_url[0]);
                actionType = f_url[1];
                packageName = f_url[2];
                appLabel = f_url[3];
                URLConnection connection = url.openConnection();
                // This connection is used only to read the content length; the data comes from a
                // second stream opened by url.openStream.
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                // The file name has one-second precision, so two downloads finishing in the same
                // second write to the same file.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                InputStream input = new BufferedInputStream(url.openStream());
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                // The folder is named after the app_name string under the external storage root;
                // mkdirs returns false when the folder already exists, and that result is ignored.
                File folder = new File(extStorageDirectory + File.separator + getResources().getString(R.string.app_name) + File.separator);
                folder.mkdirs();
                File file = new File(folder, timeStamp + ".mp4");
                downloadedFile = file;
                OutputStream output = new FileOutputStream(file);

                // Copies in 1024-byte chunks, writing each chunk after its progress update.
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent of the reported length. For example, 512000 of 1024000 bytes gives
                    // 50. The long arithmetic keeps total*100 from overflowing int on large files.
                    // An unknown length (-1) or an empty one reports no progress.
                    if (lengthOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // no file to announce or share: onPostExecute reports the failure
                downloadedFile = null;
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Runs on the UI thread; the value is parsed and formatted again, so a progress of 50
            // shows as "50 %".
            AppData.getInstance().progressText.setText(String.valueOf(Integer.parseInt(progress[0])) + " %");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Progress is cleared first, so the indicator goes away after both success and
            // failure.
            AppData.getInstance().resetProgress();
            if (downloadedFile == null) {
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The media scanner indexes the new file so gallery apps can find it;
                // ScanCompletedListener receives this task.
                MediaScannerConnection.scanFile(activity,
                        new String[]{downloadedFile.getAbsolutePath()}, null, new ScanCompletedListener(this));
                // "0" only confirms where the file was saved.
                if (actionType.equals("0")) {
                    Toast.makeText(activity, "Image save at:" + downloadedFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                } else if (actionType.equals("1")) {
                    // An empty package name builds a general share intent here instead of calling
                    // shareToApp, so no install check is made.
                    if(packageName.equals("")){
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/mp4");
                    Uri uri = FileProvider.getUriForFile(
                            activity,
                            getPackageName() + ".provider",
                            downloadedFile);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(sendIntent, "Share Video"));
                }
                    else{
                        shareToApp(packageName,appLabel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Takes the first attached child of the RecyclerView, which is the visible page when one page
     * fills the screen. Throws if no child is attached yet.
     */
    public void setUpVideoView() {
        View item = recyclerView.getChildAt(0);
        VideoView videoView = item.findViewById(R.id.video_view);
        ImageView playButton = item.findViewById(R.id.img_play);
        ImageView thumbView = item.findViewById(R.id.img_thumb);
        // One-element array, null at first, passed to VideoInfoListener along with the thumbnail
        // view.
        final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
        videoView.start();
        // These listeners get this page's own views rather than the shared fields, so touch and
        // play controls act on the visible video.
        videoView.setOnTouchListener(new PlayerTouchListener(this,videoView,playButton));
        videoView.setOnPreparedListener(new PreparedListener(this,videoView));
        videoView.setOnInfoListener(new VideoInfoListener(this,mediaPlayer,thumbView));
        playButton.setOnClickListener(new PlayClickListener(this,videoView,playButton));

    }


}
