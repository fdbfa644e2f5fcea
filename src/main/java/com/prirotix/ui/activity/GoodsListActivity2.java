/*
 * Lists goods page by page for a category, with the request parameters taken from a
 * GoodSearchEvent that carries filter choices or keywords. loadGoods builds the POST, and its
 * handler either replaces the shown list (first page) or appends to it (next page), then sets
 * mHasMore from the page size. mGoods is shared with the adapter and also drives the next page
 * number and the row a click opens. The filter button launches FilterFragment for this category,
 * and a filter result of 1 closes this screen.
 */
package com.prirotix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.R;
import com.prirotix.adapter.GoodsListAdapter1;
import com.prirotix.base.App;
import com.prirotix.bean.GoodSearchEvent;
import com.prirotix.bean.GoodsListBean;
import com.prirotix.bean.ProductContent;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.goods.FilterFragment;
import com.prirotix.ui.goods.ProductDetailFragment;
import com.prirotix.utils.HttpUtils;
import com.prirotix.utils.ShareUtil;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Goods of a category (extras "id", "parentCategoryId") narrowed by a GoodSearchEvent (extra
 * "goodSearchEvent", from the filter or a keyword search). Pull down reloads, pull up loads the next page.
 */
public class GoodsListActivity2 extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * A full page of this size means more may follow, and the next page number is derived from it.
     */
    private static final int PAGE_SIZE = 10;
    private static final int REQUEST_FILTER = 1;

    private PullToRefreshListView mListView;
    private List<GoodsListBean.GoodsInfo> mGoods = new ArrayList<>();
    private GoodsListAdapter1 mAdapter;
    private String mCategoryId;
    private String mParentCategoryId;
    private GoodSearchEvent mEvent;
    /**
     * Starts true so the first pull-up after the initial load is allowed; each successful load
     * sets it again.
     */
    private boolean mHasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list2);
        mCategoryId = getIntent().getStringExtra("id");
        mParentCategoryId = getIntent().getStringExtra("parentCategoryId");
        mEvent = (GoodSearchEvent) getIntent().getSerializableExtra("goodSearchEvent");
        // Without an event, one built with no arguments is used, so loadGoods can read it without
        // null checks.
        if (mEvent == null) {
            mEvent = new GoodSearchEvent();
        }
        findViewById(R.id.goods_list_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterFragment.launch(GoodsListActivity2.this, mCategoryId, mParentCategoryId);
            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.goods_list_lv);
        mAdapter = new GoodsListAdapter1(this, mGoods);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page one and replaces the list.
                loadGoods(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mHasMore) {
                    loadGoods(true);
                } else {
                    // Nothing is left to load, but the pull state still has to be ended, or the
                    // list stays in its refreshing state.
                    mListView.onRefreshComplete();
                }
            }
        });
        loadGoods(false);
    }

    private void loadGoods(final boolean more) {
        HashMap<String, String> params = new HashMap<>();
        // The event's category wins when it is set; otherwise the extra id is sent, as empty text
        // when that is null too.
        params.put("categoryId", TextUtils.isEmpty(mEvent.getCategoryId()) ? text(mCategoryId) : mEvent.getCategoryId());
        // The filter values go through text(), so unset ones are sent as empty strings rather than
        // left out.
        params.put("Brandid", text(mEvent.getBrandId()));
        params.put("MinSalePrice", text(mEvent.getMinSalePrice()));
        params.put("MaxSalePrice", text(mEvent.getMaxSalePrice()));
        params.put("MinBuyCount", text(mEvent.getMinBuyCount()));
        params.put("attributes", text(mEvent.getAttributes()));
        params.put("keyWords", text(mEvent.getKeyWords()));
        params.put("productSort", text(mEvent.getProductSort()));
        // The next page follows from the rows held: with 20 goods loaded, 20 / 10 + 1 = 3. A
        // reload always asks for page 1.
        params.put("page", String.valueOf(more ? mGoods.size() / PAGE_SIZE + 1 : 1));
        HttpUtils.startRequest("base_url3", "common/aplHome/productsList", params, new HttpRequestHandler() {
            @Override
            public void onRequestFinished(ResultCode resultCode, String result) {
                super.onRequestFinished(resultCode, result);
                // Ends the pull state on every outcome, before any early return.
                mListView.onRefreshComplete();
                if (resultCode != ResultCode.success) {
                    App.showToast(result);
                    return;
                }
                GoodsListBean bean = ToolsHelper.parseJson(result, GoodsListBean.class);
                // Unparsable text or a flag other than 1 leaves the list unchanged.
                if (bean == null || bean.getFlag() != 1) {
                    return;
                }
                // Cleared only here, after a good reply, so a failed reload keeps the old rows.
                if (!more) {
                    mGoods.clear();
                }
                mGoods.addAll(bean.getMessage());
                // A short page ends paging: 10 rows keeps pull-up loading, while 7 rows sets it
                // false until the next successful load.
                mHasMore = bean.getMessage().size() == PAGE_SIZE;
                mAdapter.notifyDataSetChanged();
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the adapter position; position also counts the pull header.
        GoodsListBean.GoodsInfo goods = mGoods.get((int) id);
        ProductContent content = new ProductContent();
        content.setId(goods.getId());
        content.setDistrict(ShareUtil.getRegionName());
        content.setUrl(goods.getImgUrl());
        ProductDetailFragment.launch(this, content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter opens a new list with its choices; this unfiltered one steps aside.
        if (requestCode == REQUEST_FILTER && resultCode == 1) {
            finish();
        }
    }
}
