/*
 * Plays a video from a given path, downloads it from the remote base address into a fixed
 * external-storage folder, and shares the saved file with other apps. onCreate derives videoFile
 * from the intent's video name, starts playback, registers a network receiver and loads ads, and
 * the click handler then starts DownloadTask or sends the file out through FileProvider.
 * DownloadTask shows a full-screen dialog, streams the response into videoFile and, on failure,
 * sets videoFile to null so onPostExecute closes the screen. NetworkReceiver pauses or resumes
 * playback as connectivity changes, and onDestroy releases the receiver, banner and dialog.
 */
package com.zenverix.funnyvideos.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.BaseActivity;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.zenverix.funnyvideos.R;
import com.InterstitialListener;
import com.DownloadAdListener;
import com.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Local target inside the app folder, set in onCreate and replaced by null when a download
     * fails; every share path calls exists() on it before sending.
     */
    public File videoFile;
    public VideoView videoView;
    public CardView downloadCard;
    public MediaController mediaController;
    public ImageView whatsappButton, facebookButton, backButton, instagramButton, moreButton;
    public TextView messageView, titleView;
    /**
     * videoPath is what the player streams, while videoName names both the saved file and the
     * remote resource.
     */
    public String videoName,videoPath;
    /**
     * Created in DownloadTask.onPreExecute and dismissed in onPostExecute or onDestroy; it stays
     * null until the first download starts.
     */
    public Dialog progressDialog;
    /**
     * Progress bar inside the dialog, set to a percentage from 0 to 100 as bytes arrive.
     */
    public ProgressBar downloadProgress;

    public NetworkReceiver networkReceiver;
    public IntentFilter networkFilter;
    public NativeBannerAd nativeBannerAd;
    public InterstitialAd interstitialAd;


    @Override
    public void onBackPressed() {
      // Back handling goes to the handler inherited from BaseActivity, and the back icon routes
      // here as well.
      backPressHandler.handle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video);
        // Both extras may be absent; string concatenation then turns a missing video_name into a
        // path ending in "null".
        videoPath =getIntent().getStringExtra("video_path");
        videoName =getIntent().getStringExtra("video_name");

        final String localPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String folderName = AppConfig.folderName;
        // Example: with a storage root of /storage/emulated/0 and the name clip.mp4, this gives
        // /storage/emulated/0/Funny Videos/clip.mp4.
        String filePath = localPath + "/" + folderName + "/" + videoName;

        videoFile = new File(filePath);

        // Any of these three Wi-Fi or connectivity broadcasts triggers NetworkReceiver.
        networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkFilter.addAction("android.net.wifi.STATE_CHANGE");
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(networkReceiver, networkFilter);
        videoView = findViewById(R.id.vvPlayVideo);
        // Playback uses videoPath rather than the downloaded file, so it can run before any
        // download.
        videoView.setVideoURI(Uri.parse(videoPath));
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();
        downloadCard = findViewById(R.id.tvDownload);
        moreButton = findViewById(R.id.ivMore);
        downloadCard.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        messageView = findViewById(R.id.tvMessage);
        titleView = findViewById(R.id.tvMessage2);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Once the player is ready, the loading message is hidden and the title shows the video
        // name.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e("onPrepared","onPrepared");
                messageView.setVisibility(View.GONE);
                videoView.setBackgroundColor(Color.TRANSPARENT);
                titleView.setText(videoName);
                titleView.setVisibility(View.VISIBLE);

            }
        });

        whatsappButton = findViewById(R.id.ivWhatsapp);
        facebookButton = findViewById(R.id.ivFB);
        instagramButton = findViewById(R.id.ivInsta);
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);

        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner_2));
        nativeBannerAd.setAdListener(new DownloadAdListener(this));
        nativeBannerAd.loadAd();
        // The interstitial is loaded up front, and onPostExecute shows it only if it reports
        // loaded by then.
        if(interstitialAd ==null){
            interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fb_Interstitial));
            interstitialAd.loadAd();
            interstitialAd.setAdListener(new InterstitialListener(this));


        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the download card starts DownloadTask, and each share button
        // needs videoFile to exist or the user is told to download first.
        Intent sendIntent;
        Uri uri;
        boolean isWhatsappInstalled = false;
        switch (v.getId()) {
            case R.id.tvDownload:
                if (videoFile.exists()) {
                    Toast.makeText(this, "File Already downloaded...", Toast.LENGTH_SHORT).show();
                }
                videoView.pause();
                new DownloadTask().execute();
                // Returning here skips the general share at the end of the method.
                return;
            case R.id.ivWhatsapp:
                if (videoFile.exists()) {
                    try {
                        // A lookup that throws NameNotFoundException means the package is not
                        // installed.
                        getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                        isWhatsappInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        isWhatsappInstalled = false;
                    }
                    String msg = "";
                    if (isWhatsappInstalled) {
                        // The file goes out as a content URI from the app's FileProvider authority
                        // (package name plus ".provider"), and FLAG_GRANT_READ_URI_PERMISSION lets
                        // the receiving app read it.
                        Uri photoURI = FileProvider.getUriForFile(DownloadActivity.this, getPackageName() + ".provider", videoFile);
                        Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                        whatsappIntent.setType("video/*");
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The text extra carries a store link to this app, built from its own
                        // package name.
                        String playstoreUrl = "Download app from Store : \n market://details?id=" + getPackageName();
                        whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, playstoreUrl);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        try {
                            startActivity(whatsappIntent);
                            // A started share returns at once; only a failed launch falls through
                            // to the toast below.
                            return;
                        } catch (ActivityNotFoundException ex) {
                            msg = "Whatsapp have not been installed.";
                        }
                    } else {
                        msg = "Install WhatsApp first";
                    }
                    // msg holds one of the two failure texts set above.
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(this, "Please Download Video First", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.ivFB:
                if (videoFile.exists()) {
                    // Same content-URI and read-grant setup as the share above, aimed at a
                    // different fixed package.
                    Uri photoURI = FileProvider.getUriForFile(DownloadActivity.this, getPackageName() + ".provider", videoFile);
                    Intent fbIntent = new Intent(android.content.Intent.ACTION_SEND);
                    fbIntent.setType("video/*");
                    fbIntent.setPackage("com.facebook.katana");
                    fbIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String playstoreUrl = "Download app from Store : \n market://details?id=" + getPackageName();
                    fbIntent.putExtra(android.content.Intent.EXTRA_TEXT, playstoreUrl);
                    fbIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    try {
                        startActivity(fbIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "FB have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Please Download Video First", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.ivInsta:
                if (videoFile.exists()) {
                    // Same setup again for a third fixed package.
                    uri = FileProvider.getUriForFile(DownloadActivity.this, getPackageName() + ".provider", videoFile);
                    sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.setPackage("com.instagram.android");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String playstoreUrl = "Download app from Store : \n market://details?id=" + getPackageName();
                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, playstoreUrl);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "instagram have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please Download Video First", Toast.LENGTH_SHORT).show();
                }
                // continues with the general share below
                break;
            // The more button skips the targeted shares and goes straight to the general share
            // below.
            case R.id.ivMore:
                break;
            // Any other id does nothing.
            default:
                return;
        }
        // General share: no package is set, so the system lets the user choose the target app.
        if (videoFile.exists()) {
            uri = FileProvider.getUriForFile(DownloadActivity.this, getPackageName() + ".provider", videoFile);
            sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("video/*");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String playstoreUrl = "Download app from Store : \n market://details?id=" + getPackageName();
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, playstoreUrl);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                startActivity(sendIntent);
                return;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "try again", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(this, "Please Download Video First", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The receiver and banner are released only if they were created.
        super.onDestroy();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // A download still running must not leave its progress dialog on a closed screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs one download: onPreExecute and onPostExecute run on the UI thread around
     * doInBackground, and bytesRead holds the length of the last chunk read.
     */
    public class DownloadTask extends AsyncTask<Void, Void, Void> {

        public int bytesRead;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            LinearLayout exit;
            // dialog theme resource
            progressDialog = new Dialog(DownloadActivity.this, R.style.WideDialog);

            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            double height = displayMetrics.heightPixels;
            double width = displayMetrics.widthPixels;

            // Scaling by 1.0 makes the dialog fill the whole screen, for example 1080 by 2340
            // pixels.
            double newdialogHt = (height * (1.0));
            double newdialogwt = (width * (1.0));

            // Because it can't be cancelled, the dialog closes only through dismiss in
            // onPostExecute or onDestroy.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.getWindow().setLayout((int) newdialogwt, (int) newdialogHt);
            progressDialog.setContentView(R.layout.progress_dialog);
            exit = progressDialog.findViewById(R.id.exit);

            downloadProgress = progressDialog.findViewById(R.id.llprogress);

            progressDialog.show();

            // The exit layout is shown only while a network is connected or connecting.
            if (isNetworkConnected()) {
                exit.setVisibility(View.VISIBLE);
            } else {
                exit.setVisibility(View.GONE);

            }
        }

        @SuppressLint("LongLogTag")
        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Canonical paths resolve ".." and links, so a name such as ../x.mp4 lands outside
                // the folder and the download stops with an IOException before any request is
                // made.
                File baseFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), AppConfig.folderName);
                if (!isInsideFolder(baseFolder, videoFile)) {
                    throw new IOException("Invalid video name: " + videoName);
                }
                // The remote name is the same videoName used for the local file.
                URL url = new URL(AppConfig.imageBaseUrl + "/" + videoName);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // getContentLength returns -1 when the server does not report a length.
                int fileLength = connection.getContentLength();

                // Any status other than 200 becomes an IOException so it takes the failure path in
                // the catch below.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("DownloadActivity", "Server returned HTTP "
                            + connection.getResponseCode() + " "
                            + connection.getResponseMessage());
                    throw new IOException("Server returned HTTP " + connection.getResponseCode());
                }
                if (videoFile.exists()) {
                    videoFile.createNewFile();
                }

                FileOutputStream fileOutputStream = new FileOutputStream(videoFile);
                InputStream inputStream = connection.getInputStream();
                // Copies 1024 bytes at a time. total is a long so that total*100 can't overflow
                // int for files over about 21 MB; for a 512000-byte file, a total of 256000 gives
                // 256000*100/512000 = 50 percent.
                byte[] buffer = new byte[1024];
                long total = 0;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    total += bytesRead;
                    // An unknown length (-1) or an empty one keeps the bar at 0.
                    downloadProgress.setProgress(fileLength > 0 ? (int) ((total * 100) / fileLength) : 0);

                    fileOutputStream.write(buffer, 0, bytesRead);
                }
                // Flushing and closing complete the file before onPostExecute treats the download
                // as done.
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            } catch (Exception e) {

                e.printStackTrace();
                // Any failure leaves videoFile null; onPostExecute then reports the failure and
                // closes the screen, whose buttons need the file.
                videoFile = null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed first so that neither branch leaves it on screen.
            progressDialog.dismiss();
            if (videoFile == null) {
                Toast.makeText(DownloadActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // On success the interstitial is shown if it is loaded; otherwise the user goes
            // straight to MyCreationActivity and this screen closes.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                startActivity(new Intent(DownloadActivity.this, MyCreationActivity.class));
                finish();
            }

        }
    }


    /**
     * Runs on every registered broadcast: a connected or connecting network resumes the video, and
     * any disconnect shows a toast even when nothing is playing.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected()) {
                videoView.resume();
            } else {
                Toast.makeText(context, "Please Enable your network connnection to Play Video...", Toast.LENGTH_SHORT).show();
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }
        }

    }

    /**
     * Appending File.separator keeps a sibling folder such as "Funny Videos2" from passing the
     * prefix test, and the base folder itself fails too because its path lacks the trailing
     * separator. getCanonicalPath can throw IOException, which doInBackground catches.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Unlike AppConfig.isNetworkAvailable, this checks only the active network and also accepts
     * the connecting state; a null NetworkInfo means there is no active network.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

}
