package com.ralvetix.education.ue.fragment;

import android.util.Log;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.util.AppConstants;

/**
 * Turns XRecyclerView pull and load-more gestures into fragment loads. loadState is set before
 * each request so onSuccess2 knows which indicator to finish.
 */
class RefreshLoadListener implements XRecyclerView.LoadingListener {
    final ContractListFragment fragment;

    RefreshLoadListener(ContractListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        Log.i("tag", "refresh!!!!!!!!!!!!!");
        fragment.loadState = AppConstants.listModeRefresh;
        fragment.refresh();
    }

    @Override
    public void onLoadMore() {
        fragment.loadState = AppConstants.listModeLoadMore;
        // The page number goes up before the request, so load-more asks for the next page.
        fragment.page = fragment.page + 1;
        fragment.requestContracts();
    }
}
