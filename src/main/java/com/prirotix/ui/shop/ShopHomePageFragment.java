/*
 * Shop home page for the shop id and logo path passed through launch. requestData posts the shop
 * id and a category id to common/aplHome/shopHomePage and puts a new ShopHomePageAdapter on the
 * list for each parsed reply. The search row opens ShopSearchFragment for this shop. The category
 * row opens ShopProductsTypeFragment for a result; when it returns RESULT_OK, the chosen category
 * id is stored and the same request runs again, so the list then shows that category.
 */
package com.prirotix.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirotix.R;
import com.prirotix.adapter.ShopHomePageAdapter;
import com.prirotix.bean.ShopHomePageBean;
import com.prirotix.bean.ShopProductsTypeContent;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.search.ShopSearchFragment;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

/**
 * 店铺首页: the shop's blocks; search inside the shop, or pick a category to see its products.
 */
public class ShopHomePageFragment extends ABaseFragment {

    private static final String ARG_SHOP_ID = "shopId";
    private static final String ARG_LOGO = "logo";
    /**
     * Request code that ties the category picker's result back to onActivityResult.
     */
    private static final int REQUEST_CATEGORY = 100;

    @ViewInject(id = R.id.shop_home_logo)
    ImageView mLogo;
    @ViewInject(click = "OnClick", id = R.id.shop_home_search)
    TextView mSearch;
    @ViewInject(click = "OnClick", id = R.id.shop_home_category)
    TextView mCategory;
    @ViewInject(id = R.id.shop_home_list)
    RecyclerView mRecyclerView;

    private int mShopId;
    private String mLogoPath;
    /**
     * The empty string is sent as categoryId on the first load; after a pick it holds the chosen
     * id, and every later requestData reuses it.
     */
    private String mCategoryId = "";

    public static void launch(FragmentActivity activity, int shopId, String logo) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_SHOP_ID, shopId);
        args.add(ARG_LOGO, logo);
        FragmentContainerActivity.launch(activity, ShopHomePageFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launch stores the int boxed as an Integer, so it comes back through getSerializable and
        // is unboxed here; a missing argument would fail on unboxing.
        mShopId = (Integer) getArguments().getSerializable(ARG_SHOP_ID);
        mLogoPath = getArguments().getString(ARG_LOGO);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_shop_home_page;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("店铺首页");
        // The logo path from the arguments is appended to a fixed server prefix.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:51022/" + mLogoPath, mLogo, ToolsHelper.buldDefDisplayImageOptions());
        // The layout manager is set once here, before any reply sets an adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", String.valueOf(mShopId));
        params.put("categoryId", mCategoryId);
        startRequest("base_url3", "common/aplHome/shopHomePage", params, new BaseHttpRequestTask<ShopHomePageBean>() {
            @Override
            public ShopHomePageBean parseResponseToResult(String content) {
                return ToolsHelper.parseJson(content, ShopHomePageBean.class);
            }

            @Override
            protected void onSuccess(ShopHomePageBean result) {
                super.onSuccess(result);
                // A reply that parses to null is ignored, so the list keeps whatever adapter it
                // already had.
                if (result == null) {
                    return;
                }
                // Each reply replaces the whole adapter instead of updating the existing one.
                mRecyclerView.setAdapter(new ShopHomePageAdapter(getActivity(), result));
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.shop_home_search:
                ShopSearchFragment.launch(getActivity(), mShopId);
                break;
            case R.id.shop_home_category:
                ShopProductsTypeContent content = new ShopProductsTypeContent();
                content.setShopId(mShopId);
                // The picker is started from this fragment with REQUEST_CATEGORY, so its result is
                // delivered to onActivityResult below.
                ShopProductsTypeFragment.launch(this, REQUEST_CATEGORY, content);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen category replaces the blocks with that category's products.
        if (requestCode == REQUEST_CATEGORY && resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the picker has to return an Intent holding KEY_CATEGORY_ID; the shop id
            // stays the same.
            mCategoryId = data.getStringExtra(ShopProductsTypeFragment.KEY_CATEGORY_ID);
            // The request is sent again with the new category id in place of the previous one.
            requestData();
        }
    }
}
