package com.zenverix.funnyvideos;

import com.AppData;
import com.zenverix.funnyvideos.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: StartActivity, the launcher, against the stand-in server on the sample data, and
 * prints what the start screen shows. Run it with `mvn test -Dtest=StartApp`; the normal test run
 * skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server must be running before the activity starts, because the launch fetches both
        // the tiles and the feed.
        TestSupport.startServer();
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // Both lists fill from network answers, so the main looper is idled until both have
        // arrived.
        TestSupport.waitFor(() -> StartActivity.videoItems.size() > 0 && AppData.allVideos.size() > 0);
        System.out.println("Start screen tiles (app API):");
        StartActivity.videoItems.forEach(item -> System.out.println("  " + item.name + "  " + item.image));
        System.out.println("Funny videos feed, first page:");
        AppData.allVideos.forEach(video -> System.out.println("  " + video.title + " - " + video.description));
        System.out.println("Grid tiles laid out: " + activity.recAds.getAdapter().getItemCount());
    }
}
