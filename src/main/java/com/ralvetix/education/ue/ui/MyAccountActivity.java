package com.ralvetix.education.ue.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.UserScoreListRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.MyAccountBean;
import com.ralvetix.education.entities.ScoreBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MyAccountAdapter;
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
 * Shows the caller's score and a paged history of score entries.
 */
@ContentView(R.layout.activity_my_account_layout)
public class MyAccountActivity extends BaseActivity implements RequestCallback {

    @ViewInject(R.id.recycler_view)
    XRecyclerView recyclerView;
    @ViewInject(R.id.score_text)
    TextView scoreText;

    List<ScoreBean> scores = new ArrayList<>();
    MyAccountAdapter adapter;
    UserScoreListRequest presenter;

    int loadMode;
    int page = 1;
    private int pageSize = 10;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "我的账户");
        presenter = new UserScoreListRequest(this, this);
        loadMode = AppConstants.listModeInit;
        // The score comes from the "score" extra as text. This screen does not fetch it.
        String score = getIntent().getStringExtra("score");
        scoreText.setText(score);
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dim_foreground_disabled_material_light), true, true));
        recyclerView.setLoadingMoreProgressStyle(7);
        // The adapter is created before loading, so a first successful load only notifies it. Item
        // clicks do nothing.
        adapter = new MyAccountAdapter(scores, this, new ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                loadMode = AppConstants.listModeRefresh;
                reload();
            }

            @Override
            public void onLoadMore() {
                loadMode = AppConstants.listModeLoadMore;
                page++;
                loadData();
            }
        });
    }

    public void reload() {
        // The page is reset and scores cleared before fetching, so the response replaces the list
        // rather than appending.
        page = 1;
        loadMode = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);
        scores.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadData();
    }

    final void loadData() {
        showLoading(true, getResources().getString(R.string.waiting));
        presenter.fetchUserScoreList(page);
    }

    @Override
    public void onSuccess2(String response) {
        hideLoading();
        // Parsed with fastjson. The entries come from MyAccountBean.getList(), not a CommonBean
        // data field.
        MyAccountBean myAccount = JSON.parseObject(response, MyAccountBean.class);
        List<ScoreBean> list = myAccount.getList();
        scores.addAll(list);
        AppUtils.logInfo("ScoreBean lists:" + list.size() + " " + scores.size());

        if (loadMode == AppConstants.listModeInit) {
            // The first page size sets the threshold for detecting the last page. For example, 10
            // then 3 stops further paging.
            pageSize = list.size();
            adapter.notifyDataSetChanged();

        } else if (loadMode == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadMode == AppConstants.listModeLoadMore) {
            recyclerView.loadMoreComplete();
            if (list.size() < pageSize) {
                ToastHelper.showToast("没有更多了....");
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure3(String errMsg) {
        hideLoading();
        ToastHelper.showToast(errMsg);
        AppUtils.logInfo("Score error" + errMsg);
        // The indicator that is running is closed; a failed page is asked for again next time.
        if (loadMode == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (loadMode == AppConstants.listModeLoadMore) {
            page--;
            recyclerView.loadMoreComplete();
        }
    }
}
