/*
 * Robolectric tests of the start screen, run against the BackendServer serving stubs/data. setUp
 * empties the shared static lists in AppData and StartActivity and waits for the interstitial ad.
 * Each test then checks one part of the screen: the tiles and first feed page, the exit dialog,
 * which screen each button opens once storage access is granted, and the two refusal paths that go
 * through the permissions library's PermissionsActivity.
 */
package com.zenverix.funnyvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.AppData;
import com.Category;
import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.zenverix.funnyvideos.Activity.FunnyVideoActivity;
import com.zenverix.funnyvideos.Activity.MyCreationActivity;
import com.zenverix.funnyvideos.Activity.StartActivity;
import com.zenverix.funnyvideos.Activity.TrendingVideoActivity;
import com.zenverix.funnyvideos.Activity.VideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * Both storage permissions; askFor checks that the first one is the one actually requested.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private StartActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        StartActivity.videoItems.clear();
        AppData.allVideos.clear();
        // the first answer replaces what an earlier start left in the feed
        AppData.allVideos.add(new Category());
        // Resets the feed request parameter to 1, the value the first page is fetched with.
        AppData.requestParam = 1;
        activity = Robolectric.setupActivity(StartActivity.class);
        // the ads are filled once the main looper runs
        TestSupport.waitFor(() -> activity.interstitialAd.isAdLoaded());
    }

    @Test
    public void launchShowsAppTilesAndFetchesFirstFeedPage() throws Exception {
        // A feed size of 2 shows the answer replaced the placeholder added in setUp. Appending
        // would have left 3 entries.
        TestSupport.waitFor(() -> activity.recAds.getAdapter().getItemCount() == 3 && AppData.allVideos.size() == 2);
        assertEquals("Joke Box", StartActivity.videoItems.get(0).name);
        assertEquals("Cat vs. Cucumber", AppData.allVideos.get(0).title);
        assertEquals("Dog Learns to Skateboard", AppData.allVideos.get(1).title);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // The first back press shows the dialog; "no" dismisses it and leaves the screen running.
        // The second press and "yes" finish it.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachButtonOpensItsScreenOnceGranted() {
        // With both permissions granted up front, each button starts its screen directly and skips
        // PermissionsActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertOpens(R.id.start, VideoListActivity.class);
        assertOpens(R.id.dFunnyVideo, FunnyVideoActivity.class);
        assertOpens(R.id.dTrendingVideo, TrendingVideoActivity.class);
        // Both the trending and hot buttons open the same screen; only this flag, set by the hot
        // button, tells them apart.
        assertFalse(AppData.hotVideosSelected);
        assertOpens(R.id.dHotVideo, TrendingVideoActivity.class);
        assertTrue(AppData.hotVideosSelected);
        assertOpens(R.id.album, MyCreationActivity.class);
    }

    @Test
    public void refusedPermissionToasts() {
        // Marking the rationale as showable makes the denial count as refused for now rather than
        // for good. That path ends in a toast and no started screen.
        PermissionsActivity asking = askFor(R.id.dFunnyVideo);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        // -1 is PackageManager.PERMISSION_DENIED for each of the two permissions.
        asking.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        assertTrue(asking.isFinishing());
        assertEquals("Allow Permission First !", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void permissionRefusedForGoodIsGrantedInSettings() {
        // No rationale is set here, so the denial is treated as final. The library then shows an
        // AlertDialog whose positive button opens the app's details page in system settings.
        PermissionsActivity asking = askFor(R.id.start);
        asking.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper has to run before the settings intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(asking).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zenverix.funnyvideos", settings.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Called directly with request code 6739 after access has been granted. The start screen
        // then goes on to the list screen it was asked for.
        asking.onActivityResult(6739, 0, null);
        assertEquals(VideoListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks a button while access is missing and expects PermissionsActivity to be started. It
     * then builds that activity from the same intent and checks the first permission it requested.
     */
    private PermissionsActivity askFor(int button) {
        activity.findViewById(button).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        PermissionsActivity asking = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        assertEquals(STORAGE[0], shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        // Drains the asking activity's own started intent, so later checks only see intents
        // started after this point.
        shadowOf(asking).getNextStartedActivity();
        return asking;
    }

    /**
     * Each call takes the next started intent, so calls must come in the same order as their
     * clicks.
     */
    private void assertOpens(int button, Class<?> screen) {
        activity.findViewById(button).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
