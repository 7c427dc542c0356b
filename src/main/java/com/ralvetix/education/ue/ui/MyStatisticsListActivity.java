package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.SpreadDetailRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.MyStatisticsBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MyStatisticsAdapter;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Same paging scheme as MyStatisticsDetailActivity, without the summary header. Tapping a row
 * opens a course.
 */
@Deprecated
@ContentView(R.layout.my_statistics_list)
public class MyStatisticsListActivity extends BaseActivity implements RequestCallback {
    @ViewInject(R.id.recyclerView)
    XRecyclerView recyclerView;


    /**
     * listModeInit is the first load, listModeRefresh a refresh, listModeLoadMore a load more. Each is set before
     * loadPage is called.
     */
    int loadState;
    MyStatisticsAdapter adapter;
    SpreadDetailRequest presenter;
    /**
     * 1-based. It is reset by refresh and advanced before each load more request.
     */
    int page = 1;
    private int pageSize = 10;
    List<MyStatisticsBean> items = new ArrayList<>();

    @Override
    public void initView() {
        loadState = AppConstants.listModeInit;

        TitleBarHelper.setTitle(this,"学员统计明细");
        presenter = new SpreadDetailRequest(this,this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this,LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.recycle_divider),true,true));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                loadState = AppConstants.listModeRefresh;
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadState = AppConstants.listModeLoadMore;
                page++;
                loadPage();
            }
        });


        loadPage();

    }



    public void refresh() {
        page = 1;
        loadState = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadPage();
    }

    /**
     * Each call shows the loader and requests the current page. onSuccess2 or onFailure3 hides it.
     */
    final void loadPage() {
        showLoading(true, "正在加载数据，请稍后...");

        presenter.loadSpreadList(page);
    }



    @Override
    public void onSuccess2(String s) {
        hideLoading();

        // The TypeToken keeps the generic element type, so data is parsed as MyStatisticsBean
        // rather than as plain maps.
        CommonBean<MyStatisticsBean> bean = new Gson().fromJson(s,new TypeToken<CommonBean<MyStatisticsBean>>(){}.getType());
        AppUtils.logInfo("MyStatisticsBean::" + bean.getData().size());
        List<MyStatisticsBean> pageItems = bean.getData();
        items.addAll( pageItems);
        AppUtils.logInfo("MyStatisticsBean:" + pageItems.size() + " " + items.size());
        // Only the first load (or a refresh after it failed) creates the adapter and records
        // pageSize from the first page's size.
        if (loadState == AppConstants.listModeInit || adapter == null) {
            recyclerView.refreshComplete();
            pageSize = pageItems.size();
            if (adapter == null) {
                adapter = new MyStatisticsAdapter(items, this, new ItemClickCallback() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The item at the clicked position supplies the course id passed as cid.
                        startActivity(new Intent(getApplicationContext(), CourseDetailActivity.class)
                                .putExtra("cid", items.get(position).getId()));
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        } else if (loadState == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadState == AppConstants.listModeLoadMore) {
            recyclerView.loadMoreComplete();
            // Example: pageSize 10 and a page of 3 rows. A toast is shown and load more is
            // disabled.
            if (pageItems.size() < pageSize) {
                ToastHelper.showToast("没有更多了....");
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure3(String s) {
        hideLoading();
        ToastHelper.showToast(s);
        // The running indicator is closed; a failed load-more page is asked for again next time.
        if (loadState == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (loadState == AppConstants.listModeLoadMore) {
            page--;
            recyclerView.loadMoreComplete();
        }
    }
}
