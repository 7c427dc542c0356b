package com.ralvetix.education.ue.ui;

import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.EventListRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.MyEventBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MyEventAdapter;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SpacesItemDecoration;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Three-column grid of events the user has joined, paged with the same listModeInit, listModeRefresh and
 * listModeLoadMore scheme as the coupon list.
 */
@ContentView(R.layout.activity_my_event)
public class MyEventActivity extends BaseActivity implements RequestCallback {

    @ViewInject(R.id.eventRecyclerView)
    XRecyclerView recyclerView;

    MyEventAdapter adapter;

    int loadType;
    EventListRequest eventRequest;
    List<MyEventBean> events = new ArrayList<MyEventBean>();
    int page = 1;
    /**
     * Replaced by the size of the first page. A load-more result shorter than this turns load-more
     * off: 9 then 5 stops paging.
     */
    private int pageSize = 10; //每一次需要加载的个数

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "我的活动");
        eventRequest = new EventListRequest(this, this);
        loadType  = AppConstants.listModeInit;
        initRecyclerView();
        loadEvents();
    }

    private void initRecyclerView() {
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(glm);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                loadType = AppConstants.listModeRefresh;
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadType = AppConstants.listModeLoadMore;
                page = page + 1;
                loadEvents();
            }
        });
    }

    public void refresh() {
        page = 1;
        loadType = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);
        events.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadEvents();
    }

    final void loadEvents() {
        // The loading dialog is shown for every request, including refresh and load-more. Both
        // callbacks hide it.
        showLoading(true, getResources().getString(R.string.text_loading_hint));
        eventRequest.fetchEventList(page);
    }

    @Override
    public void onSuccess2(String json) {
        hideLoading();
        CommonBean<MyEventBean> lists = new Gson().fromJson(json, new TypeToken<CommonBean<MyEventBean>>() {
        }.getType());
        List<MyEventBean> results = lists.getData();
        events.addAll(results);

        // With nothing loaded at all, pull refresh is turned off as well as showing the toast.
        if (events.size() == 0) {
            ToastHelper.showToast("暂无参加的活动");
            recyclerView.setPullRefreshEnabled(false);
        }

        AppUtils.logInfo("MyEventBean lists:" + results.size() + " " + events.size());

        // The adapter is created on the first successful load, or by a refresh when the first load
        // failed. The load-more branch calls it directly, as load-more needs a list on screen.
        if (loadType == AppConstants.listModeInit || adapter == null) {
            recyclerView.refreshComplete();
            pageSize = results.size();
            if (adapter == null) {
                adapter = new MyEventAdapter(events, getApplicationContext(), new ItemClickCallback() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (loadType == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadType == AppConstants.listModeLoadMore) {
            // Stops the load-more indicator, then sets whether another page may be requested.
            recyclerView.loadMoreComplete();
            if (results.size() < pageSize) {
                ToastHelper.showToast("没有更多了....");
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A failure hides the dialog and shows the message. The running indicator is closed, and a
     * failed load-more page is asked for again next time.
     */
    @Override
    public void onFailure3(String e) {
        hideLoading();
        ToastHelper.showToast(e);
        if (loadType == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (loadType == AppConstants.listModeLoadMore) {
            page--;
            recyclerView.loadMoreComplete();
        }
    }
}
