/*
 * Lists the user's saved shops and saved goods, each fetched from common/MBUser/GetMyCollection
 * with the login token and a type taken from collectType. requestData loads the shop tab, and the
 * first shop reply also fires one goods request so both counters fill. onResume reloads whichever
 * tab is active with toasts on. Tapping a tab header switches collectType, swaps the visible list,
 * recolours the labels and reloads that tab; tapping a row opens the shop home page or the product
 * detail. Both fetchers read the shared collectType field, so the type they send depends on its
 * value at the moment of the call.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.adapter.Information.GoodsAdapter;
import com.prirotix.adapter.Information.ShopsAdapter;
import com.prirotix.base.App;
import com.prirotix.bean.Information.Goods;
import com.prirotix.bean.Information.Shop;
import com.prirotix.bean.ProductContent;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.goods.ProductDetailFragment;
import com.prirotix.ui.login.LoginFragment;
import com.prirotix.ui.shop.ShopHomePageFragment;
import com.prirotix.utils.ShareUtil;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;
import java.util.List;

/**
 * Favourites screen with two tabs: shops in mList and goods in goodsGridView. collectType holds the
 * active tab (GOODS 0, SHOPS 1) and is also sent to the server as "type".
 */
public class CollectFragment extends ABaseFragment implements View.OnClickListener {
    @ViewInject(id = R.id.productLay)
    RelativeLayout productLay;
    @ViewInject(id = R.id.dianPuLay)
    RelativeLayout dianpuLay;
    @ViewInject(id = R.id.dianpu_img)
    ImageView dianpuImg;
    @ViewInject(id = R.id.product_img)
    ImageView productImg;
    @ViewInject(id = R.id.list_item)
    ListView mList;
    @ViewInject(id = R.id.goods_listView)
    GridView goodsGridView;
    @ViewInject(id = R.id.dianpu_text)
    TextView dianpuTxt;
    @ViewInject(id = R.id.shangping_txt)
    TextView shangpingTxt;
    @ViewInject(id = R.id.shop_num)
    TextView shopNum;
    @ViewInject(id = R.id.goods_num)
    TextView goodsNum;
    /**
     * Replaced by each successful parse. The item click listeners index into these lists when a
     * row is tapped.
     */
    private List<Shop> shopsList;
    private List<Goods> goodsList;
    private ShopsAdapter shopsAdapter;
    private GoodsAdapter goodsAdapter;
    private static final int GOODS = 0;
    private static final int SHOPS = 1;
    /**
     * Starts on the shop tab, which matches requestData fetching shops first.
     */
    private int collectType = SHOPS;
    /**
     * Each is set true when its reply reports an empty collection (status "1" with success), and
     * is reset to false at the start of each fetch.
     */
    private boolean isNullShop, isNullGood;
    /**
     * Guards the one-off goods fetch in the first shop reply. Once true it stays true for the
     * fragment's life.
     */
    private boolean isFisrtStart = false;

    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, CollectFragment.class, args, true);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        dianpuLay.setOnClickListener(this);
        productLay.setOnClickListener(this);
        getActivity().setTitle("收藏夹");
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the shop up by the row id, parses its id string as an int and passes its
                // image along to the shop home page.
                ShopHomePageFragment.launch(getActivity(), Integer.parseInt(shopsList.get((int) id).getShopsId()), shopsList.get((int) id).getShopsImg());
            }
        });
        goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the product reference from the tapped goods entry: the goods id parsed as
                // an int, the current region name from ShareUtil, and the goods image as the url.
                ProductContent productContent = new ProductContent();
                productContent.setId(Integer.parseInt(goodsList.get(position).getGoodsId()));
                productContent.setDistrict(ShareUtil.getRegionName());
                productContent.setUrl(goodsList.get(position).getGoodsImg());
                ProductDetailFragment.launch(getActivity(), productContent);
            }
        });
    }

    /**
     * Reloads the visible tab with toasts on each time the fragment resumes, so the shown list and
     * count follow the server's latest reply.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (collectType == GOODS) {
            getDataGood(true);
        } else {
            getDataShop(true);
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        // Called without toasts, so an empty shop list on the first load shows no message.
        getDataShop(false);
    }

    /**
     * The request type is read from collectType when the call is made. isToast only controls
     * whether the server's message is shown for an empty result.
     */
    public void getDataShop(final boolean isToast) {
        isNullShop = false;
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("token", UserInfo.getLoginToken());
        requestParams.put("type", String.valueOf(collectType));

        startRequest("base_url3", "common/MBUser/GetMyCollection", requestParams, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                // getDataGood reads collectType while it builds its params. collectType is set to 0
                // just before that call so the request goes out with type "0", then the tab shown
                // is put back.
                if (!isFisrtStart) {
                    int shown = collectType;
                    collectType = GOODS;
                    getDataGood(false);
                    collectType = shown;
                    isFisrtStart = true;
                }
                Log.i("TAG1122", response + "-----收藏getDataShop");
                JSONObject jsonObject = JSON.parseObject(response);

                // Status "1" with success means an empty collection. The toast is optional, and if
                // an adapter already exists it is cleared and the count reset to "(0)".
                if (jsonObject.getString("status").equals("1") && jsonObject.getBoolean("success")) {
                    isNullShop = true;
                    if (isToast) {
                        App.showToast(jsonObject.getString("msg"));
                    }
                    if (shopsAdapter != null) {
                        shopsAdapter.clear(shopsList);
                        shopNum.setText("(" + 0 + ")");

                    }
                } else if (!isNullShop) {
                    // Status "0" with success carries the shop array in msg. The list and adapter
                    // are replaced only when the first entry has a shop name, e.g. two shops give
                    // "(2)".
                    if (jsonObject.getString("status").equals("0") && jsonObject.getBoolean("success")) {
                        shopsList = JSON.parseArray(jsonObject.getJSONArray("msg").toJSONString(), Shop.class);
                        if (shopsList.get(0).getShopName() != null) {
                            shopsAdapter = new ShopsAdapter(getActivity(), shopsList);
                            mList.setAdapter(shopsAdapter);
                            shopNum.setText("(" + shopsList.size() + ")");
                        }
                    }
                }
            }
        }, HttpRequestUtils.RequestType.POST);

    }

    /**
     * Sends the same request as getDataShop but shows the reply in the goods grid, and it also
     * handles an expired session.
     */
    public void getDataGood(final boolean isToast) {
        isNullGood = false;
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("token", UserInfo.getLoginToken());
        requestParams.put("type", String.valueOf(collectType));

        startRequest("base_url3", "common/MBUser/GetMyCollection", requestParams, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                Log.i("TAG1122", response + "-----收藏getDataGood");
                JSONObject jsonObject = JSON.parseObject(response);
                // An empty result empties the goods list and count only when a goods adapter
                // already exists; before the first goods load it just shows the optional toast.
                if (jsonObject.getString("status").equals("1") && jsonObject.getBoolean("success")) {
                    isNullGood = true;
                    if (isToast) {
                        App.showToast(jsonObject.getString("msg"));

                    }
                    if (goodsAdapter != null) {
                        goodsList.clear();
                        goodsAdapter.notifyDataSetChanged();
                        goodsNum.setText("(0)");
                    }
                } else {
                    // Status "-2" with success false shows the message, logs out, opens login and
                    // closes this activity. Any other failure shows its message.
                    if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-2")){
                        App.showToast(jsonObject.getString("msg"));
                        UserInfo.logout();
                        LoginFragment.launch(getActivity());
                        getActivity().finish();
                    } else if (!jsonObject.getBoolean("success")) {
                        App.showToast(jsonObject.getString("msg"));
                    } else if (!isNullGood) {
                        // Any other success is parsed as the goods array. The adapter is rebuilt
                        // each time and the count shows its size, e.g. 3 goods give "(3)".
                        goodsList = JSON.parseArray(jsonObject.getJSONArray("msg").toJSONString(), Goods.class);
                        goodsAdapter = new GoodsAdapter(getActivity(), goodsList);
                        goodsGridView.setAdapter(goodsAdapter);
                        goodsNum.setText("(" + goodsList.size() + ")");
                    }
                }

            }
        }, HttpRequestUtils.RequestType.POST);
    }

    /**
     * Handles both tab headers, and tapping the tab that is already active does nothing. Switching
     * stores the new collectType before fetching, so the request carries the new tab's type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dianPuLay:
                if (collectType != SHOPS) {
                    collectType = SHOPS;
                    dianpuImg.setVisibility(View.VISIBLE);
                    productImg.setVisibility(View.GONE);
                    goodsGridView.setVisibility(View.GONE);
                    mList.setVisibility(View.VISIBLE);
                    // Runs after collectType has become SHOPS, with toasts on, while the label
                    // colours are updated just after it.
                    getDataShop(true);
                    dianpuTxt.setTextColor(getActivity().getResources().getColor(R.color.blue_pressed));
                    shopNum.setTextColor(getActivity().getResources().getColor(R.color.blue_pressed));
                    shangpingTxt.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    goodsNum.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                }
                break;
            case R.id.productLay:
                if (collectType != GOODS) {
                    collectType = GOODS;
                    dianpuImg.setVisibility(View.GONE);
                    productImg.setVisibility(View.VISIBLE);
                    goodsGridView.setVisibility(View.VISIBLE);
                    mList.setVisibility(View.GONE);
                    shangpingTxt.setTextColor(getActivity().getResources().getColor(R.color.blue_pressed));
                    goodsNum.setTextColor(getActivity().getResources().getColor(R.color.blue_pressed));
                    dianpuTxt.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    shopNum.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    // The goods fetch comes last here, after the visibility and colour changes,
                    // and reads the GOODS value just stored.
                    getDataGood(true);
                }
                break;
        }
    }
}
