package com.telnovel.framework.ui.fragment;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that loads its items page by page: requestData(RefreshMode.reset) loads the first
 * page, RefreshMode.update the next one. PagingTask turns a reply into the items of one page.
 */
public abstract class ARefreshFragment<T> extends ABaseFragment {

    public enum RefreshMode {
        /** first page, replaces the items */
        reset,
        /** next page, appended */
        update
    }

    public static class RefreshConfig {
        /** a page with fewer items than this is the last one */
        public int minResultSize = 10;
    }

    private final RefreshConfig refreshConfig = new RefreshConfig();
    private int currentPage;
    private boolean canLoadMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configRefresh(refreshConfig);
    }

    protected void configRefresh(RefreshConfig config) {
    }

    public int getFirstPageIndex() {
        return 1;
    }

    protected int getNextPage(RefreshMode mode) {
        return mode == RefreshMode.reset ? getFirstPageIndex() : currentPage + 1;
    }

    protected boolean canLoadMore() {
        return canLoadMore;
    }

    @Override
    public void requestData() {
        requestData(RefreshMode.reset);
    }

    protected void requestData(RefreshMode mode) {
    }

    /**
     * Shows the refreshing state and reloads the first page.
     */
    public abstract void setRefreshing();

    /**
     * The items of a loaded page (reset: replace, update: append).
     */
    protected abstract void onPageLoaded(RefreshMode mode, List<T> items);

    /**
     * A request of a PagingTask ended, whatever its result.
     */
    protected abstract void onRefreshFinished();

    public abstract class PagingTask<R> extends BaseHttpRequestTask<R> {

        private final RefreshMode mode;

        public PagingTask(RefreshMode mode) {
            this.mode = mode;
        }

        protected abstract List<T> parseResult(R result);

        @Override
        protected void onSuccess(R result) {
            super.onSuccess(result);
            List<T> items = parseResult(result);
            if (items == null) {
                items = new ArrayList<>();
            }
            if (mode == RefreshMode.reset || !items.isEmpty()) {
                currentPage = getNextPage(mode);
            }
            canLoadMore = items.size() >= refreshConfig.minResultSize;
            onPageLoaded(mode, items);
        }

        @Override
        public void onRequestFinished(ResultCode resultCode, String result) {
            super.onRequestFinished(resultCode, result);
            if (getActivity() != null) {
                onRefreshFinished();
            }
        }
    }
}
