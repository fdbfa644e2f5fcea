/*
 * Shows industrial-zone entries as groups and their category models as children in an
 * ExpandableListView, building every row in code rather than from a layout. Group rows and child
 * rows are both plain TextViews from newText and differ only in left padding, so children appear
 * indented under their group. Child rows are display-only, since no child is reported as
 * selectable.
 */
package com.prirotix.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.prirotix.bean.ProductListBean;

import java.util.List;

/**
 * Industrial-zone categories as groups, their sub-categories as children.
 */
public class ProductParentAdapter extends BaseExpandableListAdapter {
    private FragmentActivity activity;
    private List<ProductListBean.ListBean.IndustrialZoneInfoModelBean> list;

    public ProductParentAdapter(FragmentActivity activity, List<ProductListBean.ListBean.IndustrialZoneInfoModelBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getIndustrialZoneCategorieInfoModels().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getIndustrialZoneCategorieInfoModels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; with hasStableIds false, the list does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new TextView gets its padding only when created; a reused one keeps its padding and
        // only gets new text.
        TextView tv = convertView == null ? newText(16) : (TextView) convertView;
        tv.setText(list.get(groupPosition).getName());
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = convertView == null ? newText(32) : (TextView) convertView;
        tv.setText(list.get(groupPosition).getIndustrialZoneCategorieInfoModels().get(childPosition).getName());
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private TextView newText(int paddingLeft) {
        TextView tv = new TextView(activity);
        // Padding is given in dp and scaled by screen density. At density 2.0 a group row gets 32
        // px left padding and 20 px top and bottom, and a child row gets 64 px left.
        float d = activity.getResources().getDisplayMetrics().density;
        tv.setPadding((int) (paddingLeft * d), (int) (10 * d), 0, (int) (10 * d));
        return tv;
    }
}
