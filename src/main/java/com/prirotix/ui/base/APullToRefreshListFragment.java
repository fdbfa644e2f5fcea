/*
 * Gives subclasses a paged pull-to-refresh list. layoutInit binds an adapter over mItems to the
 * list view and maps pull-down to a reset request and pull-up to an update request. Pages come
 * back through onPageLoaded, which replaces or extends mItems, and the pull state ends in
 * onRefreshFinished. setRefreshing starts a reset either directly or by putting the list into its
 * refreshing state, whose pull event then issues the request.
 */
package com.prirotix.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.R;
import com.telnovel.framework.support.adapter.ABaseAdapter;
import com.telnovel.framework.ui.fragment.ARefreshFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list in the PullToRefreshListView R.id.refresh_list of the subclass's layout: pull down
 * reloads the first page, pull up loads the next one; rows come from newItemView().
 */
public abstract class APullToRefreshListFragment<T> extends ARefreshFragment<T>
        implements AdapterView.OnItemClickListener {

    /**
     * Owned here and handed to the adapter, so changes must go through this list and be followed
     * by notifyDataSetChanged.
     */
    private final List<T> mItems = new ArrayList<>();
    private PullToRefreshListView mPullToRefreshListView;
    private ABaseAdapter<T> mAdapter;

    protected abstract ABaseAdapter.AbstractItemView<T> newItemView();

    /**
     * Lets the subclass set up the list (mode, dividers ...) once it is ready.
     */
    protected void setInitPullToRefresh(ListView lv, PullToRefreshListView plv, Bundle savedInstanceState) {
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        // Rows are built by the subclass's newItemView, forwarded through this anonymous adapter.
        mAdapter = new ABaseAdapter<T>(mItems) {
            @Override
            protected AbstractItemView<T> newItemView() {
                return APullToRefreshListFragment.this.newItemView();
            }
        };
        // Both directions are enabled; setInitPullToRefresh may change the mode afterwards.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(RefreshMode.reset);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (canLoadMore()) {
                    requestData(RefreshMode.update);
                } else {
                    // With nothing more to load no request is made, so the pull state is ended
                    // here instead.
                    onRefreshFinished();
                }
            }
        });
        // The list's setRefreshing() only shows the refreshing state; the reload is started here.
        mPullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                                    PullToRefreshBase.Mode direction) {
                if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
                    requestData(RefreshMode.reset);
                }
            }
        });
        // Runs last so that the subclass sees the list fully set up and may override any of these
        // settings.
        setInitPullToRefresh(mPullToRefreshListView.getRefreshableView(), mPullToRefreshListView, savedInstanceSate);
    }

    public List<T> getAdapterItems() {
        return mItems;
    }

    public void notifyDataSetChanged() {
        // Guarded because this can be called before layoutInit has built the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void setRefreshing() {
        // When the list is already refreshing, no new pull event will fire, so the reset is
        // requested directly. Otherwise setRefreshing raises MANUAL_REFRESHING and the listener
        // above requests it.
        if (mPullToRefreshListView.isRefreshing()) {
            requestData(RefreshMode.reset);
        } else {
            mPullToRefreshListView.setRefreshing();
        }
    }

    @Override
    protected void onPageLoaded(RefreshMode mode, List<T> items) {
        // A reset replaces the rows and an update appends, so 10 rows plus a page of 10 gives 20.
        if (mode == RefreshMode.reset) {
            mItems.clear();
        }
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    protected void onRefreshFinished() {
        // Null before layoutInit, so a finish that arrives earlier does nothing.
        if (mPullToRefreshListView != null) {
            // The list ends its refreshing state only once the current touch/scroll is done.
            mPullToRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }
}
