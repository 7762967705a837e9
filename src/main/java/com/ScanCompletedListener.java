package com;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Notes that the media scan of a downloaded video is done.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final AsyncTask<?, ?, ?> task;

    public ScanCompletedListener(AsyncTask<?, ?, ?> task) {
        this.task = task;
    }

    /**
     * Only logs the scanned path; the task it holds is not touched here.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("ScanCompletedListener", "scanned " + path);
    }
}
