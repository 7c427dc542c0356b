/*
 * Shows a paged list of organisations from one of two sources set in initView: SearchApi for a
 * search term, and OrgListRequest otherwise. loadData asks that source for the current page.
 * Replies from both callback interfaces end in onRequestSuccess, which appends to orgs and acts on
 * loadMode. reload resets the page and the list for pull-to-refresh and new filters; load-more
 * moves page forward, and a failed load-more moves it back. Area, type and order go to
 * OrgConditionActivity and come back by startActivityForResult.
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
import com.ralvetix.education.api.OrgListRequest;
import com.ralvetix.education.api.SearchApi;
import com.ralvetix.education.callback.HomeCallback;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.OrgBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MyOrgAdapter;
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
 * Organisation list. With String extra "search_name" it shows search results (no filter);
 * otherwise the title-bar button opens OrgConditionActivity, whose area, type and order go into
 * the next requests.
 */
@ContentView(R.layout.activity_org)
public class OrgActivity extends BaseActivity implements RequestCallback, HomeCallback {

    @ViewInject(R.id.recyclerView)
    XRecyclerView recyclerView;
    @ViewInject(R.id.title_button)
    Button filterButton;

    MyOrgAdapter adapter;
    List<OrgBean> orgs = new ArrayList<>();
    OrgListRequest orgPresenter;
    SearchApi searchPresenter;

    /**
     * Holds AppConstants.listModeInit, listModeRefresh or listModeLoadMore and is set before each
     * request; both reply handlers read it.
     */
    int loadMode;
    /**
     * 1-based page sent with every request and reset in reload.
     */
    int page = 1;
    /**
     * Size of the first page; a later page shorter than it ends load-more.
     */
    int pageSize = 10;
    /**
     * OrgConditionActivity answers with result code 10001.
     */
    int conditionRequestCode = 10001;
    String searchName;
    /**
     * Filters, with the extra names OrgConditionActivity reads and returns (positions 1-based).
     */
    String area;
    /**
     * The positions only preselect the condition screen; area and typeId are what the list request
     * sends.
     */
    int areaPosition;
    int typeId;
    int typePosition;
    String order;
    /**
     * No location source: the list requests send 0.
     */
    double lat = 0;
    double lng = 0;

    @Override
    public void initView() {
        searchName = getIntent().getStringExtra("search_name");
        // A search term hides the filter, and only one presenter is created; loadData checks
        // searchPresenter first.
        if (!TextUtils.isEmpty(searchName)) {
            TitleBarHelper.setTitle(this, searchName);
            filterButton.setVisibility(View.GONE);
            searchPresenter = new SearchApi(this, this);
        } else {
            TitleBarHelper.setTitleBar(this, "机构", "筛选");
            orgPresenter = new OrgListRequest(this, this);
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
        Intent intent = new Intent(getApplicationContext(), OrgConditionActivity.class);
        // The current choices preselect the condition screen.
        intent.putExtra("order", order);
        // area and typeId are not sent; the condition screen returns them together with the
        // positions.
        intent.putExtra("areapos", areaPosition);
        intent.putExtra("typepos", typePosition);
        startActivityForResult(intent, conditionRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the condition screen without its result code keeps the list as it is.
        if (requestCode == conditionRequestCode && resultCode == conditionRequestCode && data != null) {
            order = data.getStringExtra("order");
            area = data.getStringExtra("area");
            // A missing extra reads as 0 or null, and that value is sent with the next request.
            areaPosition = data.getIntExtra("areapos", 0);
            typeId = data.getIntExtra("typeid", 0);
            typePosition = data.getIntExtra("typepos", 0);
            reload();
        }
    }

    /**
     * Page 1 again; the list is cleared first because every reply is appended.
     */
    public void reload() {
        page = 1;
        loadMode = AppConstants.listModeRefresh;
        orgs.clear();
        // Notifying right after the clear keeps rows from the old filter off screen during the
        // request.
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
            // The same search call as the course list, with the organisation category text as the
            // second argument.
            searchPresenter.search(searchName, "机构", lat, lng, page);
        } else {
            // fetchOrgList sends its first coordinate as lat and its second as lng.
            orgPresenter.fetchOrgList(area, typeId, order, lat, lng, page);
        }
    }

    @Override
    public void onRequestSuccess(String result) {
        hideLoading();
        CommonBean<OrgBean> bean = new Gson().fromJson(result, new TypeToken<CommonBean<OrgBean>>() {
        }.getType());
        // A reply without data counts as an empty page.
        List<OrgBean> list = bean.getData() == null ? new ArrayList<OrgBean>() : bean.getData();
        orgs.addAll(list);
        if (orgs.size() == 0) {
            ToastHelper.showToast("暂无数据");
        }
        // Also taken when no adapter exists yet, for example a refresh after a failed first load;
        // refreshComplete closes that refresh.
        if (loadMode == AppConstants.listModeInit || adapter == null) {
            // Example: a first page of 10 gives pageSize 10, so a later page of 7 ends load-more
            // below.
            pageSize = list.size();
            if (loadMode == AppConstants.listModeRefresh) {
                recyclerView.refreshComplete();
            }
            adapter = new MyOrgAdapter(orgs, this, new ItemClickCallback() {
                @Override
                public void onItemClick(View v, int position) {
                    // orgs is the list the adapter shows, so position matches the tapped row.
                    startActivity(new Intent(getApplicationContext(), OrgDetailActivity.class)
                            .putExtra("orgid", orgs.get(position).getId()));
                }
            });
            recyclerView.setAdapter(adapter);
        } else if (loadMode == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadMode == AppConstants.listModeLoadMore) {
            recyclerView.loadMoreComplete();
            // When the first page was empty, pageSize is 0, and the zero check is what ends
            // load-more.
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
        // Search replies share the list path and its loadMode handling.
        onRequestSuccess(result);
    }

    @Override
    public void onFailure(String errMsg) {
        onRequestFailure(errMsg);
    }
}
