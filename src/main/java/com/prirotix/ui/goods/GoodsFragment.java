/*
 * Shows goods categories as a three-column grid and opens the search screen from the title bar's
 * right icon.
 */
package com.prirotix.ui.goods;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.prirotix.R;
import com.prirotix.adapter.GoodsCategoryAdapter;
import com.prirotix.adapter.GridSpacingItemDecoration;
import com.prirotix.ui.search.SearchFragment;
import com.prirotix.view.TitleBar;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

/**
 * 找货fragment
 */
public class GoodsFragment extends ABaseFragment {

    @ViewInject(id = R.id.titleBar)
    TitleBar titleBar;
    @ViewInject(id = R.id.recyclerView)
    RecyclerView recycler;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_goods;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        // The grid has three columns, the same count given first to the spacing decoration; the
        // adapter receives the hosting activity as its context.
        recycler.addItemDecoration(new GridSpacingItemDecoration(3, 50, true));
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 3);
        recycler.setLayoutManager(mgr);
        recycler.setAdapter(new GoodsCategoryAdapter(getActivity()));
        setListener();
    }

    private void setListener() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onRightIvClick() {
                super.onRightIvClick();
                // Search is opened from the hosting activity with a null second argument.
                SearchFragment.launch(getActivity(),null);
            }
        });
    }

    @Override
    public void requestData() {
        // Only defers to the base class; this fragment starts no request of its own.
        super.requestData();
    }

}
