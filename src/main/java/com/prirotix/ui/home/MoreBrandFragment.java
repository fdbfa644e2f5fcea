/*
 * Shows a pull-to-refresh grid of brand categories, fetched page by page from the category API,
 * and opens a category's brands when a cell is tapped. layoutInit wires up the grid, the adapter
 * and the two pull gestures. requestData and both gestures call getReconmendBand, which reads the
 * shared page and QueryMore fields to choose the page to request. Those fields also decide whether
 * the response replaces or extends moreBrandList. The installed adapter draws straight from that
 * same list, so onSuccess calls notifyDataSetChanged after changing it.
 */
package com.prirotix.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.prirotix.R;
import com.prirotix.bean.BandRecomendBean;
import com.prirotix.bean.HomeBrandDetailContent;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.utils.HttpBuildUtils;
import com.prirotix.utils.PicUtil;
import com.prirotix.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MoreBrandFragment extends ABaseFragment {

    /**
     * Bound through ViewInject to the grid in the inflated layout. layoutInit and getReconmendBand
     * use it directly, so the binding has to be in place before layoutInit runs.
     */
    @ViewInject(id = R.id.home_brand_horizon_listview)
    PullToRefreshGridView mGVBrand;

    private HorizontalBrandListViewAdapter mAdapter;	// 品牌列表适配器
    /**
     * The grid's single backing list. The installed adapter receives this instance, the item click
     * handler indexes into it by position, and onSuccess clears it or appends to it. Keeping one
     * instance lets notifyDataSetChanged refresh the grid without building a new adapter.
     */
    private List<BandRecomendBean.ListBean> moreBrandList = new ArrayList<>();
    /**
     * Built once in layoutInit and passed to the image loader by MoreBrandAdapter.
     */
    private DisplayImageOptions options;

    /**
     * Page number sent with the next request. It starts at 2, and a pull-down resets it to 2, so
     * the first load and every reload ask for page 2. Each pull-up moves it one further, for
     * example from 2 to 3, and a failed pull-up moves it back.
     */
    private int page = 2;
    /**
     * True when the most recent request came from a pull-up. onSuccess then appends instead of
     * clearing, and onRequestFailed uses it to undo the page increment. It is set before every
     * request, so it reflects only the latest gesture.
     */
    private boolean QueryMore = false;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_more_brand;
    }

    /**
     * Opens this fragment in the shared container activity with no arguments; nothing in this
     * class reads arguments.
     */
    public static void launch(FragmentActivity activity) {
        FragmentContainerActivity.launch(activity, MoreBrandFragment.class, null);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("品牌分类");

        options = ToolsHelper.buldDefDisplayImageOptions();
        // BOTH enables pull-down and pull-up, which the OnRefreshListener2 below splits into
        // reload and load-more.
        mGVBrand.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new HorizontalBrandListViewAdapter(moreBrandList);
        mGVBrand.setAdapter(mAdapter);

        mGVBrand.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Paging state is reset before the request so that onSuccess clears the list
                // instead of appending to it.
                QueryMore = false;
                page = 2;
                getReconmendBand();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // page is incremented before getReconmendBand reads it, so the first pull-up after
                // a reload asks for page 3.
                ++page;
                QueryMore = true;
                getReconmendBand();
            }
        });

        mGVBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes moreBrandList, which is the list the adapter draws
                // from, so the details match the cell shown. The category id, icon and name are
                // copied into a HomeBrandDetailContent, which is handed to
                // HomeBrandDetailFragment.
                HomeBrandDetailContent brandDetailContent = new HomeBrandDetailContent();
                brandDetailContent.setBrandid(moreBrandList.get(position).getCategoryId());
                brandDetailContent.setLogo(moreBrandList.get(position).getIcon());
                brandDetailContent.setValue(moreBrandList.get(position).getCategoryName());
                HomeBrandDetailFragment.launch(getActivity(), brandDetailContent);
            }
        });
    }

    /**
     * Plain holder for a brand's logo path, id, display value and checked flag, each with a getter
     * and setter.
     */
    private class MoreBrand{
        private String Logo;
        private int brandid;
        private String value;

        public int getBrandid() {
            return brandid;
        }

        public void setBrandid(int brandid) {
            this.brandid = brandid;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        private boolean isChecked;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }
    }

    /**
     * Grid adapter over moreBrandList that inflates home_more_brand_item cells and loads each icon
     * with the fragment's options.
     */
    private class MoreBrandAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return moreBrandList.size();
        }

        @Override
        public Object getItem(int position) {
            return moreBrandList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MoreBrandViewHolder holder;
            // View-holder pattern: a new cell is inflated and its child views are cached in the
            // tag once. Recycled cells reuse the cached views, so only the text and image are
            // rebound.
            if(convertView ==null){
                holder = new MoreBrandViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_more_brand_item,null);
                holder.MoreBrandLogo = (ImageView) convertView.findViewById(R.id.image_more_brand_logo);
                holder.mName = (TextView) convertView.findViewById(R.id.more_brand_item_name);
                convertView.setTag(holder);
            }else{
                holder = (MoreBrandViewHolder) convertView.getTag();
            }
            holder.mName.setText(moreBrandList.get(position).getCategoryName());
            // The item's icon value is appended to a fixed server prefix to form the image URL.
            String imgUrl = "http://203.0.113.10:51022/" + moreBrandList.get(position).getIcon();
            ImageLoader.getInstance().displayImage(imgUrl,holder.MoreBrandLogo,options);
            return convertView;
        }
    }

    class MoreBrandViewHolder{
        ImageView MoreBrandLogo;
        TextView mName;
    }

    @Override
    public void onCreateCustomActionMenu(final LinearLayout menuContent, final Activity activity) {
        // Replaces the action menu area with one home-icon button that finishes the host activity.
        // removeAllViews runs first, so this button is the only entry.
        ImageView backMianBtn = new ImageView(activity);
        backMianBtn.setImageResource(R.drawable.tab_home_unselect);
        backMianBtn.setBackgroundResource(R.drawable.default_backgroud);
        backMianBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        menuContent.removeAllViews();
        menuContent.addView(backMianBtn);
    }

    @Override
    public void requestData() {
        // The first load runs with the initial page 2 and QueryMore false, so the list is filled
        // from scratch.
        getReconmendBand();
    }

    /**
     * The adapter actually installed on the grid. layoutInit passes it the moreBrandList instance
     * itself, so getCount (which reads moreBrandList) and getView (which reads list) see the same
     * items.
     */
    private class HorizontalBrandListViewAdapter extends BaseAdapter {

        private List<BandRecomendBean.ListBean> list;


        public HorizontalBrandListViewAdapter(List<BandRecomendBean.ListBean> list) {
            this.list = list;

        }

        @Override
        public int getCount() {
            return moreBrandList.size();
        }

        @Override
        public Object getItem(int position) {
            return moreBrandList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder_HotBrand {
            TextView shopName;
            ImageView imageView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final BandRecomendBean.ListBean bean = list.get(position);
            ViewHolder_HotBrand viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder_HotBrand();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_shop_item,null );
                viewHolder.shopName = (TextView) convertView.findViewById(R.id.home_shop_shopname);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_home_shop_shop);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder_HotBrand) convertView.getTag();
            }
            viewHolder.shopName.setText(bean.getCategoryName());
            String imgUrl = "http://www.mall.example:49999" + bean.getIcon();
            ImageLoader.getInstance().displayImage(imgUrl, viewHolder.imageView, PicUtil
                    .buldDefaultDisplayImageOptions());
            // A new listener is set on every bind and captures this row's bean, so a recycled cell
            // always opens the item it currently shows. Tapping opens RecomendBandFragment with
            // the category id converted to a string.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecomendBandFragment.launch(getActivity(), bean.getCategoryId()+"");
                }
            });
            return convertView;
        }
    }

    // 获取分类品牌
    private void getReconmendBand() {
        // The pull indicator is closed as soon as a request starts, so neither callback below has
        // to close it.
        mGVBrand.onRefreshComplete();
        RequestParams params = new RequestParams();
        // num is sent as 0 and page as the current counter, both as GET query parameters.
        params.add("num","0");
        params.add("page",page+"");
        HttpBuildUtils.build().setUrl("http://www.mall.example:51002")
                .startRequest("/api/ApiInterface/GetCategory", params,
                        new BaseHttpRequestTask<BandRecomendBean>() {

                            @Override
                            public BandRecomendBean parseResponseToResult(String content) {
                                return ToolsHelper.parseJson(content,BandRecomendBean.class);
                            }

                            @Override
                            public void onRequestFailed(String errorMsg) {
                                super.onRequestFailed(errorMsg);
                                // A failed pull-up asks for the same page again next time.
                                if(QueryMore){
                                    page--;
                                }
                            }

                            @Override
                            protected void onSuccess(BandRecomendBean result) {
                                super.onSuccess(result);
                                // The response can arrive after the fragment has left its
                                // activity. getActivity() is then null, and the toast and list
                                // updates are skipped.
                                if(getActivity() != null){
                                    // A null list shows a no-more-data toast and leaves
                                    // moreBrandList as it is.
                                    if (result.getList() == null) {
                                        ToastUtil.showShortToast(getActivity(), "暂无更多数据");
                                    } else {
                                        // A reload clears the list first so that items are not
                                        // duplicated. A load-more keeps what is there, so 10 shown
                                        // items plus a page of 10 gives 20.
                                        if(!QueryMore){
                                            moreBrandList.clear();
                                        }
                                        for (BandRecomendBean.ListBean data : result.getList()) {
                                            moreBrandList.add(data);
                                        }
                                        // Setting the adapter again scrolls back to the top, so
                                        // only a reload does it; appended items keep the place.
                                        if(!QueryMore){
                                            mGVBrand.setAdapter(mAdapter);
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } , HttpRequestUtils.RequestType.GET);
    }

}
