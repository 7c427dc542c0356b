/*
 * Shows a paged list of mall goods for one category. Each page is fetched through MallGoodsApi,
 * parsed with Gson and appended to the shared malls list that MallSaleAdapter displays. initView
 * reads the category from the launching intent and requests page 1. Pull-to-refresh, a changed
 * category picker result and the price-sort toggle all go through reload, while scrolling to the
 * end bumps page and calls loadData. loadMode is set before each request so that onRequestSuccess
 * and onRequestFailure know which indicator to close and whether to build the adapter or only
 * notify it. Tapping a row opens ProductDetailActivity with that item's id.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.MallGoodsApi;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.MallBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MallSaleAdapter;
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

@ContentView(R.layout.activity_mall_layout)
public class MallListActivity extends BaseActivity implements RequestCallback {

    @ViewInject(R.id.category_text)
    TextView categoryText;
    @ViewInject(R.id.price_sort_text)
    TextView priceSortText;

    @ViewInject(R.id.recycler_view)
    XRecyclerView recyclerView;

    MallSaleAdapter adapter;
    /**
     * The one list the adapter holds: success responses append to it and reload clears it in
     * place, so the adapter never needs a new list reference.
     */
    List<MallBean> malls = new ArrayList<>();
    MallGoodsApi presenter;

    /**
     * categoryId, categoryType and categoryPosition start from the intent extras "mid", "type" and
     * "position", and are replaced by the picker's "cid", "ctype" and "cposition" results.
     */
    int categoryId;
    int categoryType;
    int categoryPosition;
    /**
     * One of listModeInit, listModeRefresh or listModeLoadMore; it must be set before loadData so
     * the response is routed to the matching branch.
     */
    int loadMode;
    /**
     * Page numbers start at 1; reload resets to 1, load-more increments, and a failed load-more
     * steps back.
     */
    int page = 1;
    /**
     * Starts at 10 but is replaced by the size of the first page received in the adapter-building
     * branch; any later load-more page shorter than that is treated as the last one.
     */
    private int pageSize = 10;
    int conditionRequestCode = 30001;
    /**
     * Filter value sent with every fetch; it is handed to the picker as "canBuy" and read back as
     * "canbuy".
     */
    int canBuy = 0;
    /**
     * 0 while the label reads ascending, 1 while it reads descending; passed as the last argument
     * of fetchMallGoods.
     */
    int priceSortOrder = 0;

    @Override
    public void initView() {
        TitleBarHelper.setTitleBarWithImage(this, getIntent().getStringExtra("mname"), R.drawable.icon_back_black);
        // The launching intent is expected to carry extras; a missing int key reads as 0.
        categoryId = getIntent().getExtras().getInt("mid");
        categoryType = getIntent().getExtras().getInt("type");
        categoryPosition = getIntent().getExtras().getInt("position");

        presenter = new MallGoodsApi(this, this);
        // Init mode makes the first successful response build the adapter.
        loadMode = AppConstants.listModeInit;

        initRecyclerView();
        loadData();

        // Opens the category picker with the current position and filter; its answer comes back
        // through onActivityResult under conditionRequestCode.
        findViewById(R.id.layout_category).setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), MallConditionActivity.class);
            intent.putExtra("position", categoryPosition);
            intent.putExtra("canBuy", canBuy);
            startActivityForResult(intent, conditionRequestCode);
        });

        priceSortText.setText("价格\n升序");
        // Each tap flips between 0 and 1 and relabels, then reloads from page 1, because items
        // already loaded were ordered the other way; e.g. 0 becomes 1, the label shows descending,
        // and page returns to 1.
        priceSortText.setOnClickListener(v->{
            if(priceSortOrder==0){
                priceSortOrder =1;
                priceSortText.setText("价格\n降序");
                reload();
            }else{
                priceSortOrder =0;
                priceSortText.setText("价格\n升序");
                reload();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker closes without setting a result; resultCode itself is not
        // compared.
        if (requestCode == conditionRequestCode && data != null) {
            int newCategoryId = data.getIntExtra("cid", 0);
            int newCanBuy = data.getExtras().getInt("canbuy");
            AppUtils.logInfo("cate_id:" + newCategoryId + " category_id:" + categoryId);
            // Reloads only when the category or the filter changed; e.g. categoryId 5 with canBuy
            // 0 and a result of cid 5 with canbuy 1 reloads, while cid 5 with canbuy 0 keeps the
            // current list.
            if (newCategoryId != categoryId || newCanBuy != canBuy) {
                categoryId = newCategoryId;
                categoryType = data.getExtras().getInt("ctype");
                categoryPosition = data.getExtras().getInt("cposition");
                canBuy = newCanBuy;
                categoryText.setText(data.getStringExtra("cmname"));
                reload();
            }
        }
    }

    private void initRecyclerView() {
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dim_foreground_disabled_material_light), true, true));
        recyclerView.setLoadingMoreProgressStyle(7);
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
                page++;
                loadData();
            }
        });
    }

    public void reload() {
        // The page is reset and the list cleared before fetching, so the response replaces the old
        // items instead of appending to them. With listModeRefresh, onRequestSuccess completes a refresh rather
        // than rebuilding the adapter.
        page = 1;
        loadMode = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);
        malls.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadData();
    }

    /**
     * Shared by the first load, reload and load-more; it sends the current category, page, filter
     * and sort order, and the answer arrives in onRequestSuccess or onRequestFailure.
     */
    final void loadData() {
        showLoading(true, getResources().getString(R.string.waiting));
        presenter.fetchMallGoods(categoryId, page,canBuy,priceSortOrder);
    }

    @Override
    public void onRequestSuccess(String response) {
        hideLoading();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds MallBean
        // elements instead of plain maps.
        CommonBean<MallBean> bean = gson.fromJson(response, new TypeToken<CommonBean<MallBean>>() {
        }.getType());
        List<MallBean> list = bean.getData();
        // Appended in every mode; for a refresh, reload has already emptied the list.
        malls.addAll(list);
        if (malls.size() == 0) {
            ToastHelper.showToast("暂无数据");
        }
        AppUtils.logInfo("mall lists:" + list.size() + " " + malls.size());

        // the adapter is created on the first successful load, even if an earlier load failed; a
        // pull that brought it is completed
        if (loadMode == AppConstants.listModeInit || adapter == null) {
            recyclerView.refreshComplete();
            // e.g. a first page of 10 items sets pageSize to 10, so a later page of 7 switches
            // load-more off.
            pageSize = list.size();
            adapter = new MallSaleAdapter(malls, getApplicationContext(), new ItemClickCallback() {
                @Override
                public void onItemClick(View v, int position) {
                    startActivity(new Intent(getApplicationContext(), ProductDetailActivity.class).putExtra("mid", malls.get(position).getId()));
                }
            });
            recyclerView.setAdapter(adapter);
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
        AppUtils.logInfo("mall error" + errMsg);
        // The indicator that is running is closed; a failed page is asked for again next time.
        if (loadMode == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (loadMode == AppConstants.listModeLoadMore) {
            // e.g. page went from 2 to 3 and failed, so it drops back to 2 and the next scroll
            // requests 3 again.
            page--;
            recyclerView.loadMoreComplete();
        }
    }
}
