/*
 * Keeps a feed screen in step with its pager. Each selected position becomes the screen's
 * currentIndex, that screen then sets up its player, and the title and description of the video at
 * that position are shown. The activity is either a FunnyVideoActivity, which reads videoList, or
 * a VideoPlayerActivity, which reads videos.
 */
package com;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenverix.funnyvideos.Activity.FunnyVideoActivity;
import com.zenverix.funnyvideos.Activity.VideoPlayerActivity;
import com.zenverix.funnyvideos.CustomView.viewpager.ViewPagerLayoutManager;
import com.zenverix.funnyvideos.R;

import java.util.ArrayList;

/**
 * Page changes of a video feed: the shown page becomes the current video, its title and
 * description show and its player is wired; a released page stops playing.
 */
public class PageChangeListener implements ViewPagerLayoutManager.OnViewPagerListener {
    public final Activity activity;

    public PageChangeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitComplete(int position) {
        // The first page after layout is handled exactly like a later selection.
        onPageSelected(position);
    }

    @Override
    public void onPageSelected(int position) {
        ArrayList<Category> videos;
        if (activity instanceof FunnyVideoActivity) {
            FunnyVideoActivity feed = (FunnyVideoActivity) activity;
            feed.currentIndex = position;
            videos = feed.videoList;
            feed.setupPlayer();
        } else {
            // Any activity other than FunnyVideoActivity is cast here, so it must be a
            // VideoPlayerActivity.
            VideoPlayerActivity player = (VideoPlayerActivity) activity;
            player.currentIndex = position;
            videos = player.videos;
            player.setUpVideoView();
        }
        ((TextView) activity.findViewById(R.id.dVideoName)).setText(videos.get(position).title);
        ((TextView) activity.findViewById(R.id.dVideoDesc)).setText(videos.get(position).description);
    }

    @Override
    public void onPageRelease(View page) {
        ((VideoView) page.findViewById(R.id.video_view)).pause();
    }
}
