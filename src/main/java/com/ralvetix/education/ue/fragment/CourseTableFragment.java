package com.ralvetix.education.ue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener;
import com.ralvetix.education.R;
import com.ralvetix.education.api.BuyCourseRequest;
import com.ralvetix.education.api.CourseStarListRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.callback.TryClassCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.CousrseTableBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.CousrseTableAdapter;
import com.ralvetix.education.ue.ui.CourseDetailActivity;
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
 * Lists starred or bought courses in pages, with pull-to-refresh and load-more.
 */
@ContentView(R.layout.view_table_course)
public class CourseTableFragment extends BaseFragment implements RequestCallback, TryClassCallback {
    @ViewInject(R.id.table_list)
    XRecyclerView recyclerView;
    CousrseTableAdapter adapter;
    /**
     * "star" selects the starred list; any other value selects tablePresenter.
     */
    String type;
    /**
     * The request mode decides what handleSuccess does: listModeInit is the first load, listModeRefresh a
     * refresh, listModeLoadMore a load-more.
     */
    int requestMode;
    CourseStarListRequest starPresenter;
    BuyCourseRequest tablePresenter;
    List<CousrseTableBean> items = new ArrayList<>();
    int page = 1;
    private int pageSize = 10;

    @Override
    public void initViews(Bundle savedInstanceState) {
        type = getArguments().getString("type");
        AppUtils.logInfo("course table type:" + requestMode);
        requestMode = AppConstants.listModeInit;
        setupRecycler();
        starPresenter = new CourseStarListRequest(activity, this);
        tablePresenter = new BuyCourseRequest(activity, this);
        loadPage();

    }

    private void setupRecycler() {
        LinearLayoutManagerWrapper manager = new LinearLayoutManagerWrapper(activity);
        //设置布局管理器
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        //添加分割线
        recyclerView.addItemDecoration(new RecycleViewDivider(
                activity, LinearLayoutManager.HORIZONTAL, 1, getResources()
                .getColor(R.color.line_color), true, true));
        recyclerView.setLoadingMoreProgressStyle(7);
        adapter = new CousrseTableAdapter(items, activity, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(activity,CourseDetailActivity.class)
                .putExtra("cid",items.get(position).getId()));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                requestMode = AppConstants.listModeRefresh;
                refresh();

            }

            @Override
            public void onLoadMore() {
                requestMode = AppConstants.listModeLoadMore;
                // The page number goes up before the request, so the request asks for the next
                // page.
                page = page + 1;
                loadPage();
            }
        });

    }


    /**
     * Starts again from page 1, so the results that come back replace the list instead of being
     * added to it.
     */
    public void refresh() {
        page = 1;
        requestMode = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadPage();
    }

    final void loadPage() {
        // type must not be null here.
        if (type.equals("star")) {
            starPresenter.fetchCourseStarList(page);
        } else {
            tablePresenter.fetchBuyCourse(page);
        }
    }

    /**
     * Both success callbacks share one handler, so results from either request follow the same
     * mode rules.
     */
    @Override
    public void onSuccess2(String result) {
        handleSuccess(result);
    }

    @Override
    public void onFailure3(String result) {
        handleError(result);
    }

    void handleSuccess(String result) {
        Gson gson = new Gson();
        Type listType = new TypeToken<CommonBean<CousrseTableBean>>() {
        }.getType();
        CommonBean<CousrseTableBean> commonBean = gson.fromJson(result, listType);
        List<CousrseTableBean> lists = commonBean.getData();
        // Every response is added to the end of items; only refresh() empties the list first.
        items.addAll(lists);
        AppUtils.logInfo("CousrseTableBean lists:" + lists.size() + " " + items.size());
        if (requestMode == AppConstants.listModeInit) {
            // The size of the first page is the threshold for load-more. For example, with a first
            // page of 10, a later page of 4 shows "no more" and turns load-more off.
            pageSize = lists.size();
            adapter.notifyDataSetChanged();
        } else if (requestMode == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (requestMode == AppConstants.listModeLoadMore) {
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

    /**
     * A refresh or a load-more stops its progress indicator here; a failed page is asked for again
     * next time.
     */
    void handleError(String result) {
        ToastHelper.showToast(result);
        AppUtils.logInfo("Cousrse error" + result);
        if (requestMode == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (requestMode == AppConstants.listModeLoadMore) {
            page--;
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onSuccess(String result) {
        handleSuccess(result);
    }

    @Override
    public void onFailure(String result) {
        handleError(result);
    }
}
