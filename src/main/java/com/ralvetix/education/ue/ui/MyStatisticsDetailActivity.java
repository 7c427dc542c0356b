package com.ralvetix.education.ue.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.SpreadDetailRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.MyStatisticsBean;
import com.ralvetix.education.entities.MyStatisticsDetailBean;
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
 * Paged list under a summary header. loadState tells onSuccess2 which request it is answering:
 * listModeInit is the first load, listModeRefresh a pull refresh, listModeLoadMore a load more.
 */
@ContentView(R.layout.my_statistics_detail)
public class MyStatisticsDetailActivity extends BaseActivity implements RequestCallback {
    @ViewInject(R.id.total_count)
    TextView totalCountView;
    @ViewInject(R.id.bees_count)
    TextView beesView;
    @ViewInject(R.id.small_bees_count)
    TextView smallBeesView;
    @ViewInject(R.id.recyclerView)
    XRecyclerView recyclerView;


    int loadState;
    MyStatisticsAdapter adapter;
    SpreadDetailRequest presenter;
    /**
     * Pages are 1-based. A refresh resets to 1 and each load more adds 1 before the request is
     * sent.
     */
    int page = 1;
    /**
     * Replaced by the size of the first page returned. Later pages are judged against that size.
     */
    private int pageSize = 10;
    List<MyStatisticsBean> items = new ArrayList<>();

    @Override
    public void initView() {
        loadState = AppConstants.listModeInit;

        TitleBarHelper.setTitle(this,"我的蜂巢");
        presenter = new SpreadDetailRequest(this,this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The parent is passed only for layout params. With attachToRoot false, the header is
        // attached by XRecyclerView, not by the content view.
        View headerView = LayoutInflater.from(this).inflate(R.layout.total_layout,findViewById(android.R.id.content),false);
        recyclerView.addHeaderView(headerView);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this,LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.recycle_divider),true,true));
        // The adapter holds the same items list, so adding to or clearing items and then calling
        // notify is enough to redraw.
        adapter = new MyStatisticsAdapter(items, this, new ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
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
                // The page is advanced before the request, so the response is for the new page
                // number.
                page++;
                loadPage();
            }
        });


        loadPage();

    }



    /**
     * Clears collected items so the reloaded first page is not appended after old rows.
     */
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

    final void loadPage() {
        showLoading(true, "正在加载数据，请稍后...");

        presenter.loadSpreadList(page);
    }



    @Override
    public void onSuccess2(String s) {
        hideLoading();
        MyStatisticsDetailBean bean = JSON.parseObject(s,MyStatisticsDetailBean.class);
        totalCountView.setText( bean.getTotal_count()+"");
        beesView.setText(bean.getBees()+"");
        smallBeesView.setText(bean.getSmall_bees()+"");

        List<MyStatisticsBean> pageItems = bean.getList();
        items.addAll( pageItems);
        AppUtils.logInfo("MyStatisticsBean:" + pageItems.size() + " " + items.size());
        if (loadState == AppConstants.listModeInit) {
            // Example: the first page returns 10 rows, so pageSize becomes 10. A later page with 4
            // rows counts as the last one.
            pageSize = pageItems.size();
            if (adapter == null) {
                adapter = new MyStatisticsAdapter(items, this, new ItemClickCallback() {
                    @Override
                    public void onItemClick(View v, int position) {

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
            // A short page means there is no more data. Load more is switched off until a refresh
            // turns it on again.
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
