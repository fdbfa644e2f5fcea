/*
 * Shows a list of goods, each row with an image fetched through Universal Image Loader plus the
 * name, market price, sale count and measure unit. The constructor keeps the given list and builds
 * one set of image options; getView inflates a row layout once, caches its views in a holder and
 * fills them from the item at that position.
 */
package com.prirotix.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.bean.GoodsListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品列表适配器
 */

public class GoodsListAdapter1 extends BaseAdapter{
    private List<GoodsListBean.GoodsInfo> mDatas;
    private Activity mContext;

    /**
     * Shared by every row: the default icon appears while loading and on failure, images are
     * cached in memory and on disk, and RGB_565 decodes at 2 bytes per pixel instead of 4 for
     * ARGB_8888.
     */
    private DisplayImageOptions options;
    private LayoutInflater inflater;

    public GoodsListAdapter1(Activity context, List<GoodsListBean.GoodsInfo> datas) {
        mContext = context;
        mDatas = datas;
        options = new DisplayImageOptions.Builder().showImageOnLoading(
                R.drawable.icon_default).showImageOnFail(R.drawable.icon_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps a row's views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder{
        public ImageView goodsImg; 
        public TextView goodsTitle; 
        public TextView goodsPrice; 
        public TextView goodsCount; 
        public TextView goodsMeasureUnit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_list_item, parent, false);
            viewHolder.goodsImg = (ImageView) convertView.findViewById(R.id.goods_img);
            viewHolder.goodsTitle = (TextView) convertView.findViewById(R.id.goods_title);
            viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
            viewHolder.goodsCount = (TextView) convertView.findViewById(R.id.goods_count);
            viewHolder.goodsMeasureUnit = (TextView) convertView.findViewById(R.id.goods_measure_unit);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GoodsListBean.GoodsInfo item = (GoodsListBean.GoodsInfo) getItem(position);
        // A null entry is skipped, so none of the row's views are set for it.
        if(item != null){
            // The item's image path is appended to a fixed server base to form the full image
            // address.
            ImageLoader.getInstance().displayImage("http://203.0.113.10:51022/"+item.getImgUrl(),viewHolder.goodsImg,options);
            viewHolder.goodsTitle.setText(item.getProductName());
            viewHolder.goodsPrice.setText("¥"+item.getMarketPrice());
            // Texts are built by concatenation, e.g. 12 sales give "成交12笔" and unit "kg" gives
            // "单位:kg".
            viewHolder.goodsCount.setText("成交"+item.getSaleCounts()+"笔");
            viewHolder.goodsMeasureUnit.setText("单位:"+item.getMeasureUnit());
        }
        return convertView;
    }
}
