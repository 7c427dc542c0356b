package com.ralvetix.education.ue.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.ContractApi;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.ContractBean;
import com.ralvetix.education.ue.adapter.MyContractAdapter;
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
 * Paged contract list for the "type" argument, with pull-to-refresh and load-more.
 */
@ContentView(R.layout.fragment_mycontract)
public class ContractListFragment extends BaseFragment implements RequestCallback {
    @ViewInject(R.id.my_contract_listview)
    XRecyclerView listView;
    MyContractAdapter adapter;
    /**
     * Records which load the next response answers: listModeInit is the first load, listModeRefresh a refresh,
     * listModeLoadMore a load-more. onSuccess2 uses it to finish the matching indicator.
     */
    int loadState;
    ContractApi contractPresenter;
    /**
     * Holds every loaded page. The adapter keeps this same list, so it is cleared and appended in
     * place, never replaced.
     */
    List<ContractBean> contracts = new ArrayList<>();
    int page = 1;
    /**
     * Set to the first page's size. A later load-more page with fewer items ends paging. If the
     * first page has 10 items, a page of 4 stops loading more.
     */
    private int pageSize = 10;
    String type = "";

    @Override
    public void initViews(Bundle savedInstanceState) {
        loadState = AppConstants.listModeInit;
        contractPresenter = new ContractApi(activity, this);
        // The arguments must carry "type", and it is sent with every request.
        type = getArguments().getString("type");
        setupRecyclerView();
        requestContracts();

    }

    /**
     * 初始化列表
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new RecycleViewDivider(activity,
                LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.list_divider), true, true));
        listView.setLoadingMoreProgressStyle(7);
        // 刷新事件实现
        listView.setLoadingListener(new RefreshLoadListener(this));
    }

    /**
     * A refresh starts again at page 1 and empties the list before the request, so the reply
     * replaces the old items instead of adding to them.
     */
    public void refresh() {
        page = 1;
        loadState = AppConstants.listModeRefresh;
        listView.setLoadingMoreEnabled(true);
        contracts.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestContracts();
    }

    final void requestContracts() {
        contractPresenter.fetchContracts(page, type);
    }

    @Override
    public void onSuccess2(String data) {
        hideLoading();
        // Items come wrapped in CommonBean. The TypeToken subclass keeps the generic type for
        // Gson.
        List<ContractBean> lists = new Gson().<CommonBean<ContractBean>>fromJson(data, new ContractTypeToken(this).getType()).getData();
        contracts.addAll(lists);
        AppUtils.logInfo(type+" ContractBean lists:" + lists.size() + " "+contracts.size());
        if (loadState == AppConstants.listModeInit) {
            pageSize = lists.size();
            // The adapter is created on the first successful load, not during setup.
            if (adapter == null) {
                adapter = new MyContractAdapter(contracts, activity, new ContractItemClickListener(this));
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (loadState == AppConstants.listModeRefresh) {
            listView.refreshComplete();
            // A refresh after a failed first load creates the adapter the first load did not.
            if (adapter == null) {
                adapter = new MyContractAdapter(contracts, activity, new ContractItemClickListener(this));
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (loadState == AppConstants.listModeLoadMore) {
            listView.loadMoreComplete();
            if (lists.size() < pageSize) {
                ToastHelper.showToast("没有更多了....");
                listView.setLoadingMoreEnabled(false);
            } else {
                listView.setLoadingMoreEnabled(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure3(String errMsg) {
        hideLoading();
        ToastHelper.showToast(errMsg);
        AppUtils.logInfo("ContractBean error" + errMsg);
        if (loadState == AppConstants.listModeRefresh) {
            listView.refreshComplete();
        } else if (loadState == AppConstants.listModeLoadMore) {
            page--;
            listView.loadMoreComplete();
        }
    }
}
