/*
 * Shows a paged course list fed by one of three sources, chosen once in initView: SearchApi when a
 * search term came in, CourseTryList for courseType 1, and CourseList otherwise. loadData asks
 * whichever source is non-null for the current page. Replies from either callback interface land
 * in onRequestSuccess, which appends them to courses and acts on loadMode. Pull-to-refresh and a
 * new filter go through reload, which resets the page and the list; load-more moves page forward,
 * and a failure moves it back.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CourseList;
import com.ralvetix.education.api.CourseTryList;
import com.ralvetix.education.api.SearchApi;
import com.ralvetix.education.callback.HomeCallback;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.CousrseBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.CourseAdapter;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Course list. Extras: int "id" (category), int "courseType" (1 = trial courses), String
 * "search_name" (search results; no filter). The title-bar button opens CourseConditionActivity,
 * whose filters go into the next requests.
 */
@ContentView(R.layout.activity_course)
public class CourseActivity extends BaseActivity implements RequestCallback, HomeCallback {

    @ViewInject(R.id.recyclerView)
    XRecyclerView recyclerView;
    @ViewInject(R.id.title_button)
    Button filterButton;

    CourseAdapter adapter;
    List<CousrseBean> courses = new ArrayList<>();
    CourseList coursePresenter;
    CourseTryList tryPresenter;
    SearchApi searchPresenter;

    /**
     * Holds AppConstants.listModeInit, listModeRefresh or listModeLoadMore and is set before each
     * request; both reply handlers read it to know which list call to close.
     */
    int loadMode;
    /**
     * 1-based page number sent with every request.
     */
    int page = 1;
    /**
     * Size of the first page; a later page shorter than it ends load-more.
     */
    int pageSize = 10;
    /**
     * Used both as the request code and as the result code the condition screen must return.
     */
    int conditionRequestCode = 10002;
    /**
     * 1 picks CourseTryList; any other value goes to CourseList as its last argument.
     */
    int courseType;
    String searchName;
    /**
     * Filters, with the extra names CourseConditionActivity reads and returns.
     */
    int typeId;
    int isPass = 0;
    String order;
    String price;
    /**
     * No location source: the list requests send 0.
     */
    double lat = 0;
    double lng = 0;

    @Override
    public void initView() {
        typeId = getIntent().getIntExtra("id", 0);
        courseType = getIntent().getIntExtra("courseType", 0);
        searchName = getIntent().getStringExtra("search_name");

        // A non-empty search term wins over courseType. Exactly one presenter is created, and
        // loadData tests them in the same order.
        if (!TextUtils.isEmpty(searchName)) {
            TitleBarHelper.setTitle(this, searchName);
            // The search request takes no filter.
            filterButton.setVisibility(View.GONE);
            searchPresenter = new SearchApi(this, this);
        } else {
            TitleBarHelper.setTitleBar(this, courseType == 1 ? "试听课程" : "课程", "筛选");
            if (courseType == 1) {
                tryPresenter = new CourseTryList(this, this);
            } else {
                coursePresenter = new CourseList(this, this);
            }
        }
        // Init mode makes the first reply build the adapter.
        loadMode = AppConstants.listModeInit;
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.line_color), true, true));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                reload();
            }

            @Override
            public void onLoadMore() {
                // Set before page++ so that a failure knows to step the page back.
                loadMode = AppConstants.listModeLoadMore;
                page++;
                loadData();
            }
        });
    }

    @Event(R.id.title_button)
    private void OnClick(View view) {
        Intent intent = new Intent(getApplicationContext(), CourseConditionActivity.class);
        // The current filters preselect the condition screen.
        intent.putExtra("typeid", typeId);
        intent.putExtra("isPass", isPass);
        intent.putExtra("order", order);
        intent.putExtra("price", price);
        startActivityForResult(intent, conditionRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the condition screen without its result code keeps the list as it is.
        if (requestCode == conditionRequestCode && resultCode == conditionRequestCode && data != null) {
            order = data.getStringExtra("order");
            // A missing extra reads as 0 or null, and that value is sent with the next request.
            typeId = data.getIntExtra("typeid", 0);
            isPass = data.getIntExtra("isPass", 0);
            price = data.getStringExtra("price");
            reload();
        }
    }

    /**
     * Page 1 again; the list is cleared first because every reply is appended.
     */
    public void reload() {
        page = 1;
        loadMode = AppConstants.listModeRefresh;
        courses.clear();
        // Notifying right after the clear keeps rows from the old filter off screen while the new
        // page loads.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Turns load-more back on after a short page turned it off.
        recyclerView.setLoadingMoreEnabled(true);
        loadData();
    }

    final void loadData() {
        showLoading(true, "正在加载...");
        if (searchPresenter != null) {
            searchPresenter.search(searchName, "课程", lat, lng, page);
        } else if (tryPresenter != null) {
            // The try list takes one more argument, which is passed as null.
            tryPresenter.getCourseTryList(typeId, isPass, order, null, price, lat, lng, page);
        } else {
            coursePresenter.getCourseList(typeId, isPass, order, price, lat, lng, page, courseType);
        }
    }

    @Override
    public void onRequestSuccess(String result) {
        hideLoading();
        CommonBean<CousrseBean> bean = new Gson().fromJson(result, new TypeToken<CommonBean<CousrseBean>>() {
        }.getType());
        // A reply without data counts as an empty page.
        List<CousrseBean> list = bean.getData() == null ? new ArrayList<CousrseBean>() : bean.getData();
        courses.addAll(list);
        // This checks the whole list, so an empty later page after earlier rows does not show the
        // toast.
        if (courses.size() == 0) {
            ToastHelper.showToast("暂无数据");
        }
        // Also taken when no adapter exists yet, for example a pull-to-refresh after a failed
        // first load; refreshComplete closes that refresh.
        if (loadMode == AppConstants.listModeInit || adapter == null) {
            // Example: a first page of 10 sets pageSize to 10, so a later load-more page of 4 is
            // shorter and ends load-more below.
            pageSize = list.size();
            if (loadMode == AppConstants.listModeRefresh) {
                recyclerView.refreshComplete();
            }
            adapter = new CourseAdapter(courses, this, new ItemClickCallback() {
                @Override
                public void onItemClick(View v, int position) {
                    // position indexes courses, the same list the adapter shows.
                    startActivity(new Intent(getApplicationContext(), CourseDetailActivity.class)
                            .putExtra("cid", courses.get(position).getId()));
                }
            });
            recyclerView.setAdapter(adapter);
        } else if (loadMode == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadMode == AppConstants.listModeLoadMore) {
            recyclerView.loadMoreComplete();
            // When the first page was empty, pageSize is 0 and no size is below it, so the zero
            // check is what ends load-more.
            if (list.size() < pageSize || list.size() == 0) {
                ToastHelper.showToast("没有更多了....");
                recyclerView.setLoadingMoreEnabled(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFailure(String errMsg) {
        hideLoading();
        ToastHelper.showToast(errMsg);
        // In init mode there is no refresh or load-more to close, and page stays at 1.
        if (loadMode == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (loadMode == AppConstants.listModeLoadMore) {
            // The failed page is asked for again on the next load-more.
            page--;
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * Search replies (SearchApi) take the same way as the list replies.
     */
    @Override
    public void onSuccess(String result) {
        // Both callback interfaces share one path, so the loadMode handling covers search replies
        // too.
        onRequestSuccess(result);
    }

    @Override
    public void onFailure(String errMsg) {
        onRequestFailure(errMsg);
    }
}
