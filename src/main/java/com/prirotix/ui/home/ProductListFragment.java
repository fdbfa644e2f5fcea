/*
 * Shows industrial-zone categories in an ExpandableListView whose groups stay expanded and cannot
 * be collapsed by tapping. layoutInit creates ProductParentAdapter over prentList and configures
 * the list. requestData then calls getProductListData, whose success callback refills prentList,
 * reattaches the adapter and expands every group again.
 */
package com.prirotix.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.prirotix.R;
import com.prirotix.adapter.ProductParentAdapter;
import com.prirotix.bean.ProductListBean;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.utils.HttpBuildUtils;
import com.loopj.android.http.RequestParams;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends ABaseFragment {
    @ViewInject(id = R.id.product_expend_lv)
    ExpandableListView expandableListView;
    /**
     * Group data handed to productParentAdapter. onSuccess clears and refills this same instance
     * rather than assigning a new list.
     */
    private List<ProductListBean.ListBean.IndustrialZoneInfoModelBean> prentList = new ArrayList<>();
    private ProductParentAdapter productParentAdapter;

    @Override
    protected int inflateContentView() {
        return R.layout.product_list_view;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("全部分类");
        productParentAdapter = new ProductParentAdapter(getActivity(),prentList);
        expandableListView.setAdapter(productParentAdapter);
        initExpendListView();
    }

    // 初始化可扩展的listview
    private void initExpendListView() {
        expandableListView.setGroupIndicator(null);
        expandableListView.setDividerHeight(0);
        // Returning true marks the group click as handled, so the list's default expand/collapse
        // never runs and the groups stay open.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                return true;
            }
        });

        // Expands only the groups the adapter reports when the layout is built; groups that arrive
        // later are expanded in onSuccess.
        for (int i = 0; i < productParentAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }

    }

    /**
     * 获取产业区分类数据
     */
    private void getProductListData() {
        RequestParams requestParams = new RequestParams();
        // Requests the first page with 15 items; no further pages are ever requested.
        requestParams.add("page","1");
        requestParams.add("num","15");

        HttpBuildUtils.build().setUrl("http://www.mall.example:51002")
                .startRequest("/api/ApiInterface/GetIndustrialZoneCategory", requestParams,
                        new BaseHttpRequestTask<ProductListBean>() {
                            @Override
                            public ProductListBean parseResponseToResult(String content) {
                                return ToolsHelper.parseJson(content, ProductListBean.class);
                            }

                            @Override
                            public void onRequestFailed(String errorMsg) {
                                super.onRequestFailed(errorMsg);
                            }

                            @Override
                            protected void onSuccess(ProductListBean result) {
                                super.onSuccess(result);
                                // Skips the update when the fragment is no longer attached, since
                                // getActivity() is then null.
                                if (getActivity() != null) {
                                    prentList.clear();
                                    for (ProductListBean.ListBean.IndustrialZoneInfoModelBean data : result.getList().getIndustrialZoneInfoModel()) {
                                        prentList.add(data);
                                    }
                                    // The adapter is reattached after prentList is filled, and
                                    // each group is then expanded again. Because group clicks are
                                    // swallowed, the user cannot open new groups, so this loop is
                                    // what opens them.
                                    expandableListView.setAdapter(productParentAdapter);
                                    for (int i = 0; i < productParentAdapter.getGroupCount(); i++) {
                                        expandableListView.expandGroup(i);
                                    }
                                    productParentAdapter.notifyDataSetChanged();
                                }
                            }
                        } , HttpRequestUtils.RequestType.GET);
    }

    @Override
    public void requestData() {
        // Runs the base request step first, then loads the category data.
        super.requestData();
        getProductListData();
    }

    public static void launch(FragmentActivity activity) {
        FragmentContainerActivity.launch(activity, ProductListFragment.class, null);
    }
}
