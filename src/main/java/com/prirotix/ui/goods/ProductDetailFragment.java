/*
 * Shows one product's details and opens its reviews. launch stores the ProductContent in the
 * fragment arguments, onCreate reads it back, and requestData posts its id to
 * common/aplHome/productDetail. A reply whose flag is 1 fills every view from the "message" object
 * and builds appraiseContent from the product id and the comment count. OnClick opens
 * AppraiseFragment only once that has happened, so a tap on the reviews row before a successful
 * load does nothing.
 */
package com.prirotix.ui.goods;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.AppraiseContent;
import com.prirotix.bean.ProductContent;
import com.prirotix.tools.ToolsHelper;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

/**
 * 商品详情: the product it is given; its reviews open AppraiseFragment.
 */
public class ProductDetailFragment extends ABaseFragment {

    /**
     * Key that launch writes and onCreate reads, so the two must stay in step.
     */
    private static final String ARG_KEY = "product";

    @ViewInject(id = R.id.product_detail_image)
    ImageView mImage;
    @ViewInject(id = R.id.product_detail_name)
    TextView mName;
    @ViewInject(id = R.id.product_detail_price)
    TextView mPrice;
    @ViewInject(id = R.id.product_detail_sale)
    TextView mSale;
    @ViewInject(id = R.id.product_detail_unit)
    TextView mUnit;
    @ViewInject(id = R.id.product_detail_shop)
    TextView mShop;
    @ViewInject(id = R.id.product_detail_description)
    TextView mDescription;
    /**
     * Its click value matches the name of the OnClick method below, which handles taps on the
     * reviews row.
     */
    @ViewInject(click = "OnClick", id = R.id.product_detail_appraise)
    TextView mAppraise;

    private ProductContent content;
    /**
     * Stays null until a reply with flag 1 arrives; OnClick relies on that null check.
     */
    private AppraiseContent appraiseContent;

    public static void launch(FragmentActivity activity, ProductContent content) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_KEY, content);
        FragmentContainerActivity.launch(activity, ProductDetailFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment has to be started through launch so that content is set, because
        // requestData reads its id.
        content = (ProductContent) getArguments().getSerializable(ARG_KEY);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_product_detail;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("商品详情");
    }

    @Override
    public void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // The numeric id is sent as text, e.g. id 42 goes as "42".
        params.put("id", String.valueOf(content.getId()));
        startRequest("base_url3", "common/aplHome/productDetail", params, new BaseHttpRequestTask<JSONObject>() {
            @Override
            public JSONObject parseResponseToResult(String content) {
                // Here content is the response body and hides the field; in onSuccess below,
                // content means the product field again.
                return JSON.parseObject(content);
            }

            @Override
            protected void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // A flag other than 1 means failure, and "message" then carries the error text
                // instead of the product object.
                if (result.getIntValue("flag") != 1) {
                    App.showToast(result.getString("message"));
                    return;
                }
                JSONObject product = result.getJSONObject("message");
                mName.setText(product.getString("ProductName"));
                mPrice.setText("¥" + product.getString("MarketPrice"));
                // fastjson's getIntValue gives 0 for a missing key, so a SaleCounts of 15 shows
                // "成交15笔" and a missing one shows "成交0笔".
                mSale.setText("成交" + product.getIntValue("SaleCounts") + "笔");
                mUnit.setText("单位:" + product.getString("MeasureUnit"));
                mShop.setText(product.getString("ShopName"));
                mDescription.setText(product.getString("Description"));
                ImageLoader.getInstance().displayImage("http://203.0.113.10:51022/" + product.getString("ImgUrl"), mImage, ToolsHelper.buldDefDisplayImageOptions());
                appraiseContent = new AppraiseContent();
                // The review target reuses the id of the product passed in, not an id from the
                // reply.
                appraiseContent.setId(content.getId());
                appraiseContent.setCommentSum(product.getIntValue("CommentSum"));
                // With CommentSum 8 the row reads "商品评价(8)".
                mAppraise.setText("商品评价(" + appraiseContent.getCommentSum() + ")");
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    void OnClick(View v) {
        if (appraiseContent != null) {
            AppraiseFragment.launch(getActivity(), appraiseContent);
        }
    }
}
