/*
 * Pages the course list of the organisation in the host activity into an XRecyclerView. initViews
 * sets up the list and CourseListRequest, then asks for page 1. Every response arrives in
 * onSuccess, which appends to courseList and acts according to loadState. An initial load creates
 * the adapter, a refresh only notifies it, and a load-more also decides from the page's length
 * whether further pages may load. pageNum and loadState are shared by the loading listener,
 * refresh() and both callbacks, so each request path sets them before it calls loadData().
 * Clicking a row opens CourseDetailActivity for that course.
 */
package com.ralvetix.education.ue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CourseListRequest;
import com.ralvetix.education.callback.VideoCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.CousrseTableBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.CousrseTableAdapter;
import com.ralvetix.education.ue.ui.CourseDetailActivity;
import com.ralvetix.education.ue.ui.OrgDetailActivity;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 课程列表 -机构
 */
@ContentView(R.layout.fragment_org_course)
public class OrgCourseFragment extends BaseFragment implements VideoCallback {


    /**
     * Visible only while courseList has no entries after a successful response.
     */
    @ViewInject(R.id.empty_course_view)
    TextView emptyView;

    @ViewInject(R.id.course_recycler_view)
    XRecyclerView recyclerView;

    /**
     * Null until an initial-mode response succeeds. The refresh and load-more branches of
     * onSuccess call it directly, so they rely on that first load having worked.
     */
    CousrseTableAdapter adapter;

    /**
     * This same list object is given to the adapter and read by the row click handler. Entries
     * build up across pages until refresh() clears them.
     */
    List<CousrseTableBean> courseList = new ArrayList<CousrseTableBean>();

    CourseListRequest presenter;


    /**
     * listModeInit is the initial load, listModeRefresh a refresh and listModeLoadMore load-more. onSuccess uses it to
     * pick the branch.
     */
    int loadState;
    /**
     * One-based page number sent with every request. Load-more adds 1, a failed load-more takes it
     * back off, and refresh resets it to 1.
     */
    int pageNum = 1;
    private int pageSize = 10; //一页显示多少条


    @Override
    public void initViews(Bundle savedInstanceState) {

        // The first response must take the initial branch in onSuccess, since that is the only
        // branch that creates the adapter.
        loadState = AppConstants.listModeInit;

        initRecyclerView();

        // Created after the list setup but before loadData(), which depends on it.
        presenter = new CourseListRequest(activity, this);

        loadData();

    }

    private void initRecyclerView() {

        LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(activity);
        llm.setOrientation(LinearLayoutManagerWrapper.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new RecycleViewDivider(activity,
                LinearLayoutManagerWrapper.HORIZONTAL, 1, getResources().getColor(R.color.ccc), true, true));

        // The pull gesture is off, so onRefresh is not reached by pulling. refresh() can still be
        // called directly.
        recyclerView.setPullRefreshEnabled(false);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");

                // The refresh mode is set before refresh(), which sets it again and resets the
                // page.
                loadState = AppConstants.listModeRefresh;
                refresh();
            }

            @Override
            public void onLoadMore() {

                loadState = AppConstants.listModeLoadMore;

                // Moves to the next page before the request, and the response is appended to
                // courseList.
                pageNum = pageNum + 1;
                loadData();

            }
        });


    }

    /**
     * Empties the shared list first, then restarts at page 1.
     */
    public void refresh() {

        courseList.clear();

        pageNum = 1;
        loadState = AppConstants.listModeRefresh;

        if (adapter != null) {
            // The adapter is notified right after clear() so it stops showing rows whose positions
            // are now gone. Before the first load there is no adapter to notify.
            adapter.notifyDataSetChanged();
        }


        loadData();
    }

    final void loadData() {
        // The host must be OrgDetailActivity, because its orgId selects the courses. Any other
        // host makes this cast throw.
        presenter.fetchCourseList(((OrgDetailActivity) activity).orgId,pageNum);

    }

    @Override
    public void onSuccess(String result) {

        Gson gson = new Gson();
        // The anonymous TypeToken keeps the CousrseTableBean element type for Gson. A null
        // getData() makes the addAll below throw.
        CommonBean<CousrseTableBean> bean = gson.fromJson(result, new TypeToken<CommonBean<CousrseTableBean>>() {
        }.getType());
        List<CousrseTableBean> lists = bean.getData();
        // Appended, so courseList carries all pages since the last refresh.
        courseList.addAll(lists);
        AppUtils.logInfo("org lists:" + lists.size() + " " + courseList.size());

        // The empty view follows the accumulated list, so an empty later page does not bring it
        // back.
        if (courseList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        if (loadState == AppConstants.listModeInit) {
            // The first page's length becomes the threshold. For example, 10 on page 1 makes a
            // later page of 6 final.
            pageSize = lists.size();

            // The first load builds a fresh adapter over courseList. Refresh and load-more only
            // notify it.
            adapter = new CousrseTableAdapter(courseList, activity, new ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    startActivity(new Intent(activity, CourseDetailActivity.class)
                            .putExtra("cid",courseList.get(position).getId()));
                }
            });
            recyclerView.setAdapter(adapter);

        } else if (loadState == AppConstants.listModeRefresh) {
            // Stops the refresh indicator before the rebuilt list is shown.
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadState == AppConstants.listModeLoadMore) {
            recyclerView.loadMoreComplete();

            // A page shorter than the first turns load-more off. A full page keeps it on.
            if (lists.size() < pageSize) {
                ToastHelper.showToast("没有更多了....");
                // With pageSize 10, a page of 6 shows the toast and turns load-more off, while a
                // page of 10 keeps it on. If the first page was empty, pageSize is 0, so no page
                // counts as short. refresh() does not turn load-more back on.
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String message) {
        hideLoading();
        ToastHelper.showToast(message);
        AppUtils.logInfo("org course error" + message);
        // The running indicator is ended; a failed page is asked for again next time.
        if (loadState == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (loadState == AppConstants.listModeLoadMore) {
            pageNum--;
            recyclerView.loadMoreComplete();
        }
    }
}
