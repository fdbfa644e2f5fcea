package com.prirotix.view.indicator;

import android.support.v4.view.PagerAdapter;

/**
 * A pager adapter that repeats its real pages endlessly; PageIndicator shows the real page.
 */
public abstract class IndicatorPagerAdapter extends PagerAdapter {

    public abstract int getRealCount();

    @Override
    public int getCount() {
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }
}
