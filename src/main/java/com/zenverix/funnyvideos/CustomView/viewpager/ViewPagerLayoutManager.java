/*
 * Lays out full-size pages in a RecyclerView and snaps scrolling to one page at a time. It reports
 * three events to a single optional listener: the first layout that has children, each time
 * scrolling comes to rest on a page, and each page view leaving the window. The snap helper and
 * the child-detach callback are hooked up when the RecyclerView attaches to a window, so the
 * manager must be set on a RecyclerView before any event can fire.
 */
package com.zenverix.funnyvideos.CustomView.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out full-screen pages that snap one by one, and tells its listener when the first page is
 * laid out, when a page is selected and when one is released.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    public interface OnViewPagerListener {
        void onInitComplete(int position);

        void onPageSelected(int position);

        void onPageRelease(View page);
    }

    /**
     * Optional; every callback checks it for null first, so events that happen while it is unset
     * are dropped.
     */
    public OnViewPagerListener viewPagerListener;
    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Stays false until a layout finishes with the listener already set. If the listener is
     * attached late, the init event fires on the next completed layout, not the first one.
     */
    public boolean initComplete;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper also decides which view counts as the selected page in
        // onScrollStateChanged.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Matches the add in onAttachedToWindow, so attaching again does not register this manager
        // twice.
        view.removeOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // The reported position comes from the first laid-out child, not always position 0. If the
        // list was scrolled to position 2 before the first layout, the event reports 2.
        if (!initComplete && getChildCount() > 0 && viewPagerListener != null) {
            initComplete = true;
            viewPagerListener.onInitComplete(getPosition(getChildAt(0)));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state reports a page, so a settle fires once per fling or drag. A drag
        // that settles back on the same page reports that position again.
        if (state != RecyclerView.SCROLL_STATE_IDLE || viewPagerListener == null) {
            return;
        }
        View page = snapHelper.findSnapView(this);
        if (page != null) {
            viewPagerListener.onPageSelected(getPosition(page));
        }
    }

    /**
     * Required by the listener interface; attaching a page needs no action here.
     */
    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (viewPagerListener != null) {
            viewPagerListener.onPageRelease(view);
        }
    }
}
