/*
 * Shows promotional courses in a vertical XRecyclerView backed by promotionList and keeps track of
 * paging. A pull refresh sets pageIndex back to 1 and empties the list, while load-more moves to
 * the next page. Each path ends in loadData, which shows the loading overlay.
 */
package com.ralvetix.education.ue.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.entities.PromotionBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.PromotionAdapter;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Paged list of promotional courses, with pages starting at 1 and holding 10 items each.
 * requestType records whether a load is the initial one (listModeInit), a pull refresh (listModeRefresh) or a
 * load-more (listModeLoadMore).
 */
@ContentView(R.layout.activity_promotion_items)
public class PromotionCourseActivity extends BaseActivity {

    @ViewInject(R.id.promotion_course_list)
    XRecyclerView recyclerView;

    PromotionAdapter adapter;

    /**
     * The adapter is given this same list instance, so clearing or filling it changes what the
     * adapter shows once it is notified.
     */
    List<PromotionBean> promotionList = new ArrayList<>();

    int pageIndex = 1;
    int pageSize = 10;

    /**
     * Set before each load so the load's result can be treated as the initial, refresh or
     * load-more case.
     */
    int requestType;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "促销课程");
        requestType = AppConstants.listModeInit;
        setupList();
        loadData();
    }

    private void setupList() {
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this);
        linearLayoutManagerWrapper.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManagerWrapper);
        recyclerView.addItemDecoration(
                new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.divideing_line), true, true));
        recyclerView.setLoadingMoreProgressStyle(7);

        // Item clicks are accepted but do nothing.
        adapter = new PromotionAdapter(promotionList, this, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                requestType = AppConstants.listModeRefresh;
                refresh();
            }

            @Override
            public void onLoadMore() {
                requestType = AppConstants.listModeLoadMore;
                // For example, a load-more from page 1 requests page 2; pages are never skipped
                // backwards here.
                pageIndex = pageIndex + 1;
                loadData();
            }
        });
    }

    /**
     * Returns to page 1, notifies the adapter, then empties the shared list before loading again.
     */
    public void refresh() {
        pageIndex = 1;
        requestType = AppConstants.listModeRefresh;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        promotionList.clear();
        loadData();
    }

    void loadData() {
        showLoading(true, getResources().getString(R.string.loading_content));

    }
}
