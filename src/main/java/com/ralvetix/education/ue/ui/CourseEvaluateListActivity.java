/*
 * Shows the paged comments of one course in a pull-to-refresh list and keeps a total-count label
 * up to date. initView reads the course id, builds the list and asks CourseComments for page 1.
 * Each reply comes back through onCommentsLoaded or onCommentsFailure. Both read listMode, which
 * is set just before each request, to decide which loading indicator to stop.
 */
package com.ralvetix.education.ue.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CourseComments;
import com.ralvetix.education.callback.CommentCallback;
import com.ralvetix.education.entities.CourseCommentTotalBean;
import com.ralvetix.education.entities.CourseEvaluateBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.CourseEvaluateAdapter;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 课程的评价
 */
@ContentView(R.layout.activity_course_evaluate_list)
public class CourseEvaluateListActivity extends BaseActivity implements CommentCallback {

    @ViewInject(R.id.recyclerView)
    XRecyclerView recyclerView;

    @ViewInject(R.id.count_text)
    TextView countText;

    CourseEvaluateAdapter adapter;

    /**
     * The list is handed to the adapter once and is never replaced, only cleared or appended to,
     * so notifying the adapter is enough to show changes.
     */
    List<CourseEvaluateBean> evaluateList = new ArrayList<>();

    /**
     * page is the 1-based page asked for next. pageSize is overwritten by the first page's item
     * count and then serves as the full-page size for spotting the end of the list.
     */
    int page = 1, pageSize = 10;
    int courseId;

    /**
     * Records which kind of request is in flight: initial, refresh or load more. Both callbacks
     * branch on it.
     */
    int listMode;
    CourseComments presenter;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "条评论");

        courseId = getIntent().getIntExtra("cid", 0);
        listMode = AppConstants.listModeInit;
        presenter = new CourseComments(this, this);

        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        LinearLayoutManagerWrapper mLayoutManager = new LinearLayoutManagerWrapper(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.divider_color), true, true));
        recyclerView.setLoadingMoreProgressStyle(7);
        adapter = new CourseEvaluateAdapter(evaluateList, this, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                listMode = AppConstants.listModeRefresh;
                reload();
            }

            @Override
            public void onLoadMore() {
                listMode = AppConstants.listModeLoadMore;
                // The page moves on before the request is sent and is moved back in onCommentsFailure.
                page += 1;
                loadData();
            }
        });

    }

    /**
     * Starts over from page 1. It empties the shown items at once and turns load more back on,
     * since onCommentsLoaded turns it off at the end of the list.
     */
    public void reload() {
        page = 1;
        listMode = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);
        evaluateList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadData();
    }

    final void loadData() {
        showLoading(true, getResources().getString(R.string.loading));
        // Asks for the current page with a fixed count of 10 rather than the pageSize field.
        presenter.getCourseComments(courseId, page, 10);
    }

    @Override
    public void onCommentsLoaded(String content) {
        hideLoading();

        // The count field is the total shown in the label, while the list holds only this page's
        // items, which are appended.
        CourseCommentTotalBean totalBean = JSON.parseObject(content, CourseCommentTotalBean.class);
        countText.setText(totalBean.getCount() + "条评论");

        List<CourseEvaluateBean> lists = totalBean.getList();

        evaluateList.addAll(lists);
        AppUtils.logInfo("CourseCommentTotalBean lists:" + lists.size() + " " + evaluateList.size());
        // On the first load the size of page 1 becomes pageSize, so 10 items give pageSize 10. No
        // indicator is running here, so none is stopped.
        if (listMode == AppConstants.listModeInit) {
            pageSize = lists.size();

           // initRecyclerView sets the adapter before the first request, so this branch normally
           // just notifies it. initAdapter runs only when the adapter is null.
           if(adapter==null){
               initAdapter();
           }else {
            adapter.notifyDataSetChanged();
           }
            return;
        }

        if (listMode == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (listMode == AppConstants.listModeLoadMore) {
            recyclerView.loadMoreComplete();
            // A short page marks the end of the list. With pageSize 10, a page of 4 shows the
            // no-more toast and turns load more off until reload turns it on again.
            if (lists.size() < pageSize) {
                ToastHelper.showToast("没有更多了....");
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        adapter = new CourseEvaluateAdapter(evaluateList, getApplicationContext(), new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onCommentsFailure(String message) {
        hideLoading();
        ToastHelper.showToast(message);
        // The indicator that is running is stopped; a failed page is asked for again next time.
        if (listMode == AppConstants.listModeRefresh) recyclerView.refreshComplete();
        if (listMode == AppConstants.listModeLoadMore) {
            page -= 1;
            recyclerView.loadMoreComplete();
        }

    }
}
