/*
 * Shows a pull-to-refresh list of shops in an industry zone, filtered by a category id and a
 * region id, plus a popup with two lists for picking a region. layoutInit reads the launch
 * arguments, wires both adapters to fragment-owned lists, and starts two requests: getShopList for
 * page one of shops and getData for the region tree. The public refush methods and onResume change
 * the filter fields, then rerun getShopList. pageNum, QueryMore and isCity are set before each
 * getShopList call and read in its success callback to decide whether rows are replaced, appended
 * or cleared. A category picked on the classify screen comes back through App.aCache and is
 * applied once in onResume.
 */
package com.prirotix.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.R;
import com.prirotix.adapter.ProviceAdapter;
import com.prirotix.adapter.StreetAdapter;
import com.prirotix.base.App;
import com.prirotix.base.Constants;
import com.prirotix.bean.CityBean;
import com.prirotix.bean.GoodsSecondCategoryBean;
import com.prirotix.bean.ShopListBean;
import com.prirotix.common.HardWareApi;
import com.prirotix.network.callback.StringCallback;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.address.SelectAddressFragment;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.login.LoginFragment;
import com.prirotix.ui.search.SearchFragment;
import com.prirotix.ui.shop.ShopHomePageFragment;
import com.prirotix.utils.HttpBuildUtils;
import com.prirotix.utils.JsonHelper;
import com.prirotix.utils.ShareUtil;
import com.prirotix.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产业地带
 */
public class IndustryZoneFragment extends ABaseFragment {
    /**
     * Serves as both the argument key and the saved-state key for the screen title.
     */
    private static final String ARG_KEY = "IndustryZoneFragment";
    /**
     * Keys for the five-argument launch, read back in layoutInit.
     */
    private static final String CATEGRAYID = "CATEGRAYID";
    private static final String RONGIONID = "ronginId";
    private static final String SHOPID = "shopID";
    private static final String TITLE = "title";
    @ViewInject(id = R.id.industry_zone_lv)
    PullToRefreshListView lv;
    @ViewInject(click = "OnClick", id = R.id.industry_zone_search_tv)
    View search_tv;
    @ViewInject(click = "OnClick", id = R.id.industry_zone_district_iv)
    View district_iv;
    @ViewInject(click = "OnClick", id = R.id.industry_zone_classify_iv)
    View classify_iv;
    @ViewInject(click = "OnClick", id = R.id.industry_zone_back_iv)
    View back_iv;
    @ViewInject(id = R.id.title)
    TextView tv_title;
    @ViewInject(id = R.id.industry_zone_district_no_data_tv)
    TextView no_data_tv;
    /**
     * Wraps shopsBeanList itself, so changing that list and calling notifyDataSetChanged is enough
     * to redraw the rows.
     */
    private LvAdapter lvAdapter;
    private String mTitle;
    /**
     * Empty strings are sent as request parameters when no category or region filter is set.
     */
    private String categoryId="";
    private String regionId="";
    private String shopId="";
    private String longitude="";
    private String latitude="";
    private String brandsId="";
    private String title="";
    /**
     * Holds the two region lists: the left one shows cityList and the right one shows streetList
     * for the chosen entry.
     */
    private PopupWindow mPopupWindow;
    private ListView mProviceListView;
    private ListView mStreetListView;
    private ProviceAdapter proviceAdapter;
    private StreetAdapter streetAdapter;
    /**
     * These two arrays are parallel, with twelve entries each, so the name at index i pairs with
     * the id at index i.
     */
    private String[] arr_pwToolName = {"五金工具","机电设备", "电工电气", "仪器仪表", "家装五金","工业五金", "量具刃具", "磨具磨料","紧固传动","橡塑化工","行业设备","安保劳防"};
    private int[] arr_pwToolId = {7,11, 13, 12, 8, 5, 2, 3221, 3415,4, 6, 1};
    /**
     * When true, a successful page is appended to shopsBeanList. When false, the list is cleared
     * first.
     */
    private boolean QueryMore=false;//是否是作为加载更多列表的标识
    /**
     * Chooses the empty-result branch in getShopList: true clears the list with "暂无数据", false only
     * toasts "暂无更多数据".
     */
    private  boolean isCity=false;//是否是作为切换城市的标识
    /**
     * Starts at 1. Pull-down and refushSHopList reset it to 1, and each pull-up increments it.
     */
    private int pageNum = 1;
    private String mShopId="";
    private String id="";
    /**
     * These lists are shared by reference with the adapters, so they are cleared and refilled in
     * place, never reassigned.
     */
    private List<CityBean.ListBean.IndustrialBeanX> cityList = new ArrayList<>();
    private List<CityBean.ListBean.IndustrialBeanX.IndustrialBean> streetList = new ArrayList<>();
    private List<ShopListBean.ListBean> shopsBeanList = new ArrayList<>();
    private DisplayImageOptions options = ToolsHelper.buldDefDisplayImageOptions();
    @Override
    protected int inflateContentView() {
        return R.layout.frag_industry_zone_layout;
    }

    /**
     * Passes only the title, so layoutInit keeps the empty category and region defaults.
     */
    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_KEY, "产业地带");
        FragmentContainerActivity.launch(activity, IndustryZoneFragment.class, args, false);
    }

    /**
     * Also passes category, region, shop id and a title that replaces the default one in
     * layoutInit.
     */
    public static void launch(FragmentActivity activity,String categaryId,String rongionId,String shopId,String title) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_KEY, "产业地带");
        args.add(CATEGRAYID,categaryId);
        args.add(RONGIONID,rongionId);
        args.add(SHOPID,shopId);
        args.add(TITLE,title);
        FragmentContainerActivity.launch(activity, IndustryZoneFragment.class, args, false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the title comes from the saved Bundle; otherwise it comes from the launch
        // arguments.
        mTitle = savedInstanceState == null ? (String) getArguments()
                .getSerializable(ARG_KEY) : (String) savedInstanceState
                .getSerializable(ARG_KEY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the title under the same key so onCreate can restore it after recreation.
        outState.putSerializable(ARG_KEY, mTitle);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        // These arguments are only present when the fragment was opened through the five-argument
        // launch; otherwise the ARG_KEY title and no category or region filter are used.
        title = getArguments().getString(TITLE, mTitle);
        tv_title.setText(title);
        // getString with a default keeps the empty-string field value when the key is absent.
        categoryId =getArguments().getString(CATEGRAYID, categoryId);
        // No default is given, so shopId becomes null when the key is absent.
        shopId=getArguments().getString(SHOPID);
        regionId = getArguments().getString(RONGIONID, regionId);
        lvAdapter = new LvAdapter(shopsBeanList);
        lv.setAdapter(lvAdapter);
        // 贴入下拉框布局
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.popuwindow_view, null);
        // Passing true makes the popup focusable, so it takes key events such as back.
        mPopupWindow = new PopupWindow(popupView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        final int width = wm.getDefaultDisplay().getWidth();
        final int height = wm.getDefaultDisplay().getHeight();
        // Caps the popup at two thirds of the screen height; for example, a 1920-pixel-tall
        // display gives 1280.
        mPopupWindow.setHeight(height * 2 / 3);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        // 下拉框的背景颜色
        mPopupWindow.setBackgroundDrawable(dw);
        mProviceListView = (ListView) popupView.findViewById(R.id.provioce_lv);
        mStreetListView = (ListView) popupView.findViewById(R.id.greet_lv);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Replaces the translucent background with an empty BitmapDrawable. A non-null background
        // is what lets outside touches dismiss a PopupWindow on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources(),
                (Bitmap) null));
        // Both adapters get this fragment as well as their lists.
        proviceAdapter=new ProviceAdapter(getActivity(),cityList,this);
        streetAdapter=new StreetAdapter(getActivity(),streetList,this);
        mProviceListView.setAdapter(proviceAdapter);

         mStreetListView.setAdapter(streetAdapter);
        // BOTH enables pull-down refresh and pull-up paging on the same list.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新数据
                pageNum = 1;
                QueryMore = false;
                getShopList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多数据
                pageNum++;
                QueryMore=true;
                isCity=false;
                getShopList();
            }
        });
        // The two requests run independently: shops use the current filters, and getData fills the
        // region lists.
        getShopList();
        getData();
    }
   /**
    * Refills the right-hand list in place with the streets of one entry, then rebinds and notifies
    * its adapter.
    */
   public    void  refushStreetData(List<CityBean.ListBean.IndustrialBeanX.IndustrialBean> streetData) {
        streetList.clear();
       streetList.addAll(streetData);
       mStreetListView.setAdapter(streetAdapter);
       streetAdapter.notifyDataSetChanged();
    }
    /**
     * Applies a region, keeps the current category, and reloads from page 1. isCity is set so an
     * empty result clears the list, and it stays true until the next pull-up, so an empty
     * pull-down before then clears the list too.
     */
    public void refushSHopList(String MregionId){
        mPopupWindow.dismiss();
        regionId=MregionId;
        pageNum = 1;
        QueryMore = false;
        isCity=true;
        getShopList();
    }
    /**
     * Copies both category and region from the street entry at position; position must lie within
     * streetList, or get throws IndexOutOfBoundsException.
     */
    private void refushData(int position){
      categoryId=streetList.get(position).getCategoryId()+"";
      regionId=streetList.get(position).getRegionId()+"";
    }
    /**
     * Requests the second-level categories for id and parses the reply into
     * GoodsSecondCategoryBean; failures are only logged.
     */
    private void loadGoodsListData(String id){


        HardWareApi.getInstance().getGoodsSecondCategory(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.i("tag","onError = "+e.getMessage());
            }

            @Override
            public void onResponse(String response) {

                Log.i("tag","onResponse = "+response.toString());
                GoodsSecondCategoryBean object = JsonHelper.getInstance().getObject(response, GoodsSecondCategoryBean.class);
            }
        },id);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The category picked in IndustryZoneClassifyFragment is applied once on return.
        String chosen = App.aCache.getAsString(Constants.ACACHE_INDUSTRY_ZONE_SHOP_ID);
        if (!TextUtils.isEmpty(chosen)) {
            // Clears the entry right away so the same pick is not applied again on a later resume.
            App.aCache.put(Constants.ACACHE_INDUSTRY_ZONE_SHOP_ID, "");
            categoryId = chosen;
            loadGoodsListData(chosen);
            // Reloads page 1 under the new category while keeping the current region; dismissing a
            // popup that is not showing has no effect.
            refushSHopList(regionId);
        }
    }


    /**
     * Loads the region tree with a fixed categoryId parameter that does not depend on the
     * categoryId field.
     */
    private void getData() {

        RequestParams requestParams = new RequestParams();
          requestParams.add("categoryId", "2");
        HttpBuildUtils.build().setUrl("http://www.hardware-shop.example:51002")
                .startRequest("/api/ApiInterface/GetIndustrialZoneRegionInfo", requestParams, new BaseHttpRequestTask<CityBean>() {
                    @Override
                    public CityBean parseResponseToResult(String content) {
                        return ToolsHelper.parseJson(content, CityBean.class);
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        super.onRequestFailed(errorMsg);
                    }

                    @Override
                    protected void onSuccess(CityBean result) {
                        super.onSuccess(result);
                        // Skips UI updates if the fragment has already left its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // Flattens the industrial entries of every ListBean into one list; for
                        // example, two ListBeans with 3 and 2 entries give 5 rows.
                        cityList.clear();
                        for (CityBean.ListBean data: result.getList()) {
                            for(CityBean.ListBean.IndustrialBeanX cityData:data.getIndustrial()){
                                cityList.add(cityData);
                            }
                        }
                        if (!cityList.isEmpty()) {
                            // Preselects the streets of the first entry. streetList is not cleared
                            // here, so these are added to whatever it already holds.
                            streetList.addAll(cityList.get(0).getIndustrial());
                        }
                        mStreetListView.setAdapter(streetAdapter);
                        streetAdapter.notifyDataSetChanged();
                        mProviceListView.setAdapter(proviceAdapter);
                        proviceAdapter.notifyDataSetChanged();
                    }
                }, HttpRequestUtils.RequestType.GET);
    }
    /**
     * Sends categoryId, regionId, a position and pageNum, then merges the reply into shopsBeanList
     * according to QueryMore and isCity.
     */
    private void getShopList(){
        // Shows the spinner; every completion path calls onRefreshComplete except the early return
        // when the fragment is detached.
        lv.setRefreshing(true);
        RequestParams requestParams=new RequestParams();
        requestParams.add("categoryId", categoryId);
          requestParams.add("regionId", regionId);
        // Only the latitude is checked: if it is empty, fixed coordinates are sent; otherwise both
        // stored values are sent, with longitude as shopGpsJVal and latitude as shopGpsWVal.
        if (TextUtils.isEmpty(ShareUtil.getLatitude())) {
            requestParams.add("shopGpsJVal", "121.4044233908468");
            requestParams.add("shopGpsWVal", "31.05878481760347");
        } else {
            requestParams.add("shopGpsJVal", ShareUtil.getLongitude());
            requestParams.add("shopGpsWVal", ShareUtil.getLatitude());
        }
        requestParams.add("page", pageNum + "");
        HttpBuildUtils.build().setUrl("http://www.hardware-shop.example:51002")
                .startRequest("/api/ApiInterface/GetIndustrialZoneInfo", requestParams, new BaseHttpRequestTask<ShopListBean>() {
                    @Override
                    public ShopListBean parseResponseToResult(String content) {
                        return ToolsHelper.parseJson(content, ShopListBean.class);
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        super.onRequestFailed(errorMsg);
                        lv.onRefreshComplete();
                    }

                    @Override
                    protected void onSuccess(ShopListBean result) {
                        super.onSuccess(result);
                        if (getActivity() == null) {
                            return;
                        }
                        // A null list is treated as empty. After a region change the rows are
                        // cleared and the adapter is rebound. After a pull-up the existing rows
                        // stay and only a toast is shown.
                        if (isCity && result.getList()== null) {
                            ToastUtil.showShortToast(getActivity(), "暂无数据");
                            lv.onRefreshComplete();
                            shopsBeanList.clear();
                            lv.setAdapter(lvAdapter);
                            lvAdapter.notifyDataSetChanged();
                        } else  if (!isCity && result.getList()== null){
                            ToastUtil.showShortToast(getActivity(), "暂无更多数据");
                            lv.onRefreshComplete();
                        } else{
                        // Example: page 1 brings 10 shops and replaces the rows; a pull-up then
                        // brings 10 more from page 2, giving 20.
                        if (!QueryMore) {
                            shopsBeanList.clear();
                        }
                        for (ShopListBean.ListBean data :result.getList()) {
                            shopsBeanList.add(data);
                        }
                        lvAdapter.notifyDataSetChanged();
                        lv.onRefreshComplete();
                    }
                    }
                }, HttpRequestUtils.RequestType.GET);
    }
    /**
     * Posts the login token. On success with status 0, msg "1" opens address selection and
     * anything else shows a permission toast. success false with status -2 logs out and opens
     * login. Other replies do nothing, and JSON errors are only printed.
     */
    private void isTokenFailue() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("token", UserInfo.getLoginToken());
        startRequest("base_url", "common/MBUser/IfExchangeCity", requestParams,
                new BaseHttpRequestTask<String>() {

                    @Override
                    public String parseResponseToResult(String content) {
                        return content;
                    }

                    @Override
                    public void onRequestFinished(HttpRequestHandler.ResultCode resultCode, String result) {
                        super.onRequestFinished(resultCode, result);
                    }
                    @Override
                    protected void onSuccess(String content) {
                        super.onSuccess(content);

                        try {
                            JSONObject js = new JSONObject(content);
                            if (js.getBoolean("success") && js.getInt("status") == 0) {
                                if (js.getString("msg").equals("1")) {
                                    SelectAddressFragment.launch(getActivity(), 1,
                                            "", ShareUtil.getRegionName(), true);
                                } else {
                                    App.showToast("您的权限不能切换更多城市");
                                }
                            } else if (!js.getBoolean("success") && js.getInt("status") == -2) {
                                App.showToast("Token失效，请重新登陆");
                                com.prirotix.ui.base.UserInfo.logout();
                                LoginFragment.launch(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                }, HttpRequestUtils.RequestType.POST
        );
    }
    /**
     * Bound by name through the ViewInject click attribute on the four views above.
     */
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.industry_zone_back_iv:
                getActivity().finish();
                break;
            case R.id.industry_zone_district_iv://地区屏幕
                // Drops the region popup just below the district icon.
                mPopupWindow.showAsDropDown(district_iv);

                break;
            case R.id.industry_zone_classify_iv:
                // The category picked on that screen comes back through App.aCache and is read in
                // onResume.
                IndustryZoneClassifyFragment.launch(getActivity());

                break;

            case R.id.industry_zone_search_tv:
                SearchFragment.launch(getActivity(),null);
                break;
        }
    }

    private class LvAdapter extends BaseAdapter implements ListAdapter {

        public LvAdapter(List<ShopListBean.ListBean> list) {
            this.list = list;
        }

        private List<ShopListBean.ListBean> list;

        /**
         * Appends one item and redraws. A null item or null backing list only shows a toast.
         */
        public void setupNewData(ShopListBean.ListBean list) {
            if (this.list == null || list == null) {
                App.showToast("已无更多数据");
                return;
            }
            this.list.add(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null backing list counts as zero rows.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply its position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ShopListBean.ListBean data = list.get(i);
            // A recycled row view is reused. Every field is rewritten below, so no value from its
            // earlier row remains.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.all_shop_list_item, null);
            }
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.all_shop_item_image);
            TextView shopName = (TextView) view
                    .findViewById(R.id.all_shop_item_name);
            TextView businesssphere = (TextView) view
                    .findViewById(R.id.all_shop_item_businesssphere);
            TextView brand = (TextView) view.findViewById(R.id.all_shop_item_brand);
            TextView numInfo = (TextView) view.findViewById(R.id.all_shop_item_num_info);
            TextView companyaddress = (TextView) view
                    .findViewById(R.id.all_shop_item_companyaddress);
            TextView tv_shop_type = (TextView) view.findViewById(R.id.search_shoptype);
            TextView tv_distance = (TextView) view.findViewById(R.id.all_shop_distanss_item_dictance);
            shopName.setText(data.getShops().getShopName());
            // Shows the distance value with a km suffix, unconverted.
            tv_distance.setText(data.getStance()+"km");
            businesssphere.setText("主营产品：" + data.getShops().getBusinessSphere());
            String strBrand = "主营品牌：";
            // Joins brand names with a trailing space; for example, brands A and B give "主营品牌：A B
            // ".
            for (ShopListBean.ListBean.ShopsBean.ShopBrandBean shopBrandBean : data.getShops().getShopBrand()) {
                strBrand = strBrand + shopBrandBean.getBrandName() + " ";
            }
            brand.setText(strBrand);
            ToolsHelper.setShopType(tv_shop_type, data.getShops().getShopType() + "");
            companyaddress.setText("地址 : " + data.getShops().getCompanyAddress());
            // The logo path from the bean is appended to the image host to form the full URL.
            String imgUrl = "http://www.hardware-shop.example:51022" + data.getShops().getLogo();
            ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
            // The listener is set on every bind so it captures this row's data, not that of the
            // row the view last showed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopHomePageFragment.launch(getActivity(), data.getShops().getId(), data.getShops().getLogo());
                }
            });
            return view;
        }
    }
}
