/*
 * Lists provinces for IndustryZoneFragment, with a leading "全部" row followed by one row per entry
 * of list. Tapping a province row hands that province's industrial list to refushStreetData.
 * Tapping the first row gathers the industrial entries of every province into one list and hands
 * that over instead.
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
import com.telnovel.framework.support.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName:ProviceAdapter
 * Description:省份List
 */
public class ProviceAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean.ListBean.IndustrialBeanX> list;
    private int count = 2;
    private IndustryZoneFragment industryZoneFragment;
    /**
     * Reused buffer for the "全部" row. It is cleared and refilled on every tap, so the fragment
     * receives the same list instance each time.
     */
    private List<CityBean.ListBean.IndustrialBeanX.IndustrialBean> huacundata = new ArrayList<>();
    /**
     * Holds the same list reference as list, so the "全部" row flattens exactly the provinces being
     * displayed.
     */
    private List<CityBean.ListBean.IndustrialBeanX> huancunList;

    public ProviceAdapter(Context context, List<CityBean.ListBean.IndustrialBeanX> list, IndustryZoneFragment industryZoneFragment) {
        this.context = context;
        this.list = list;
        this.industryZoneFragment = industryZoneFragment;
        huancunList = list;
    }

    @Override
    public int getCount() {
        // Adds one row for the leading "全部" entry. With three provinces the count is 4, and rows 1
        // to 3 read list indexes 0 to 2.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Row 0 is the header and has no bean, so it returns null.
        return i == 0 ? null : list.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and province rows use separate view types, so a recycled view always comes back
        // to the same branch that created it and the getTag casts below match the stored holder
        // class.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return count;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        int currentType = getItemViewType(position);
        ViewHolder viewHolder = null;
        TwoViewHolder twoViewHolder = null;
        if (view == null) {
            if (currentType == 0) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.city_item_view, null);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.city_name);
                view.setTag(viewHolder);
            } else {
                twoViewHolder = new TwoViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.city_item_view, null);
                twoViewHolder.tv_name = (TextView) view.findViewById(R.id.city_name);
                view.setTag(twoViewHolder);
            }
        } else {
            if (currentType == 0) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                twoViewHolder = (TwoViewHolder) view.getTag();
            }
        }

        if (currentType == 0) {
            viewHolder.tv_name.setText("全部");
            viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing first keeps repeated taps from appending the same entries a second
                    // time.
                    huacundata.clear();
                    for (CityBean.ListBean.IndustrialBeanX data : huancunList) {
                        for (CityBean.ListBean.IndustrialBeanX.IndustrialBean result : data.getIndustrial()) {
                            huacundata.add(result);
                        }
                    }
                    // The fragment gets the flattened entries of all provinces in list order,
                    // province by province.
                    industryZoneFragment.refushStreetData(huacundata);
                }
            });
        } else {
            // Position is shifted by one because row 0 is the header, so position 2 shows
            // list.get(1). The listener is set on every bind so a recycled view reports the
            // province it now shows.
            twoViewHolder.tv_name.setText(list.get(position - 1).getName());
            twoViewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    industryZoneFragment.refushStreetData(list.get(position - 1).getIndustrial());
                }
            });
        }
        return view;
    }

    class ViewHolder {
        @ViewInject(id = R.id.city_name)
        TextView tv_name;
    }

    class TwoViewHolder {
        @ViewInject(id = R.id.city_name)
        TextView tv_name;
    }
}
