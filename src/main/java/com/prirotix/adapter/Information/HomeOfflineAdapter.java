/*
 * Binds HomeOffline items to rows of item_home_offline, each showing a user image, a nickname and
 * an account name. Rows are inflated once and their views cached in a ViewHolder held in the row's
 * tag. Each call then reads the item at its position, sets both texts and starts an image load.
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
import com.prirotix.bean.Information.HomeOffline;

import java.util.List;

/**
 * Rows of the users the current user referred: photo, nickname and account.
 */
public class HomeOfflineAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeOffline> mList;

    public HomeOfflineAdapter(Context context, List<HomeOffline> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_offline, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.offline_user_img);
            holder.nick = (TextView) convertView.findViewById(R.id.offline_user_nick);
            holder.name = (TextView) convertView.findViewById(R.id.offline_user_name);
            // Keeping the holder in the tag means reused rows skip the three findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeOffline item = mList.get(position);
        holder.nick.setText(item.getUserNick());
        holder.name.setText(item.getUserName());
        // The image path from the item is relative and is appended to a fixed server base before
        // ImageLoader loads it asynchronously into the row's ImageView.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:51022/" + item.getUserImg(), holder.image);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView nick;
        TextView name;
    }
}
