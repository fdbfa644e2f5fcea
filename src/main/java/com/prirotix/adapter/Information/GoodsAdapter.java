/*
 * Binds Goods items to cells of the item_collect_goods layout using the view-holder pattern. A row
 * is inflated and its views are found once; after that, reused rows only get new text and a new
 * image request. Data is read from the list by position on each call.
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
import com.prirotix.bean.Information.Goods;

import java.util.List;

/**
 * Cells of the collected goods: image, name and price.
 */
public class GoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<Goods> mList;

    public GoodsAdapter(Context context, List<Goods> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_goods, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.collect_goods_img);
            holder.name = (TextView) convertView.findViewById(R.id.collect_goods_name);
            holder.price = (TextView) convertView.findViewById(R.id.collect_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Goods item = mList.get(position);
        holder.name.setText(item.getGoodsName());
        // The price is shown as the ￥ sign followed by the value exactly as getGoodsPrice returns
        // it, with no formatting.
        holder.price.setText("￥" + item.getGoodsPrice());
        // The stored image path is relative and is appended to a fixed server base; ImageLoader
        // loads it asynchronously into the reused ImageView.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:51022/" + item.getGoodsImg(), holder.image);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
    }
}
