/*
 * Lays each adapter item into one horizontal LinearLayout inside a HorizontalScrollView; all items
 * are created at once per setAdapter call and never recycled.
 */
package com.prirotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's items side by side, scrolling sideways.
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout mRow;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        // Clearing first lets setAdapter be called again to rebuild the row when the data changes;
        // passing null as convertView makes the adapter create a new view for each item.
        mRow.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            mRow.addView(adapter.getView(i, null, mRow));
        }
    }
}
