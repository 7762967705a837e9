/*
 * Robolectric tests of the trending screen, reached through the start screen's hot and trending
 * buttons against the BackendServer serving stubs/data. setUp clears the shared trending and saved
 * lists and the hot flag, and grants storage access so the buttons open the screen directly. The
 * helpers open a screen, optionally wait for loading to finish, and read both the data order in
 * AppData.trendingVideos and the tile order on screen so the two can be compared.
 */
package com.zenverix.funnyvideos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.AppData;
import com.Category;
import com.google.gson.Gson;
import com.zenverix.funnyvideos.Activity.StartActivity;
import com.zenverix.funnyvideos.Activity.TrendingVideoActivity;
import com.zenverix.funnyvideos.Activity.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrendingTest {
    /**
     * Created on the first open and reused by later opens in the same test.
     */
    StartActivity start;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        AppData.trendingVideos.clear();
        AppData.savedVideos.clear();
        AppData.hotVideosSelected = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // Taps the start screen's button and opens the screen it starts.
    TrendingVideoActivity open(int button) {
        if (start == null) start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(button).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(TrendingVideoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TrendingVideoActivity.class, intent).setup().get();
    }

    /**
     * The progress layout is hidden once the fetch has answered.
     */
    TrendingVideoActivity loaded(int button) throws Exception {
        TrendingVideoActivity a = open(button);
        TestSupport.waitFor(() -> a.progressLayout.getVisibility() == View.GONE);
        return a;
    }

    /**
     * Titles in the order of AppData.trendingVideos, the list the screen shows.
     */
    static List<String> titles() {
        List<String> out = new ArrayList<>();
        AppData.trendingVideos.forEach(v -> out.add(v.title));
        return out;
    }

    static List<String> tiles(TrendingVideoActivity a) {
        // Reads the tile for each adapter position after a layout pass at 1080 × 1920, so the
        // result follows adapter order.
        a.videoRecycler.measure(0, 0);
        a.videoRecycler.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.trendingAdapter.getItemCount(); i++)
            out.add(((TextView) a.videoRecycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tile_name)).getText().toString());
        return out;
    }

    @Test
    public void hotThenTrendingFetchTheirOrder() throws Exception {
        // hot is ordered by likes, trending by views (stubs/data/feed.txt)
        TrendingVideoActivity hot = loaded(R.id.dHotVideo);
        // The hot button sets the flag, and loading the screen clears it again.
        assertFalse(AppData.hotVideosSelected);
        assertEquals(List.of("Parrot Sings Opera", "Baby's First Lemon", "Cat vs. Cucumber", "Dog Learns to Skateboard"), titles());
        assertEquals(titles(), tiles(hot));

        // Reuses the same start screen; the second fetch replaces the list in views order.
        TrendingVideoActivity trending = loaded(R.id.dTrendingVideo);
        assertEquals(List.of("Cat vs. Cucumber", "Dog Learns to Skateboard", "Baby's First Lemon", "Parrot Sings Opera"), titles());
        assertEquals(titles(), tiles(trending));
    }

    @Test
    public void tabsReshuffleAndHighlight() throws Exception {
        TrendingVideoActivity a = loaded(R.id.dTrendingVideo);
        List<String> before = titles();
        boolean moved = false;
        // Taps the popular tab up to ten times until the order changes, since a single tap may
        // leave the order the same.
        for (int i = 0; i < 10 && !moved; i++) {
            a.popularText.performClick();
            moved = !titles().equals(before);
        }
        assertTrue(moved);
        // Reordering keeps the same titles, only in a different order.
        assertEquals(before.stream().sorted().toList(), titles().stream().sorted().toList());
        assertEquals(titles(), tiles(a));
        // The selected tab has black text and a drawable background. The others have white text
        // and a ColorDrawable of colour 0.
        int black = a.getColor(R.color.black), white = a.getColor(R.color.white);
        assertEquals(black, a.popularText.getCurrentTextColor());
        assertEquals(white, a.allVideoText.getCurrentTextColor());
        assertFalse(a.popularText.getBackground() instanceof ColorDrawable);
        assertEquals(0, ((ColorDrawable) a.allVideoText.getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) a.trendingText.getBackground()).getColor());

        a.allVideoText.performClick();
        assertEquals(black, a.allVideoText.getCurrentTextColor());
        assertEquals(white, a.popularText.getCurrentTextColor());
        assertEquals(0, ((ColorDrawable) a.popularText.getBackground()).getColor());
        a.trendingText.performClick();
        assertEquals(black, a.trendingText.getCurrentTextColor());
        assertFalse(a.trendingText.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void tapOpensPlayerOnThatVideo() throws Exception {
        TrendingVideoActivity a = loaded(R.id.dHotVideo);
        // In hot order, the tile at position 2 is the cat video.
        String title = tiles(a).get(2);
        a.videoRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The tapped adapter position travels to the player as the "position" extra.
        assertEquals(2, intent.getIntExtra("position", -1));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> player.currentIndex == 2);
        assertEquals("Cat vs. Cucumber", title);
        assertEquals(title, player.videoNameView.getText().toString());
    }

    @Test
    public void noNetworkShowsNoInternetAndFetchesNothing() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // Marks both wifi and mobile as disconnected before the screen opens.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE})
            cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, true, State.DISCONNECTED));
        // Not waited on, because with no network nothing is loaded.
        TrendingVideoActivity a = open(R.id.dHotVideo);
        assertEquals(View.VISIBLE, a.findViewById(R.id.dNoInternet).getVisibility());
        assertTrue(AppData.hotVideosSelected); // fetchTrendingVideos would have cleared it
    }

    @Test
    public void savedListIsReadBack() {
        // A saved list is stored as Gson JSON under the "MyObject" key in the default preferences;
        // opening the trending screen reads it back into AppData.savedVideos.
        Category c = new Category();
        c.title = "Parrot Sings Opera";
        c.videoUrl = "http://videos-api.example/frame/images/parrot.mp4";
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("MyObject", new Gson().toJson(List.of(c))).commit();
        open(R.id.dTrendingVideo);
        assertEquals(1, AppData.savedVideos.size());
        assertEquals("Parrot Sings Opera", AppData.savedVideos.get(0).title);
        assertEquals(c.videoUrl, AppData.savedVideos.get(0).videoUrl);
    }
}
