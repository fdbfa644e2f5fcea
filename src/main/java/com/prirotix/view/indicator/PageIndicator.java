/*
 * Draws a centered row of dots, one per real page of the pager's IndicatorPagerAdapter, and
 * redraws when a page is selected; the white dot is the current position modulo the real count, so
 * endless positions map back to real pages. Any other adapter type draws nothing.
 */
package com.prirotix.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per real page of an AutoScrollViewPager; the current page's dot is filled white.
 */
public class PageIndicator extends View implements ViewPager.OnPageChangeListener {

    private AutoScrollViewPager mViewPager;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(AutoScrollViewPager viewPager) {
        // Detaching from the previous pager keeps its page changes from redrawing this view.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || !(mViewPager.getAdapter() instanceof IndicatorPagerAdapter)) {
            return;
        }
        int count = ((IndicatorPagerAdapter) mViewPager.getAdapter()).getRealCount();
        if (count == 0) {
            return;
        }
        float radius = getHeight() / 4f;
        // Dots have radius height/4 and centers 3 radii apart, so the first center sits 1.5 radii
        // per gap left of the middle; for height 20 and 3 pages the radius is 5 and centers fall
        // at middle −15, middle and middle +15.
        float startX = getWidth() / 2f - (count - 1) * radius * 1.5f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mViewPager.getCurrentItem() % count ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(startX + i * radius * 3, getHeight() / 2f, radius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
