/*
 * Lists the brands of one category in a pull-to-refresh grid, paged from the brand API, and opens
 * a brand's detail page when a cell is tapped. launch passes the category id as a fragment
 * argument, and layoutInit reads it back and wires up the adapter and the two pull gestures.
 * requestData and both gestures call getBandDetail, which sends categoryId and page. On success it
 * replaces or extends detailist, depending on QueryMore. Both callbacks close the pull indicator
 * and step page back when a load-more fails.
 */
package com.prirotix.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.prirotix.R;
import com.prirotix.bean.RecomendDetailBandBean;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.fragment.BandDetailFragment;
import com.prirotix.utils.HttpBuildUtils;
import com.prirotix.utils.PicUtil;
import com.prirotix.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RecomendBandFragment extends ABaseFragment {

    /**
     * The grid's backing list, passed to the adapter as the same instance. onSuccess clears it or
     * appends to it, then notifies the adapter.
     */
    private List<RecomendDetailBandBean.ListBean> detailist = new ArrayList<>();
    private BrandDetailAdapter brandDetailAdapter;
    /**
     * Category filter sent with every request; it stays empty until layoutInit reads the argument.
     */
    String cateGoryId = "";
    /**
     * Key under which launch stores the category id and layoutInit reads it back.
     */
    private static final String CATEGORYID = "categoryId";

    @ViewInject(id = R.id.recomend_band_view)
    PullToRefreshGridView myGridView;

    /**
     * True when the latest request came from a pull-up. onSuccess then appends instead of
     * clearing, and onRequestFailed steps page back.
     */
    private boolean QueryMore = false;
    /**
     * Current page. It starts at 1, and a pull-down resets it to 1. A pull-up raises it before the
     * request, for example from 1 to 2, and a failure or an empty later page brings it back to 1.
     */
    private int page = 1;

    @Override
    protected int inflateContentView() {
        return R.layout.recomend_band_view;
    }

    /**
     * The id travels as a string; callers with a numeric id convert it with +"".
     */
    public static void launch(FragmentActivity activity,String categaryId) {
        FragmentArgs args = new FragmentArgs();
        args.add(CATEGORYID,categaryId);
        FragmentContainerActivity.launch(activity, RecomendBandFragment.class, args);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("推荐品牌");

        // Reads the id that launch stored under the same key.
        cateGoryId = getArguments().getString(CATEGORYID);
        brandDetailAdapter = new BrandDetailAdapter(detailist);
        myGridView.setAdapter(brandDetailAdapter);
        myGridView.setMode(PullToRefreshBase.Mode.BOTH);

        myGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Reset before the request so onSuccess clears the list rather than appending.
                page = 1;
                QueryMore = false;
                getBandDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Incremented before getBandDetail reads it, so the request asks for the next
                // page.
                page ++;
                QueryMore = true;
                getBandDetail();
            }
        });
    }

    @Override
    public void onCreateCustomActionMenu(LinearLayout menuContent, Activity activity) {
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
        super.requestData();
        // The first load runs with page 1 and QueryMore false, filling the list from scratch.
        getBandDetail();
    }

    /**
     * Built in layoutInit over the detailist instance itself, so getCount and getItem (which read
     * detailist) agree with getView (which reads list).
     */
    private class BrandDetailAdapter extends BaseAdapter {

        private List<RecomendDetailBandBean.ListBean> list;

        public BrandDetailAdapter(List<RecomendDetailBandBean.ListBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return detailist.size();
        }

        @Override
        public Object getItem(int position) {
            return detailist.get(position);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final RecomendDetailBandBean.ListBean bean = list.get(position);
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
            viewHolder.shopName.setText(bean.getBrandName());
            // The brand's icon value is appended to a fixed server prefix to form the image URL.
            String imgUrl = "http://www.mall.example:51022" + bean.getIcon();
            ImageLoader.getInstance().displayImage(imgUrl, viewHolder.imageView, PicUtil
                    .buldDefaultDisplayImageOptions());
            // A listener is set on every bind and captures this row's bean, so a recycled cell
            // opens the brand it currently shows. Tapping passes the brand id as a string to
            // BandDetailFragment.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BandDetailFragment.launch(getActivity(),bean.getBrandId()+"");
                }
            });
            return convertView;
        }
    }

    private void getBandDetail() {
        // Each request carries the category filter and the current page; together they select one
        // page of that category's brands.
        RequestParams requestParams = new RequestParams();
        requestParams.add("categoryId",cateGoryId);
        requestParams.add("page",page+"");


        HttpBuildUtils.build().setUrl("http://www.mall.example:51002")
                .startRequest("/api/ApiInterface/GetSelectBrands", requestParams,
                        new BaseHttpRequestTask<RecomendDetailBandBean>() {
                            @Override
                            public RecomendDetailBandBean parseResponseToResult(String content) {
                                return ToolsHelper.parseJson
                                        (content,RecomendDetailBandBean.class);
                            }

                            @Override
                            public void onRequestFailed(String errorMsg) {
                                super.onRequestFailed(errorMsg);
                                // Closes the pull indicator in both callbacks, since nothing else
                                // closes it for this grid.
                                myGridView.onRefreshComplete();
                                // A failed pull-up asks for the same page again next time.
                                if (QueryMore) {
                                    page--;
                                }
                            }

                            @Override
                            protected void onSuccess(final RecomendDetailBandBean result) {
                                super.onSuccess(result);
                                myGridView.onRefreshComplete();
                                if(getActivity() != null){
                                    // A null list after page 1 means paging ran past the end,
                                    // and the next pull-up asks for that page again. A null list
                                    // on page 1 means the category has no brands. In both cases
                                    // the current items stay.
                                    if (result.getList() == null&&page>1) {
                                        page--;
                                        ToastUtil.showShortToast(getActivity(), "暂无更多数据");
                                    } else if (result.getList() == null) {
                                        ToastUtil.showShortToast(getActivity(), "暂无数据");
                                    }else {
                                        // A reload clears first so items are not duplicated. A
                                        // load-more keeps the current items and adds the new page
                                        // after them.
                                        if(!QueryMore){
                                            detailist.clear();
                                        }
                                        for (RecomendDetailBandBean.ListBean data : result.getList()) {
                                            detailist.add(data);
                                        }
                                        // The adapter already holds detailist, so notifying it is
                                        // enough to redraw the grid with the new items.
                                        brandDetailAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } , HttpRequestUtils.RequestType.GET);
    }

}
