/*
 * Lists the industrial entries handed over for one province, with a leading "全部" row. Taps go back
 * to IndustryZoneFragment as a region id string through refushSHopList. The "全部" row sends "0",
 * and every other row sends its entry's region id.
 */
package com.prirotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.bean.CityBean;
import com.prirotix.ui.home.IndustryZoneFragment;

import java.util.List;

/**
 * FileName:StreetAdapter
 * Description:街道list适配器
 */
public class StreetAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean.ListBean.IndustrialBeanX.IndustrialBean> list;
    private int count = 2;
    private IndustryZoneFragment industryZoneFragment;
    private List<CityBean.ListBean.IndustrialBeanX.IndustrialBean> mlist;
    public StreetAdapter(Context context, List<CityBean.ListBean.IndustrialBeanX.IndustrialBean> list, IndustryZoneFragment industryZoneFragment) {
        this.context = context;
        this.list = list;
        mlist = list;
        this.industryZoneFragment = industryZoneFragment;
    }

    @Override
    public int getCount() {
        // Adds the "全部" row, so two entries give a count of 3.
        return list.size()+1;
    }

    @Override
    public Object getItem(int i) {
        // Row 0 is the header and has no bean, so it returns null.
        return i==0?null:list.get(i-1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and entry rows use separate view types, so a recycled view always carries the
        // holder class created for its own type and the casts in getView hold.
        return position == 0 ? 0 : 1;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        int currentType = getItemViewType(position);
        ViewHolder viewHolder = null;
        TwoViewHolder twoViewHolder = null;
        if (view == null) {
            if (currentType == 0){
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.city_item_view, null);
                viewHolder.textView = (TextView)view.findViewById(R.id.city_name);
                view.setTag(viewHolder);
            }else{
                twoViewHolder = new TwoViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.city_item_view, null);
                twoViewHolder.textView = (TextView)view.findViewById(R.id.city_name);
                view.setTag(twoViewHolder);
            }
        } else {
            if (currentType ==0){
                viewHolder = (ViewHolder)view.getTag();
            }else{
                twoViewHolder = (TwoViewHolder)view.getTag();
            }
        }
        // Listeners are set on every bind, not only when the view is created, because a recycled
        // view must report the row it now shows.
        if (currentType ==0){
            viewHolder.textView.setText("全部");
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    industryZoneFragment.refushSHopList("0");
                }
            });
        }else{
            // Position is shifted by one past the header, so position 1 shows list.get(0).
            twoViewHolder.textView.setText(list.get(position-1).getName());
            twoViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The region id is turned into a string by concatenation, so an id of 12 is
                    // sent as "12".
                    industryZoneFragment.refushSHopList(""+list.get(position-1).getRegionId());
                }
            });
        }
        return view;
    }
    class ViewHolder{
        TextView textView;
    }
    class TwoViewHolder{
        TextView textView;
    }
}
