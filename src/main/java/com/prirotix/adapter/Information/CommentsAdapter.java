/*
 * Binds a list of Comment objects to rows of the item_my_comment layout. A ViewHolder kept in each
 * row's tag means the three TextViews are looked up only once per inflated row. The list is read
 * by position on each call, so changes to it show after notifyDataSetChanged.
 */
package com.prirotix.adapter.Information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.bean.Information.Comment;
import com.prirotix.utils.DateUtil;

import java.util.List;

/**
 * Rows of the user's reviews: goods, text and date.
 */
public class CommentsAdapter extends BaseAdapter {
    private Context mContext;
    private List<Comment> mList;

    public CommentsAdapter(Context context, List<Comment> list) {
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
        // Row ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_comment, parent, false);
            holder.goods = (TextView) convertView.findViewById(R.id.my_comment_goods);
            holder.content = (TextView) convertView.findViewById(R.id.my_comment_content);
            holder.time = (TextView) convertView.findViewById(R.id.my_comment_time);
            // Storing the holder lets later reuse of this row skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comment item = mList.get(position);
        holder.goods.setText(item.getProductName());
        holder.content.setText(item.getReviewContent());
        // The review date goes through DateUtil.getYMDDate before display rather than being shown
        // raw.
        holder.time.setText(DateUtil.getYMDDate(item.getReviewDate()));
        return convertView;
    }

    class ViewHolder {
        TextView goods;
        TextView content;
        TextView time;
    }
}
