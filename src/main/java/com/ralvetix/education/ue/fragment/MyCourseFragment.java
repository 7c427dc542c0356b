package com.ralvetix.education.ue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CourseStarListRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.CousrseBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MyCourseAdapter;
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
 * A paged list of courses from CourseStarListRequest. Tapping a row opens CourseDetailActivity.
 */
@ContentView(R.layout.base_recyclerview)
public class MyCourseFragment extends BaseFragment implements  RequestCallback {

    @ViewInject(R.id.rv_my_course)
    XRecyclerView recyclerView;
    MyCourseAdapter adapter;
    int loadType;
    CourseStarListRequest presenter;

    List<CousrseBean> items = new ArrayList<>();
    int page = 1;
    private int pageSize = 10;


    @Override
    public void initViews(Bundle savedInstanceState) {
        loadType = AppConstants.listModeInit;
        presenter = new CourseStarListRequest(activity,this);
        initRecyclerView();
        loadPage();
    }

    private void initRecyclerView() {
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置分隔线
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.line_color), true, true));
        //设置加载更多时的progress样式
        recyclerView.setLoadingMoreProgressStyle(7);
        // The adapter is built here before any data arrives, so onSuccess2 can notify it without a
        // null check.
        adapter = new MyCourseAdapter(items, activity, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped course's id is passed under "cid".
                startActivity(new Intent(activity,CourseDetailActivity.class).putExtra("cid",items.get(position).getId()));
            }
        });
        recyclerView.setAdapter(adapter);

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
                // The page number goes up before the request, so loadPage asks for the next page.
                page++;
                loadPage();
            }
        });
    }


    /**
     * Resets to page 1 and clears items before the request, because onSuccess2 appends rows rather
     * than replacing them.
     */
    public void refreshList() {
        page = 1;
        loadType = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadPage();
    }


    final void loadPage() {
        presenter.fetchCourseStarList(page);
    }

    @Override
    public void onSuccess2(String msg) {
        // The loading indicator is hidden on both the success and the failure path.
        hideLoading();
        Gson gson = new Gson();
        Type listType = new TypeToken<CommonBean<CousrseBean>>() {
        }.getType();
        CommonBean<CousrseBean> bean = gson.fromJson(msg, listType);
        List<CousrseBean> lists = bean.getData();
        items.addAll(lists);
        AppUtils.logInfo("CousrseBean lists:" + lists.size() + " " + items.size());
        if (loadType == AppConstants.listModeInit) {
            // pageSize is the first page's size. With a first page of 10, a later page of 4
            // switches load-more off. An empty first page makes it 0, so load-more is never
            // switched off.
            pageSize = lists.size();
            adapter.notifyDataSetChanged();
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
        hideLoading();
        ToastHelper.showToast(msg);
        AppUtils.logInfo("mystar CousrseBean error"+msg);
        // The running indicator is stopped; a failed page is asked for again on the next load-more.
        if (loadType == AppConstants.listModeRefresh) recyclerView.refreshComplete();
        else if (loadType == AppConstants.listModeLoadMore) {
            page--;
            recyclerView.loadMoreComplete();
        }
    }


}
