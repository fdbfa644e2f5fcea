/*
 * Searches the products of a single shop by keyword and shows the results in a pull-to-refresh
 * grid that loads page by page. The shop id comes from the launch arguments and is kept across
 * saved state. The search button, the keyboard search action and pull-down each start page 1 of
 * the current keyword. Pull-up fetches the next page while HasMoreData is true. getData sends a
 * GET request and either replaces or extends mProducts, which ProductAdapter renders. Tapping a
 * grid item opens the product detail screen for that product.
 */
package com.prirotix.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.ProductContent;
import com.prirotix.bean.ShopProductsListResponse;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.goods.ProductDetailFragment;
import com.prirotix.utils.HttpBuildUtils;
import com.prirotix.utils.PicUtil;
import com.prirotix.utils.ShareUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.LinkedList;
import java.util.List;

public class ShopSearchFragment extends ABaseFragment implements
        AdapterView.OnItemClickListener {
    /**
     * The same key is used in the launch arguments and in the saved instance state.
     */
    private static final String ARG_KEY_SHOP_ID = "shopId";
    /**
     * Used both to detect a full page, which means more data may follow, and to work out the next
     * page number from the item count.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * True only for pull-up loads. It picks the page number in getNextPage and decides whether the
     * response appends to or replaces mProducts.
     */
    private boolean QueryMore = false;
    /**
     * Cleared after any page shorter than PAGE_SIZE, which makes pull-up end at once without a
     * request.
     */
    private boolean HasMoreData = true;
    /**
     * The last submitted keyword, trimmed. Pull-down and pull-up reuse it instead of reading the
     * edit box again.
     */
    private String keySearch = "";
    @ViewInject(id = R.id.searchproductsGridview)
    private PullToRefreshGridView mPullRefreshGridView;
    @ViewInject(click = "OnClick", id = R.id.go_back)
    private ImageView backBtn;
    @ViewInject(click = "OnClick", id = R.id.right_menu)
    private TextView searchBtn;
    @ViewInject(id = R.id.search_content)
    private EditText searchEdit;
    private GridView mGridView;
    /**
     * Created at construction, so it exists before layoutInit hands it to the grid.
     */
    private ProductAdapter mAdpater = new ProductAdapter();
    private List<Product> mProducts = new LinkedList<>();
    private int mShopId;
    /**
     * Saved in layoutInit for ProductAdapter.getView, so the adapter must not build rows before
     * layoutInit runs.
     */
    private LayoutInflater mInflater;

    /**
     * Puts the shop id into FragmentArgs and opens this fragment inside FragmentContainerActivity.
     */
    public static void launch(FragmentActivity activity, int shopId) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_KEY_SHOP_ID, shopId);
        FragmentContainerActivity.launch(activity, ShopSearchFragment.class,
                args, false);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_shop_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first creation reads the id from the arguments, and a recreation reads it from the
        // saved state. The Integer is unboxed, so either source must hold the id, otherwise an
        // exception is thrown.
        mShopId = savedInstanceState == null ? (Integer) getArguments()
                .getSerializable(ARG_KEY_SHOP_ID) : (Integer) savedInstanceState
                .getSerializable(ARG_KEY_SHOP_ID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the id under the same key so that onCreate can restore it after the fragment is
        // recreated.
        outState.putSerializable(ARG_KEY_SHOP_ID, mShopId);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        mInflater = inflater;
        // The inner GridView is what receives item clicks, scroll-to-top and the column width used
        // to size images.
        mGridView = mPullRefreshGridView.getRefreshableView();
        mGridView.setOnItemClickListener(this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of whitespace counts as empty and shows the toast
                // instead of searching.
                keySearch = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keySearch)) {
                    App.showToast("搜索内容不能为空！");
                } else {
                    // A new search always asks for page 1 and replaces the current results.
                    QueryMore = false;
                    getData();
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when a focused view with a window token exists
                    // to pass to hideSoftInputFromWindow.
                    if (imm.isActive() && getActivity().getCurrentFocus() != null) {
                        if (getActivity().getCurrentFocus().getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(getActivity()
                                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                    }
                }
            }
        });
        searchEdit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Returning true consumes the search action even when the input is empty.
                        // Any other action returns false so the default handling still runs.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            InputMethodManager imm = (InputMethodManager) v
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(
                                        v.getApplicationWindowToken(), 0);
                            }
                            keySearch = searchEdit.getText().toString().trim();
                            QueryMore = false;
                            if (TextUtils.isEmpty(keySearch)) {
                                App.showToast("搜索内容不能为空！");
                            } else {
                                getData();
                            }
                            return true;
                        }
                        return false;
                    }
                });

        mPullRefreshGridView.setAdapter(mAdpater);
        // The arguments (false, true) set the labels only on the end, or pull-up, loading layout.
        mPullRefreshGridView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel("正在加载");
        mPullRefreshGridView.getLoadingLayoutProxy(false, true)
                .setPullLabel("上拉加载更多");
        mPullRefreshGridView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("释放开始加载");
        mPullRefreshGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        if (!TextUtils.isEmpty(keySearch)) {
                            QueryMore = false;
                            getData();
                        } else {
                            // With no keyword there is nothing to reload, so the refresh indicator
                            // is simply ended.
                            mPullRefreshGridView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        // After a short page there is nothing more to fetch, so the pull-up
                        // indicator is dismissed at once.
                        if (!HasMoreData) {
                            mPullRefreshGridView.onRefreshComplete();
                        } else if (!TextUtils.isEmpty(keySearch)) {
                            QueryMore = true;
                            getData();
                        } else {
                            mPullRefreshGridView.onRefreshComplete();
                        }
                    }
                });
    }

    public void getData() {
        // A pull's refresh keeps showing until the response arrives, so no second pull starts
        // before then. The handler works with this request's QueryMore, not a later one's.
        final boolean queryMore = QueryMore;
        RequestParams requestParams = new RequestParams();
        requestParams.add("shopId", String.valueOf(mShopId));
        requestParams.add("shopSort", String.valueOf(0));
        // The page number is computed now from QueryMore and the current item count: with 20
        // products loaded, a pull-up requests page 3.
        requestParams.add("page", String.valueOf(getNextPage()));
        // Categoryid is sent empty, so the search is not narrowed to a category.
        requestParams.add("Categoryid", "");
        requestParams.add("keywords", keySearch);
        HttpBuildUtils.build()
                .setUrl("http://203.0.113.10:51022/")
                .startRequest("common/aplHome/shopProductsList", requestParams,
                        new HttpRequestHandler() {

                            @Override
                            public void onRequestFinished(ResultCode resultCode,
                                                          String result) {
                                switch (resultCode) {
                                    case success:
                                        // A new search clears the old results before the response
                                        // is parsed, so a response that cannot be parsed leaves
                                        // the grid empty.
                                        if (!queryMore) {
                                            mProducts.clear();
                                            mAdpater.notifyDataSetChanged();
                                        }
                                        Log.i("TAG1122", result+"--------search ---RESULT");
                                        ShopProductsListResponse listResponse = ToolsHelper.parseJson(result, ShopProductsListResponse.class);
                                        if(null==listResponse){
                                            // This break only leaves the switch, so the refresh
                                            // indicator is still completed below.
                                            break;
                                        }
                                        // Only a flag of 1 adds results. Any other flag leaves
                                        // the list as it is after the clearing above.
                                        if (listResponse.getFlag() == 1) {
                                            List<Product> tempProducts = null;
                                            if (listResponse.getMessage() != null) {
                                                tempProducts = new LinkedList<>();
                                                for (ShopProductsListResponse.MessageEntity entry : listResponse.getMessage()) {
                                                    Product product = new Product();
                                                    product.setId(entry.getId());
                                                    product.setImgUrl(entry.getImgUrl());
                                                    product.setMarketPrice(entry.getMarketPrice());
                                                    product.setName(entry.getName());
                                                    product.setSaleCounts(entry.getSaleCounts());
                                                    tempProducts.add(product);
                                                }
                                                // a full page means more may follow
                                                if (tempProducts.size() == PAGE_SIZE) {
                                                    HasMoreData = true;
                                                } else {
                                                    HasMoreData = false;
                                                }
                                                mProducts.addAll(tempProducts);
                                                mAdpater.notifyDataSetChanged();
                                                // Shown only when the whole list is empty after the
                                                // merge, which means a new search found nothing.
                                                if (mProducts.size() <= 0) {
                                                    App.showToast("未找到商品！");
                                                }
                                                if (!queryMore
                                                        && mProducts.size() > 0) {
                                                    // Scrolls back to the top after a fresh search so
                                                    // that its first result is visible.
                                                    mGridView.setSelection(0);
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                        break;
                                    case canceled:
                                        // A canceled request shows nothing but still ends the
                                        // refresh indicator.
                                        break;
                                    default:
                                        // For any other result code, the result text itself is
                                        // shown as the toast message.
                                        App.showToast(result);
                                        break;
                                }
                                // Every branch of the switch reaches this call, so each request
                                // ends its pull indicator and a new pull can start.
                                mPullRefreshGridView.onRefreshComplete();
                            }
                        }, HttpRequestUtils.RequestType.GET);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ProductContent productContent = new ProductContent();
        // The id is the adapter position from getItemId, and the grid has no header views, so it
        // indexes mProducts directly.
        productContent.setId(mProducts.get((int) id).getId());
        productContent.setDistrict(ShareUtil.getRegionName());
        // Only the product id, the region name from ShareUtil and the relative image path are
        // passed on to ProductDetailFragment.
        productContent.setUrl(mProducts.get((int) id).getImgUrl());

        ProductDetailFragment.launch(getActivity(), productContent);
    }

    /**
     * Holds the fields that getData copies from each response entry. These are the values
     * ProductAdapter displays and onItemClick passes on.
     */
    private class Product {
        private String MarketPrice;
        private String name;
        private int SaleCounts;
        private String imgUrl;
        private int Id;

        public String getMarketPrice() {
            return MarketPrice;
        }

        public void setMarketPrice(String MarketPrice) {
            this.MarketPrice = MarketPrice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSaleCounts() {
            return SaleCounts;
        }

        public void setSaleCounts(int SaleCounts) {
            this.SaleCounts = SaleCounts;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

    }

    /**
     * Caches the four child views of a grid cell in its tag, so recycled cells skip findViewById.
     */
    class ViewHoler {
        ImageView image;
        TextView name;
        TextView price;
        TextView salseNum;
    }

    /**
     * Renders mProducts as grid cells. The position and id both index that list.
     */
    public class ProductAdapter extends BaseAdapter {

        public int getCount() {
            return mProducts.size();
        }

        public Object getItem(int pos) {
            return mProducts.get(pos);
        }

        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler currentViewHoler;
            if (convertView == null) {
                // The cell is inflated without a parent, so the cell layout's own root layout
                // params are not applied.
                convertView = mInflater.inflate(R.layout.shop_gridview_item, null);
                currentViewHoler = new ViewHoler();
                currentViewHoler.image = (ImageView) convertView.findViewById(R.id.image);
                // The image's minimum width and height are set to the grid column width, which
                // keeps the image at least a full-width square.
                currentViewHoler.image.setMinimumWidth(mGridView.getColumnWidth());
                currentViewHoler.image.setMinimumHeight(mGridView.getColumnWidth());
                currentViewHoler.name = (TextView) convertView.findViewById(R.id.name);
                currentViewHoler.price = (TextView) convertView.findViewById(R.id.price);
                currentViewHoler.salseNum = (TextView) convertView.findViewById(R.id.sale_count);
                convertView.setTag(currentViewHoler);
            } else {
                currentViewHoler = (ViewHoler) convertView.getTag();
            }
            Product item = mProducts.get(position);
            currentViewHoler.name.setText(item.getName());
            currentViewHoler.price.setText(item.getMarketPrice());
            currentViewHoler.salseNum.setText(String.format("成交%d笔", item.getSaleCounts()));
            // imgUrl from the response is a relative path, and it is appended to the image
            // server's base address.
            String imageUrl = "http://203.0.113.11:51022/" + item.getImgUrl();
            ImageLoader.getInstance().displayImage(imageUrl, currentViewHoler.image, PicUtil.buldDefaultDisplayImageOptions());
            return convertView;
        }
    }

    /**
     * Page 1 is used for a new search. For a pull-up, the page is the item count divided by
     * PAGE_SIZE plus one: 10 items give page 2. A short last page sets HasMoreData to false, which
     * blocks any further pull-up.
     */
    private int getNextPage() {
        return QueryMore ? (mProducts.size() / PAGE_SIZE + 1) : 1;
    }

}
