/*
 * Robolectric tests run against both feed screens in FEEDS, which must behave the same way. setUp
 * fetches the first page synchronously through RetrofitClient from the BackendServer, copies it
 * into trendingVideos, and resets the liked list, page parameter and hot flag. The tests cover
 * playback controls, the start position, the menu and likes, the liked-only feed, download and
 * share, dialogs closing on leave, page rebinding, paging, and the trend buttons.
 */
package com.zenverix.funnyvideos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.*;
import com.zenverix.funnyvideos.Activity.*;
import com.zenverix.funnyvideos.fab.SpringFabMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    static final List<Class<? extends Activity>> FEEDS = List.of(FunnyVideoActivity.class, VideoPlayerActivity.class);
    static final String CAT = "Cat vs. Cucumber", DOG = "Dog Learns to Skateboard";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // execute() runs the call on the test thread and replaces the list object rather than
        // filling it.
        AppData.allVideos = RetrofitClient.getClient().create(ApiService.class).fetchData(1).execute().body();
        // A separate copy, so clearing trendingVideos does not touch allVideos.
        AppData.trendingVideos = new ArrayList<>(AppData.allVideos);
        AppData.likedVideos = new ArrayList<>();
        AppData.requestParam = 1;
        AppData.hotVideosSelected = false;
    }

    static Activity open(Class<? extends Activity> c, Intent i) {
        // setClass sets the component on the passed intent, so callers can pass a bare Intent.
        // idle(0) then runs the posts that are already due.
        Activity a = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
        idle(0);
        return a;
    }

    static void idle(long ms) {
        // Moves the main looper clock on by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sends one ACTION_DOWN at (0, 0), which toggles playback. The play icon is looked up through
     * the video's parent, so it must share that parent.
     */
    static void tap(View v, boolean playing, int icon) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(playing, ((VideoView) v).isPlaying());
        assertEquals(icon, ((View) v.getParent()).findViewById(R.id.img_play).getVisibility());
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void watchWiresShownPage() {
        for (Class<? extends Activity> c : FEEDS) {
            Activity a = open(c, new Intent());
            // currentIndex is read by reflection because it is not reached directly here.
            assertEquals(0, (int) ReflectionHelpers.getField(a, "currentIndex"));
            assertEquals(CAT, text(a, R.id.dVideoName));
            assertEquals("A brave cat meets its greatest green enemy.", text(a, R.id.dVideoDesc));
            View page = ((RecyclerView) a.findViewById(R.id.recycler)).getChildAt(0);
            VideoView video = page.findViewById(R.id.video_view);
            assertTrue(video.isPlaying());
            // Three taps toggle pause, play, pause, and the play icon shows only while paused.
            tap(video, false, View.VISIBLE);
            tap(video, true, View.GONE);
            tap(video, false, View.VISIBLE);
            page.findViewById(R.id.img_play).performClick();
            assertTrue(video.isPlaying());
            assertEquals(View.GONE, page.findViewById(R.id.img_play).getVisibility());

            // Reports a 5000 ms duration so the seek bar's maximum can be checked.
            MediaPlayer mp = new MediaPlayer() {
                @Override
                public int getDuration() {
                    return 5000;
                }
            };
            // Seeking before prepare: the seek bar shows 1200 once the prepared listener runs.
            video.seekTo(1200);
            shadowOf(video).getOnPreparedListener().onPrepared(mp);
            SeekBar seek = a.findViewById(R.id.player_seek);
            assertEquals(5000, seek.getMax());
            assertEquals(1200, seek.getProgress());
            // The info listener is read from the VideoView's private field; the rendering-start
            // event hides the thumbnail.
            ReflectionHelpers.<MediaPlayer.OnInfoListener>getField(video, "mOnInfoListener").onInfo(mp, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            assertEquals(View.GONE, page.findViewById(R.id.img_thumb).getVisibility());
        }
    }

    @Test
    public void positionExtra() {
        for (Class<? extends Activity> c : FEEDS) {
            Activity a = open(c, new Intent().putExtra("position", 1));
            assertEquals(1, (int) ReflectionHelpers.getField(a, "currentIndex"));
            assertEquals(DOG, text(a, R.id.dVideoName));
        }
    }

    @Test
    public void menuAndLike() {
        for (Class<? extends Activity> c : FEEDS) {
            Activity a = open(c, new Intent());
            SpringFabMenu menu = a.findViewById(R.id.sfm);
            assertFalse(menu.counterDone);
            // idle(0) in open left counterDone false. 2600 ms covers the reveal, in which child 5
            // is due 500 ms after openMenu.
            idle(2600);
            assertTrue(menu.counterDone);
            assertEquals(View.VISIBLE, menu.getChildAt(5).getVisibility());

            ImageView like = a.findViewById(R.id.img_like1);
            View liked = a.findViewById(R.id.btn_likevideo);
            // Liking stores the video in likedVideos and in the "MyObject" preference and switches
            // the icon to ic_like.
            like.performClick();
            assertEquals(CAT, AppData.likedVideos.get(0).title);
            assertTrue(pref().contains(CAT));
            assertEquals(R.drawable.ic_like, shadowOf(like.getDrawable()).getCreatedFromResId());
            liked.performClick();
            // peek leaves the intent in place, so started() below still reads it.
            assertTrue(shadowOf(a).peekNextStartedActivity().hasExtra("islikevideo"));
            assertEquals(c.getName(), started(a));

            // A second tap unlikes: the list empties, the preference becomes the empty JSON array
            // "[]", and the icon switches back.
            like.performClick();
            assertTrue(AppData.likedVideos.isEmpty());
            assertEquals("[]", pref());
            assertEquals(R.drawable.ic_unlike, shadowOf(like.getDrawable()).getCreatedFromResId());
            liked.performClick();
            // With nothing liked, the liked button only toasts.
            assertEquals("No Videos found", ShadowToast.getTextOfLatestToast());
        }
    }

    static String pref() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("MyObject", "");
    }

    @Test
    public void likedFeedDoesNotPage() {
        // A liked feed holding only the dog video shows it at index 0 and hides the liked button.
        AppData.likedVideos.add(AppData.allVideos.get(1));
        for (Class<? extends Activity> c : FEEDS) {
            Activity a = open(c, new Intent().putExtra("islikevideo", ""));
            assertEquals(DOG, text(a, R.id.dVideoName));
            assertEquals(View.GONE, a.findViewById(R.id.btn_likevideo).getVisibility());
        }
        // The page parameter is still 1 after both screens, so the liked feed asked for no further
        // page.
        assertEquals(1, AppData.requestParam);
    }

    @Test
    public void downloadAndShare() throws Exception {
        String dir = Environment.getExternalStorageDirectory() + "/Funny Videos/";
        for (Class<? extends Activity> c : FEEDS) {
            Activity a = open(c, new Intent());
            a.findViewById(R.id.img_Download).performClick();
            TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Image save at:" + dir));
            // 14 is the length of "Image save at:", so the substring is the file name. The name
            // must be eight digits, an underscore, six digits and ".mp4".
            String name = ShadowToast.getTextOfLatestToast().substring(14 + dir.length());
            assertTrue(name, name.matches("\\d{8}_\\d{6}\\.mp4"));
            assertEquals(new File("stubs/data/cat.mp4").length(), new File(dir, name).length());
            assertEquals("100 %", AppData.getInstance().progressText.getText().toString());

            a.findViewById(R.id.img_Whatsapp).performClick();
            // That app is not installed in the test environment, so only the install toast shows.
            TestSupport.waitFor(() -> "Please Install Whatsapp".equals(ShadowToast.getTextOfLatestToast()));
            a.findViewById(R.id.img_Share).performClick();
            TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            // Sharing starts a chooser; the send intent is inside it as EXTRA_INTENT, and its
            // stream is a content URI for the saved file.
            Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.zenverix.funnyvideos.provider/external/Funny%20Videos/"));

            Category cat = AppData.allVideos.get(0);
            String url = cat.videoUrl;
            // Points the first video at a file the server lacks, so sharing fails and starts
            // nothing. The URL is restored afterwards because the same Category object is used by
            // the next screen in FEEDS.
            cat.videoUrl = url.replace("cat.mp4", "missing.mp4");
            a.findViewById(R.id.img_Share).performClick();
            TestSupport.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(a).getNextStartedActivity());
            cat.videoUrl = url;
        }
    }

    @Test
    public void leavingWhileDownloadingClosesTheDialog() {
        // With a no-op executor the download never runs, so the progress dialog is still up when
        // the screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(r -> { });
        for (Class<? extends Activity> c : FEEDS) {
            ActivityController<? extends Activity> feed = Robolectric.buildActivity(c, new Intent()).setup();
            feed.get().findViewById(R.id.img_Download).performClick();
            assertTrue(AppData.getInstance().progressDialog.isShowing());
            feed.pause().stop().destroy();
            assertFalse(c.getName(), AppData.getInstance().progressDialog.isShowing());
        }
    }

    @Test
    public void eachPagePlaysItsOwnVideo() {
        // more pages than the pager keeps, so pages are bound again for other videos
        AppData.allVideos.clear();
        // Eight videos, each with its own URL.
        for (int i = 0; i < 8; i++) {
            Category v = new Category();
            v.videoUrl = "http://videos-api.example/frame/images/" + i + ".mp4";
            AppData.allVideos.add(v);
        }
        AppData.trendingVideos = new ArrayList<>(AppData.allVideos);
        for (Class<? extends Activity> c : FEEDS) {
            RecyclerView pages = open(c, new Intent()).findViewById(R.id.recycler);
            for (int i = 1; i < 8; i++) {
                pages.scrollToPosition(i);
                idle(0);
                VideoView video = pages.getChildAt(0).findViewById(R.id.video_view);
                // Child 0 after scrolling is the page at position i; its video must carry that
                // video's URL, not one left over from an earlier binding.
                assertEquals(c.getName(), AppData.allVideos.get(i).videoUrl, shadowOf(video).getVideoURIString());
            }
        }
    }

    @Test
    public void menuOfAnEmptiedLikedFeedDoesNothing() {
        for (Class<? extends Activity> c : FEEDS) {
            // Each screen starts with one liked video, which the first like tap removes.
            AppData.likedVideos.add(AppData.allVideos.get(0));
            Activity a = open(c, new Intent().putExtra("islikevideo", ""));
            a.findViewById(R.id.img_like1).performClick();
            assertTrue(AppData.likedVideos.isEmpty());
            // Like and download taps on the now-empty feed must not throw or add anything back.
            a.findViewById(R.id.img_like1).performClick();
            a.findViewById(R.id.img_Download).performClick();
            assertTrue(AppData.likedVideos.isEmpty());
        }
    }

    @Test
    public void lastPageLoadsMore() throws Exception {
        VideoPlayerActivity a = (VideoPlayerActivity) open(VideoPlayerActivity.class, new Intent());
        // An array lets the observer, an anonymous class, change a value the lambda below reads.
        boolean[] changed = {false};
        a.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // Position 1 is the last of the two fetched videos; reaching it fetches the next page and
        // notifies the adapter.
        a.recyclerView.scrollToPosition(1);
        TestSupport.waitFor(() -> changed[0]);
        // Two pages give four videos, with parrot last at index 3.
        assertEquals(4, a.adapter.getItemCount());
        assertEquals("Parrot Sings Opera", a.videos.get(3).title);
    }

    @Test
    public void trendPopularAndBack() {
        for (Class<? extends Activity> c : FEEDS) {
            // Refilled on each pass because the trend button empties it.
            AppData.trendingVideos = new ArrayList<>(AppData.allVideos);
            Activity a = open(c, new Intent());
            a.findViewById(R.id.trend).performClick();
            assertEquals(TrendingVideoActivity.class.getName(), started(a));
            assertFalse(AppData.hotVideosSelected);
            assertTrue(AppData.trendingVideos.isEmpty());
            a.findViewById(R.id.popular).performClick();
            assertEquals(TrendingVideoActivity.class.getName(), started(a));
            assertTrue(AppData.hotVideosSelected);
            a.onBackPressed();
            assertTrue(a.isFinishing());
            // Cleared so the next screen in FEEDS starts with the flag off.
            AppData.hotVideosSelected = false;
        }
    }
}
