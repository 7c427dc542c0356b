package com.ralvetix.education.ue.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.OrderListRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.ProductOrderBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MyProductAdapter;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Lists product orders of the kind given by the "type" argument, paged, with pull-to-refresh and
 * load-more.
 */
@ContentView(R.layout.loadmore_recyclerview)
public class ProductOrderFragment extends BaseFragment implements RequestCallback {

    @ViewInject(R.id.recyclerView)
    XRecyclerView recyclerView;
    MyProductAdapter adapter;
    int loadType;
    OrderListRequest presenter;

    List<ProductOrderBean> items = new ArrayList<>();
    int page = 1;
    private int pageSize = 10;
    int type = 0;

    @Override
    public void initViews(Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        loadType = AppConstants.listModeInit;
        presenter = new OrderListRequest(activity, this);
        initRecyclerView();
        loadPage();
    }


    final void loadPage() {
        presenter.fetchOrderList(type, page);
    }

    private void initRecyclerView() {
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置分隔线
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.line_color), true, true));
        //设置加载更多时的progress样式
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                loadType = AppConstants.listModeRefresh;
                refreshList();
            }

            @Override
            public void onLoadMore() {
                loadType = AppConstants.listModeLoadMore;
                // The page number goes up before the request, so loadPage fetches the following
                // page.
                page++;
                loadPage();
            }
        });
    }


    /**
     * Goes back to page 1 and empties items before requesting, since onSuccess2 appends every page
     * it receives. Skipping the clear would repeat rows.
     */
    public void refreshList() {
        page = 1;
        loadType = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadPage();
    }

    @Override
    public void onSuccess2(String msg) {
        Gson gson = new Gson();
        Type listType = new TypeToken<CommonBean<ProductOrderBean>>() {
        }.getType();
        CommonBean<ProductOrderBean> bean = gson.fromJson(msg, listType);
        List<ProductOrderBean> lists = bean.getData();
        items.addAll(lists);
        AppUtils.logInfo("TryLessonBean lists:" + lists.size() + " " + items.size());
        if (loadType == AppConstants.listModeInit || adapter == null) {
            // pageSize comes from the first page's size. A later page shorter than that, e.g. 6
            // after a first page of 10, turns load-more off. An empty first page leaves it at 0,
            // so load-more stays on.
            pageSize = lists.size();
            // A refresh that brings the first page (the first load failed) closes its indicator.
            if (loadType == AppConstants.listModeRefresh) recyclerView.refreshComplete();
            // The adapter is created over items on the first successful load and is only notified
            // after that.
            if( adapter==null){
                adapter = new MyProductAdapter(items, activity, new ItemClickCallback() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                },type);
                recyclerView.setAdapter(adapter);
            }else adapter.notifyDataSetChanged();
        } else if (loadType == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadType == AppConstants.listModeLoadMore) {
            recyclerView.loadMoreComplete();
            if (lists.size() < pageSize) {
                ToastHelper.showToast("没有更多了....");
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure3(String msg) {
        ToastHelper.showToast(msg);
        // On failure the running indicator is completed; a failed page is asked for again next time.
        if (loadType == AppConstants.listModeRefresh) recyclerView.refreshComplete();
        else if (loadType == AppConstants.listModeLoadMore) {
            page--;
            recyclerView.loadMoreComplete();
        }
    }

}
