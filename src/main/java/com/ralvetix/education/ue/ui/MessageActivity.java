/*
 * Lists the user's messages page by page: MessageApi fetches a page, Gson parses it, and the items
 * are appended to the messages list that MessageAdapter shows. The adapter is built before any
 * data arrives, so every success branch only notifies it. Pull-to-refresh calls reload, which
 * clears the list and requests page 1, and scrolling to the end increments page and calls
 * loadData. loadMode decides which indicator onRequestSuccess or onRequestFailure closes. Tapping
 * a message sends its id through RedMessageApi and opens MessageDetailActivity with the
 * MessageBean as the "item" extra. The SearchCallback methods are empty.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.MessageApi;
import com.ralvetix.education.api.RedMessageApi;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.callback.SearchCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.MessageBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MessageAdapter;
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

@ContentView(R.layout.activity_message_layout)
public class MessageActivity extends BaseActivity implements RequestCallback, SearchCallback {
    @ViewInject(R.id.recycler_view)
    XRecyclerView recyclerView;

    List<MessageBean> messages = new ArrayList<>();
    MessageAdapter adapter;
    MessageApi presenter;
    /**
     * Used only from the item click, to send the tapped message's id.
     */
    RedMessageApi readPresenter;

    int loadMode;
    int page = 1;
    /**
     * Replaced by the size of the first page received in init mode; a load-more page shorter than
     * that ends paging.
     */
    private int pageSize = 10;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "消息");
        loadMode = AppConstants.listModeInit;
        presenter = new MessageApi(this, this);
        readPresenter = new RedMessageApi(this, this);
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dim_foreground_disabled_material_light), true, true));
        recyclerView.setLoadingMoreProgressStyle(7);
        // Created over the empty messages list so that later responses only need
        // notifyDataSetChanged.
        adapter = new MessageAdapter(messages, this, new ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                readPresenter.loadRedMessage(messages.get(position).getId());
                adapter.notifyDataSetChanged();
                // The bean itself travels as the "item" extra; MessageDetailActivity reads it back
                // with getSerializableExtra.
                startActivity(new Intent(getApplicationContext(), MessageDetailActivity.class).putExtra("item", (messages.get(position))));
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                loadMode = AppConstants.listModeRefresh;
                reload();
            }

            @Override
            public void onLoadMore() {
                loadMode = AppConstants.listModeLoadMore;
                // page moves forward before the request; a failure moves it back.
                page++;
                loadData();
            }
        });
    }

    public void reload() {
        page = 1;
        loadMode = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);
        messages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadData();
    }

    void loadData() {
        showLoading(true, getResources().getString(R.string.waiting));
        presenter.fetchMessages(page);
    }

    @Override
    public void onRequestSuccess(String response) {
        hideLoading();
        Gson gson = new Gson();
        CommonBean<MessageBean> bean = gson.fromJson(response, new TypeToken<CommonBean<MessageBean>>() {
        }.getType());
        List<MessageBean> list = bean.getData();
        // Appended in every mode; a refresh starts from the list reload already cleared.
        messages.addAll(list);
        AppUtils.logInfo("MessageBean lists:" + list.size() + " " + messages.size());

        if (loadMode == AppConstants.listModeInit) {
            // e.g. a first page of 10 messages sets pageSize to 10, so a later page of 4 disables
            // load-more and shows the no-more toast.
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
    public void onRequestFailure(String errMsg) {
        hideLoading();
        ToastHelper.showToast(errMsg);
        AppUtils.logInfo("message error" + errMsg);
        // The indicator that is running is closed; a failed page is asked for again next time.
        if (loadMode == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (loadMode == AppConstants.listModeLoadMore) {
            // e.g. a failed request for page 3 returns page to 2, so the next scroll asks for 3
            // again.
            page--;
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * Empty: anything delivered through SearchCallback is ignored.
     */
    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onFailure(String errMsg) {

    }
}
