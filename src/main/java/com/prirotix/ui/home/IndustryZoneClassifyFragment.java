/*
 * Shows a fixed list of twelve industry categories, each row with an icon, a name and a grid of
 * four cells, and hands a chosen category's id back through the app cache. The three arrays are
 * parallel by position: row i uses arr_img[i], arr_name[i] and arr_id[i]. launch passes the screen
 * title as an argument, onCreate restores it from the arguments or saved state, and layoutInit
 * sets it and attaches LvAdapter. A tap on any grid cell writes that row's id to App.aCache and
 * closes the activity.
 */
package com.prirotix.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.base.Constants;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

public class IndustryZoneClassifyFragment extends ABaseFragment {

    /**
     * Key for the title in both the launch arguments and the saved state.
     */
    private static final String ARG_KEY = "IndustryZoneClassifyFragment";
    //此activity的标题
    private String mTitle;
    //标题image图片id
    private int[] arr_img = {
            R.mipmap.icon_industry_zone_classify_1,
            R.mipmap.icon_industry_zone_classify_2,
            R.mipmap.icon_industry_zone_classify_3,
            R.mipmap.icon_industry_zone_classify_4,
            R.mipmap.icon_industry_zone_classify_5,
            R.mipmap.icon_industry_zone_classify_6,
            R.mipmap.icon_industry_zone_classify_7,
            R.mipmap.icon_industry_zone_classify_8,
            R.mipmap.icon_industry_zone_classify_9,
            R.mipmap.icon_industry_zone_classify_10,
            R.mipmap.icon_industry_zone_classify_11,
            R.mipmap.icon_industry_zone_classify_12,
    };
    //标题name
    private String[] arr_name = {
            "五金工具",
            "机电设备",
            "电工电气",
            "仪器仪表",
            "家装五金",
            "工业五金",
            "量具刃具",
            "磨具磨料",
            "紧固传动",
            "橡塑化工",
            "行业设备",
            "安保劳防"
    };
    //进入详细界面分类的shop id,对应name
    private int[] arr_id = {
            7,
            11,
            13,
            12,
            8,
            5,
            2,
            3221,
            3415,
            4,
            6,
            1
    };
    //被依赖的控件 只有一个
    @ViewInject(id = R.id.industry_zone_classify_lv)
    ListView lv;

    /**
     * The title passed is always the same fixed string.
     */
    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_KEY, "全部分类");
        FragmentContainerActivity.launch(activity, IndustryZoneClassifyFragment.class, args, true);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_industry_zone_classify;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the saved title after recreation, otherwise the launch argument.
        mTitle = savedInstanceState == null ? (String) getArguments().getSerializable(ARG_KEY) : (String) savedInstanceState.getSerializable(ARG_KEY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_KEY, mTitle);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);

        //标题名称
        getActivity().setTitle(mTitle);
        //listview 适配器
        lv.setAdapter(new LvAdapter());
    }

    //listview 适配器
    private class LvAdapter extends BaseAdapter implements ListAdapter {
        @Override
        public int getCount() {
            return arr_name.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused, but every child is set again below, so no stale
            // content stays.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.lv_item_industry_zone_classify, null);
            }
            ImageView iv = (ImageView) view.findViewById(R.id.lv_item_industry_zone_classify_iv);
            TextView tv = (TextView) view.findViewById(R.id.lv_item_industry_zone_classify_tv);
            GridView gv = (GridView) view.findViewById(R.id.lv_item_industry_zone_classify_gv);

            iv.setImageResource(arr_img[i]);
            tv.setText(arr_name[i]);
            // A fresh GvAdapter and listener are attached on every bind, including recycled rows.
            gv.setAdapter(new GvAdapter());
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                    // The stored id depends only on the row index i captured here; which of the
                    // four cells j was tapped makes no difference.
                    App.aCache.put(Constants.ACACHE_INDUSTRY_ZONE_SHOP_ID, arr_id[i] + "");
                    // The choice reaches the caller only through the cache entry, not through an
                    // activity result.
                    getActivity().finish();
                }
            });

            return view;
        }
    }

    /**
     * Each grid has exactly four cells, and every cell shows the same fixed text.
     */
    private class GvAdapter extends BaseAdapter implements ListAdapter {
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.gv_item_industry_zone_classify, null);
            }
            TextView tv = (TextView) view.findViewById(R.id.gv_item_industry_zone_classify_tv);

            tv.setText("详细列表\n暂未开放");

            return view;
        }
    }
}
