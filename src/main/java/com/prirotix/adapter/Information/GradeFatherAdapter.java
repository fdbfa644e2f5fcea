/*
 * Binds GradeFather items to rows of item_grade_father, each showing only the grade name. It
 * follows the same view-holder pattern as the other list adapters: inflate the row and look up the
 * TextView once, keep the holder in the row's tag, and on reuse only set new text.
 */
package com.prirotix.adapter.Information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.bean.Information.GradeFather;

import java.util.List;

/**
 * Header entries of the membership screen: grade names.
 */
public class GradeFatherAdapter extends BaseAdapter {
    private Context mContext;
    private List<GradeFather> mList;

    public GradeFatherAdapter(Context context, List<GradeFather> list) {
        mContext = context;
        mList = list;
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
        // Ids are positions, so no id stays with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grade_father, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.grade_father_name);
            // Reused rows reach this branch and take the holder back from the tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GradeFather item = mList.get(position);
        holder.name.setText(item.getGradeName());
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
