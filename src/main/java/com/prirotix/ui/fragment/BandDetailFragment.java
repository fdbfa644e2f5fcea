/*
 * Shows a paged, pull-to-refresh list of shops for one brand, whose id arrives as a fragment
 * argument. launch packs the id into FragmentArgs, and layoutInit reads it back, builds an
 * empty-state label and wires pull-down (restart at page 1) and pull-up (next page) to getData.
 * getData sends a GET request with the brand id, login token, URL-encoded region name, coordinates
 * and page number. onSuccess then either clears or appends to listBeen, which LvAdapter holds by
 * reference. The page counter and the QueryMore flag are set before each request and read again
 * when its callback runs.
 */
package com.prirotix.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.BandBean;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.shop.ShopHomePageFragment;
import com.prirotix.utils.HttpBuildUtils;
import com.prirotix.utils.ShareUtil;
import com.prirotix.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BandDetailFragment extends ABaseFragment {
    /**
     * Key under which launch stores the brand id and layoutInit reads it back.
     */
    private final static String BANDID="BANDID";
    TextView emptyView;
    PullToRefreshListView listView;
    private String bandId="";
    private DisplayImageOptions options = ToolsHelper.buldDefDisplayImageOptions();
    List<BandBean.ListBean> listBeen = new ArrayList<>();
    LvAdapter lvAdapter;
    /**
     * One-based page number sent with each request: pull-down resets it to 1, pull-up increments
     * it, and a failed pull-up decrements it again.
     */
    private int page=1;
    /**
     * True while an extra page is loading, so onSuccess appends instead of clearing and
     * onRequestFailed knows to undo the page increment.
     */
    private boolean QueryMore=false;

    public BandDetailFragment()
    {

    }

    @Override
    protected int inflateContentView() {
        return R.layout.band_detail_view;
    }
    /**
     * The args built here become this fragment's arguments inside the container activity, which is
     * where layoutInit finds the brand id.
     */
    public static void  launch (FragmentActivity activity,String bandid) {
        FragmentArgs args = new FragmentArgs();
        args.add(BANDID, bandid);
        FragmentContainerActivity.launch(activity,BandDetailFragment.class,args);

    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("推荐商铺");
        listView = (PullToRefreshListView) findViewById(R.id.band_lv);
        // The label is added as a sibling of the list in the same parent and stays hidden until
        // setEmptyView hands it to the list, which then shows it whenever the adapter has no rows.
        emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(18);
        emptyView.setText("当前地区该品牌下没有店铺");
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        bandId=getArguments().getString(BANDID);

        // BOTH enables pull-down and pull-up, and OnRefreshListener2 gives each direction its own
        // callback.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after pages 1 to 3 are loaded, pull-down sets page to 1 and
                // QueryMore to false, so onSuccess clears listBeen before adding the fresh rows.
                page=1;
                QueryMore=false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is bumped before the request is sent, e.g. from 1 to 2. If the request
                // fails, the decrement in onRequestFailed returns it to 1, so the next pull-up
                // asks for page 2 again.
                page++;
                QueryMore=true;
                getData();
            }
        });
    }

    @Override
    public void requestData() {
        super.requestData();
        getData();
    }

    @Override
    public void onCreateCustomActionMenu(LinearLayout menuContent, Activity activity) {
        super.onCreateCustomActionMenu(menuContent, activity);
        ImageView backMianBtn = new ImageView(activity);
        backMianBtn.setImageResource(R.drawable.tab_home_unselect);
        backMianBtn.setBackgroundResource(R.drawable.default_backgroud);
        backMianBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Clears whatever the super call added, so only the home button remains.
        menuContent.removeAllViews();
        menuContent.addView(backMianBtn);
    }
    /**
     * Builds the request and returns at once; the list is updated later in the callbacks.
     */
    private void getData(){
        RequestParams requestParams=new RequestParams();
        requestParams.add("brandsId",bandId);
        requestParams.add("Token", UserInfo.getLoginToken());
        // Stays empty if encoding throws, though UTF-8 is a charset every Java runtime must
        // support.
        String reginame="";
        try {
            reginame= URLEncoder.encode(ShareUtil.getRegionName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestParams.add("regionName", reginame);
        // Only the stored latitude is checked; if it is empty, both coordinates take the fixed
        // defaults.
        if (TextUtils.isEmpty(ShareUtil.getLatitude())){
            // no location known yet, fall back to default coordinates
            requestParams.add("shopGpsJVal","121.4044233908468");
            requestParams.add("shopGpsWVal","31.05878481760347");
        }else {
            requestParams.add("shopGpsJVal", ShareUtil.getLongitude());
            requestParams.add("shopGpsWVal", ShareUtil.getLatitude());
        }
        requestParams.add("page",page+"");
        // The same values are also appended to the request path as a query string, with the region
        // name already URL-encoded.
        String path="?brandsId=" + bandId + "&regionName=" + reginame + "&shopGpsJVal=" + ShareUtil.getLongitude() + "&shopGpsWVal=" + ShareUtil.getLatitude()+ "&page=" + page;
        HttpBuildUtils.build()
                .setUrl("http://www.shop-service.example:51002")
                .startRequest("/api/ApiInterface/GetBrabdsSelectShops" + path, requestParams, new BaseHttpRequestTask<BandBean>() {
                    @Override
                    public BandBean parseResponseToResult(String content) {
                        return ToolsHelper.parseJson(content, BandBean.class);
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        super.onRequestFailed(errorMsg);
                        // Stops the refresh spinner so the user can pull again.
                        listView.onRefreshComplete();
                        if (QueryMore){
                            page--;
                        }
                    }

                    @Override
                    protected void onSuccess(BandBean result) {
                        super.onSuccess(result);
                        // The response can arrive after the fragment has left its activity; all UI
                        // work is skipped then.
                        if (getActivity()!=null) {
                            // On a fresh load, the old rows are dropped and the adapter is told at
                            // once, so stale rows vanish even if this response brings no rows.
                            if (!QueryMore){
                                listBeen.clear();
                                if (lvAdapter!=null) {
                                    lvAdapter.notifyDataSetChanged();
                                }
                            }
                            // A null list on a later page means the end was reached and shows a
                            // toast. A null list on the first page shows the empty-state label
                            // instead.
                            if (result.getList() == null && page>1) {
                                ToastUtil.showShortToast(getActivity(),
                                        "暂无更多数据");
                                listView.onRefreshComplete();
                            } else if (result.getList() == null){
                                listView.onRefreshComplete();
                                listView.setEmptyView(emptyView);
                            }else {
                                // A status of -1, or a status of 1 with an empty list, shows the
                                // empty-state label. Only status 1 with rows adds data.
                                if (result.getStatus() == -1) {
                                    listView.onRefreshComplete();
                                    listView.setEmptyView(emptyView);
                                }
                                if (result.getStatus() == 1) {
                                    if (result.getList().isEmpty()) {
                                        listView.onRefreshComplete();
                                        listView.setEmptyView(emptyView);
                                    } else {
                                        // The rows go into the same list object the adapter holds,
                                        // so after the first page a notifyDataSetChanged is enough
                                        // to show them.
                                        for (BandBean.ListBean data : result.getList()) {
                                            listBeen.add(data);
                                        }
                                        // The adapter is created lazily when the first non-empty
                                        // page arrives.
                                        if (lvAdapter==null) {
                                            lvAdapter=new LvAdapter(listBeen);
                                            listView.setAdapter(lvAdapter);

                                        }else {
                                            lvAdapter.notifyDataSetChanged();
                                        }
                                        listView.onRefreshComplete();
                                    }
                                }
                            }
                        }
                    }
                }, HttpRequestUtils.RequestType.GET);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    /**
     * Renders one shop row per entry of the list it is given, which here is the fragment's
     * listBeen.
     */
    private class LvAdapter extends BaseAdapter implements ListAdapter {
        private List<BandBean.ListBean> list;

        public LvAdapter(List<BandBean.ListBean> list){
            this.list=list;
        }
        /**
         * Appends one shop and refreshes the rows. If either the held list or the argument is
         * null, it shows a toast instead.
         */
        public void setupNewData(BandBean.ListBean list){
            if(this.list != null && list != null){
                this.list.add(list);
                notifyDataSetChanged();
            }else{
                App.showToast("已无更多数据");
            }
        }
        @Override
        public int getCount() {
            // Reports zero rows when no list is held.
            return list!=null ? list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final BandBean.ListBean data=list.get(i);
            // A recycled row view is reused, and a new one is inflated only when none is passed
            // in. Child views are looked up again on every call.
            if (view==null){
                view= LayoutInflater.from(getActivity()).inflate(R.layout.all_shop_list_item,null);

            }
            ImageView imageView=(ImageView)view.findViewById(R.id.all_shop_item_image);
            TextView shopName=(TextView) view.findViewById(R.id.all_shop_item_name);
            TextView businesssphere=(TextView)view.findViewById(R.id.all_shop_item_businesssphere);
            TextView brand=(TextView)view.findViewById(R.id.all_shop_item_brand);
            TextView numInfo=(TextView)view.findViewById(R.id.all_shop_item_num_info);
            TextView companyaddress=(TextView)view.findViewById(R.id.all_shop_item_companyaddress);
            TextView tv_shop_type=(TextView)view.findViewById(R.id.search_shoptype);

            shopName.setText(data.getShopName());
            TextView tv_distance=(TextView)view.findViewById(R.id.all_shop_distanss_item_dictance);

            businesssphere.setText("主营产品："+data.getBusinessSphere());
            String strBrand="主营品牌：";
            // Each brand name is followed by a space, so brands A and B give the prefix plus "A B
            // ".
            for (BandBean.ListBean.ShopBrandBean shopBrandBean:data.getShopBrand()){
                strBrand+= shopBrandBean.getBrandName()+" ";
            }

            brand.setText(strBrand);

            // The distance is shown as returned, with a "km" suffix.
            tv_distance.setText(data.getStance() + "km");

            companyaddress.setText("地址 : " + data.getCompanyAddress());

            // The logo field is appended as a path to a fixed image host.
            String imgUrl= "http://www.shop-service.example:51022"+data.getLogo();
            ImageLoader.getInstance().displayImage(imgUrl, imageView, options);

            ToolsHelper.setShopType(tv_shop_type, data.getShopType() + "");

            // The listener is set again on every bind and captures this position's bean, so a
            // recycled view always opens the shop home page for the row it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopHomePageFragment.launch(getActivity(), data.getId(), data.getLogo());
                }
            });
            return view;
        }
    }
}
