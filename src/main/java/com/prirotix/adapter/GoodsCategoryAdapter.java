/*
 * Fills a RecyclerView with goods categories fetched once, when the adapter is constructed, and
 * opens a goods list for the tapped category. The constructor posts the request. Until a
 * successful reply arrives the JSON array stays empty and the grid shows no cells; after it, the
 * array is swapped and notifyDataSetChanged rebinds. Each bound cell holds the category object
 * that its click listener needs.
 */
package com.prirotix.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.ui.activity.GoodsListActivity2;
import com.prirotix.utils.HttpUtils;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;

import java.util.HashMap;

/**
 * The goods categories of the "find goods" grid; loads them itself. A cell opens the category's goods.
 */
public class GoodsCategoryAdapter extends RecyclerView.Adapter<GoodsCategoryAdapter.ViewHolder> {

    private FragmentActivity mActivity;
    /**
     * Starts empty, so getItemCount is 0 before the reply arrives and after a failed request.
     */
    private JSONArray mCategories = new JSONArray();

    public GoodsCategoryAdapter(FragmentActivity activity) {
        mActivity = activity;
        HttpUtils.startRequest("base_url3", "common/aplHome/goodsCategories", new HashMap<String, String>(), new HttpRequestHandler() {
            @Override
            public void onRequestFinished(ResultCode resultCode, String result) {
                super.onRequestFinished(resultCode, result);
                if (resultCode == ResultCode.success) {
                    JSONObject reply = JSON.parseObject(result);
                    // Only a reply whose flag is 1 replaces the categories; any other flag, or a
                    // failed request, keeps what is already shown.
                    if (reply.getIntValue("flag") == 1) {
                        mCategories = reply.getJSONArray("message");
                        notifyDataSetChanged();
                    }
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1 has a TextView as its root, which is what ViewHolder casts itemView
        // to.
        TextView view = (TextView) LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setGravity(Gravity.CENTER);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final JSONObject category = mCategories.getJSONObject(position);
        holder.name.setText(category.getString("Name"));
        // A new listener is set on every bind, so a recycled cell opens the category it now shows.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mActivity, GoodsListActivity2.class);
                // Id and ParentId are read as strings and passed as the extras id and
                // parentCategoryId.
                it.putExtra("id", category.getString("Id"));
                it.putExtra("parentCategoryId", category.getString("ParentId"));
                mActivity.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView;
        }
    }
}
