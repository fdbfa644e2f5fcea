/*
 * Advances the pager one page every 3000 ms after startAutoScroll, through a runnable that reposts
 * itself on the view's handler, and stops when the view leaves the window.
 */
package com.prirotix.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page every few seconds once started.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int INTERVAL = 3000;

    private Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            // With no adapter or a single page it does not move but keeps rescheduling, so pages
            // added later start scrolling without another start call.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing first keeps repeated start calls from stacking runnables and speeding up the
        // scroll.
        removeCallbacks(mScroll);
        postDelayed(mScroll, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScroll);
        super.onDetachedFromWindow();
    }
}
