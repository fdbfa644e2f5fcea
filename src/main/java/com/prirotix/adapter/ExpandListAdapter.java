/*
 * Feeds an ExpandableListView with attribute groups whose values are tickable rows, and keeps the
 * ticked values in one list inside the adapter. Group rows and value rows are bound from the
 * shared data list by position. A tap on a value row toggles that value in the list and calls
 * notifyDataSetChanged, so every visible row rebinds its check mark. The ticked list is exposed
 * through getCheckedValues.
 */
package com.prirotix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prirotix.bean.AttributeRespon;
import com.prirotix.bean.AttributeValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Attributes as groups and their values as children; tapping a value ticks or unticks it.
 */
public class ExpandListAdapter extends BaseExpandableListAdapter {

    private Activity mContext;
    private List<AttributeRespon.Message> mData;
    /**
     * Ticked values in tick order. Matching is by identity, because AttributeValue does not
     * override equals, so only the very objects held in mData ever match.
     */
    private ArrayList<AttributeValue> mCheckedValues = new ArrayList<>();

    public ExpandListAdapter(Activity context, List<AttributeRespon.Message> data) {
        mContext = context;
        mData = data;
    }

    /**
     * The ticked values, in the order they were ticked.
     */
    public List<AttributeValue> getCheckedValues() {
        // Returns the live list, not a copy, so a caller that changes it also changes which rows
        // show as ticked.
        return mCheckedValues;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).getValues().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getValues().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mData.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        final AttributeValue value = (AttributeValue) getChild(groupPosition, childPosition);
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(value.getValue());
        // Recomputed on every bind because a recycled row may still show another value's check
        // state.
        textView.setChecked(mCheckedValues.contains(value));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the value was not ticked, so one call both unticks and
                // decides whether to append; tapping A, then B, then A again leaves [B].
                if (!mCheckedValues.remove(value)) {
                    mCheckedValues.add(value);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
