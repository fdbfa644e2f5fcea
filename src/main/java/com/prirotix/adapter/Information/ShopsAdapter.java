/*
 * Binds Shop items to rows of item_collect_shop, showing a logo loaded from the server and the
 * shop name. Views are cached in a ViewHolder kept in each row's tag, and each bind reads the shop
 * at its position.
 */
package com.prirotix.adapter.Information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirotix.R;
import com.prirotix.bean.Information.Shop;

import java.util.List;

/**
 * Rows of the collected shops: logo and name.
 */
public class ShopsAdapter extends BaseAdapter {
    private Context mContext;
    private List<Shop> mList;

    public ShopsAdapter(Context context, List<Shop> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Empties whatever list is passed in and then refreshes; the rows only disappear when that
     * list is the same object the adapter was built with.
     */
    public void clear(List<Shop> list) {
        list.clear();
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_shop, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.collect_shop_img);
            holder.name = (TextView) convertView.findViewById(R.id.collect_shop_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Shop item = mList.get(position);
        holder.name.setText(item.getShopName());
        // The shop image path is relative and is appended to a fixed server base; the image loads
        // asynchronously into the reused ImageView.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:51022/" + item.getShopsImg(), holder.image);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
    }
}
