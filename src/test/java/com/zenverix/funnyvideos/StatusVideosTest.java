/*
 * Robolectric tests of the video list, download, my-creations and share screens, run with storage
 * access granted and the BackendServer serving stubs/data. Downloads go to the "Funny Videos"
 * folder in external storage, found with dir(). The helpers launch screens, lay out a RecyclerView
 * at 1080 × 1920 so its tiles exist as child views, and read each tile's name for comparison.
 * Screens are reached by taking the intent the start screen or list screen started and launching
 * it.
 */
package com.zenverix.funnyvideos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverix.funnyvideos.Activity.DownloadActivity;
import com.zenverix.funnyvideos.Activity.MyCreationActivity;
import com.zenverix.funnyvideos.Activity.StartActivity;
import com.zenverix.funnyvideos.Activity.VideoListActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusVideosTest {
    /**
     * Base of every video_path the list screen hands on. Downloads fetch from it, and the saved
     * bytes are compared with the files in stubs/data.
     */
    static final String IMG = "http://frames-service.example/frame/images/";
    /**
     * Toast text shown when sharing is tried before the file exists.
     */
    static final String NO_FILE = "Please Download Video First";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static File dir() {
        // The folder the app saves into; a click on the start button creates it.
        return new File(Environment.getExternalStorageDirectory(), "Funny Videos");
    }

    /**
     * Takes the activity through create, start and resume.
     */
    static <T extends Activity> T launch(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Uses a new start screen on each call. Returns null if the click started nothing.
     */
    static Intent clickOnStart(int id) {
        StartActivity s = launch(StartActivity.class, new Intent());
        s.findViewById(id).performClick();
        return shadowOf(s).getNextStartedActivity();
    }

    /**
     * video_path is IMG plus the name, so a name such as "../x.mp4" reaches the download screen as
     * given.
     */
    static DownloadActivity download(String name) {
        return launch(DownloadActivity.class, new Intent().putExtra("video_path", IMG + name).putExtra("video_name", name));
    }

    /**
     * The download screen finishes after both success and failure, so isFinishing is the signal to
     * wait for.
     */
    static void downloadAndWait(DownloadActivity a) throws Exception {
        a.findViewById(R.id.tvDownload).performClick();
        TestSupport.waitFor(a::isFinishing);
    }

    static List<View> tiles(RecyclerView rv) {
        // The exact specs give the list a real size; without a measure and layout pass it has no
        // children. Only the tiles that fit are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    static List<String> names(List<View> tiles) {
        List<String> out = new ArrayList<>();
        for (View t : tiles) out.add(((TextView) t.findViewById(R.id.tile_name)).getText().toString());
        // A null comparator sorts by natural order, so the check does not depend on layout order;
        // for example ["cat", "baby"] becomes ["baby", "cat"].
        out.sort(null);
        return out;
    }

    @Test
    public void startOpensListAndTapOpensDownload() throws Exception {
        Intent i = clickOnStart(R.id.start);
        assertTrue(dir().isDirectory());
        VideoListActivity a = launch(VideoListActivity.class, i);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Loading Video List", shadowOf((ProgressDialog) d).getMessage().toString());
        // Moves the main looper clock on three seconds each round so delayed posts run, until the
        // list screen has set its adapter.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return a.videoRecycler.getAdapter() != null;
        });
        assertFalse(d.isShowing());
        List<View> tiles = tiles(a.videoRecycler);
        assertEquals(Arrays.asList("baby.mp4", "cat.mp4", "dog.mp4", "parrot.mp4"), names(tiles));
        // Nothing is started until a tile is tapped.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Tiles stay in layout order; the asserts below show the second laid-out tile is cat.mp4.
        tiles.get(1).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(IMG + "cat.mp4", open.getStringExtra("video_path"));
        assertEquals("cat.mp4", open.getStringExtra("video_name"));
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadSavesFileThenMyCreationsThroughInterstitial() throws Exception {
        dir().mkdirs();
        DownloadActivity a = download("cat.mp4");
        assertTrue(a.interstitialAd.isAdLoaded());
        a.findViewById(R.id.tvDownload).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TestSupport.waitFor(a::isFinishing);
        assertFalse(d.isShowing());
        // The saved file must match the sample file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/cat.mp4").toPath()),
                Files.readAllBytes(new File(dir(), "cat.mp4").toPath()));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
        // A second screen for the same name hits the existing file. The reset makes sure the toast
        // read back comes from this attempt.
        DownloadActivity b = download("cat.mp4");
        ShadowToast.reset();
        downloadAndWait(b);
        assertEquals("File Already downloaded...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadSaysSoAndOpensNothing() throws Exception {
        dir().mkdirs();
        ShadowLog.clear();
        // A name containing ".." must not write one level above the folder, must log nothing under
        // the screen's tag, and must end in the failure toast.
        DownloadActivity refused = download("../x.mp4");
        downloadAndWait(refused);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "x.mp4").exists());
        assertTrue(ShadowLog.getLogsForTag("DownloadActivity").isEmpty());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // This file is not in stubs/data, so the fetch fails with the same toast.
        DownloadActivity missing = download("missing.mp4");
        downloadAndWait(missing);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void leavingWhileLoadingClosesTheDialog() {
        // the background work waits, so the screen is left before it answers
        ShadowPausedAsyncTask.overrideExecutor(r -> { });
        Intent i = new Intent().putExtra("video_path", IMG + "cat.mp4").putExtra("video_name", "cat.mp4");
        for (Class<? extends Activity> c : List.of(VideoListActivity.class, MyCreationActivity.class, DownloadActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, i).setup();
            // The list and creations screens start loading on create; the download screen only
            // starts after its button is clicked.
            if (c == DownloadActivity.class) screen.get().findViewById(R.id.tvDownload).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            screen.pause().stop().destroy();
            // The class name in the message shows which screen left its dialog up.
            assertFalse(c.getName(), d.isShowing());
        }
    }

    @Test
    public void shareNeedsDownloadThenSendsFile() throws Exception {
        dir().mkdirs();
        DownloadActivity a = download("dog.mp4");
        // Before the file exists, the share button only toasts and starts nothing.
        a.findViewById(R.id.ivMore).performClick();
        assertEquals(NO_FILE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        downloadAndWait(a);
        // A fresh screen for the downloaded name shares the saved file through ACTION_SEND, with
        // no toast.
        DownloadActivity b = download("dog.mp4");
        ShadowToast.reset();
        b.findViewById(R.id.ivMore).performClick();
        Intent send = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("dog.mp4"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // This button's intent is addressed to one fixed app package, and it also shows no toast.
        b.findViewById(R.id.ivFB).performClick();
        assertEquals("com.facebook.katana", shadowOf(b).getNextStartedActivity().getPackage());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCreationsListsFilesOrShowsMessage() throws Exception {
        // The first launch happens before the folder has files, so the message shows and the list
        // is hidden.
        Intent i = clickOnStart(R.id.album);
        MyCreationActivity empty = launch(MyCreationActivity.class, i);
        TestSupport.waitFor(() -> empty.creationsAdapter != null);
        assertEquals(View.VISIBLE, empty.messageText.getVisibility());
        assertEquals(View.GONE, empty.creationsView.getVisibility());
        empty.findViewById(R.id.back).performClick();
        assertTrue(empty.isFinishing());
        dir().mkdirs();
        // Two one-byte files are enough to fill the list; the same intent is launched again.
        Files.write(new File(dir(), "cat.mp4").toPath(), new byte[1]);
        Files.write(new File(dir(), "dog.mp4").toPath(), new byte[1]);
        MyCreationActivity a = launch(MyCreationActivity.class, i);
        TestSupport.waitFor(() -> a.creationsAdapter != null);
        assertEquals(View.VISIBLE, a.creationsView.getVisibility());
        assertEquals(Arrays.asList("cat.mp4", "dog.mp4"), names(tiles(a.creationsView)));
    }
}
