/*
 * Holds a column of child buttons that start hidden and are shown in turn when openMenu runs.
 * Every child shares this view as its click listener, and clicks are passed on to one optional
 * listener. openMenu resets the counter fields and posts two timed tasks per child: one makes the
 * child visible, the other is a FabCounterTask given this menu.
 */
package com.zenverix.funnyvideos.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.FabCounterTask;

/**
 * Column of item buttons that opens by showing its items one after another, counted out by
 * FabCounterTask, and hands each item click to its listener.
 */
public class SpringFabMenu extends LinearLayout implements View.OnClickListener {
    public interface OnSpringFabMenuItemClickListener {
        void onItemClick(View view);
    }

    /**
     * Gap in milliseconds between reveals: child i is shown 100 × i ms after openMenu, so the
     * sixth child (index 5) appears at 500 ms.
     */
    public static final long ITEM_DELAY = 100;
    public OnSpringFabMenuItemClickListener listener;
    public int counter;
    /**
     * Set to the child count each time the menu opens.
     */
    public int counterTarget;
    // true once every item is shown
    public boolean counterDone;

    public SpringFabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation get the click listener and start hidden; views added
        // later get neither.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }

    public void openMenu() {
        counter = 0;
        counterDone = false;
        counterTarget = getChildCount();
        for (int i = 0; i < counterTarget; i++) {
            final View item = getChildAt(i);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    item.setVisibility(VISIBLE);
                }
            }, ITEM_DELAY * i);
            // Posted at the same delay as its item's reveal, so each child has one counter task
            // that runs with it.
            postDelayed(new FabCounterTask(this), ITEM_DELAY * i);
        }
    }

    public void setOnSpringFabMenuItemClickListener(OnSpringFabMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks made while no listener is set are ignored.
        if (listener != null) {
            listener.onItemClick(view);
        }
    }
}
