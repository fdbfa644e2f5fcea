/*
 * Shows a list of either AttributeRespon categories or brands as single-choice rows, picking each
 * row's text by the item's runtime class.
 */
package com.prirotix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirotix.bean.AttributeRespon;

import java.util.List;

/**
 * Single-choice rows of categories or brands for the goods filter.
 */
public class FilterListAdapter<T> extends BaseAdapter {

    private List<T> mList;
    private Activity mContext;

    public FilterListAdapter(List<T> list, Activity context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform single-choice layout has a CheckedTextView as its root, so the TextView
            // cast holds; this adapter never sets the check itself, so which row is checked is
            // decided outside it.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        T item = mList.get(position);
        // Any item that is not a Category is cast to Brand, so T must be one of those two types.
        if (item instanceof AttributeRespon.Category) {
            ((TextView) convertView).setText(((AttributeRespon.Category) item).getCategoryName());
        } else {
            ((TextView) convertView).setText(((AttributeRespon.Brand) item).getValue());
        }
        return convertView;
    }
}
