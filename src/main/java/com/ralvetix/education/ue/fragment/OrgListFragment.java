package com.ralvetix.education.ue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.OrgStarListRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.OrgBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MyOrgAdapter;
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
 * 我的收藏 - 机构
 */
@ContentView(R.layout.fragment_course_table)
public class OrgListFragment extends BaseFragment implements RequestCallback{


    @ViewInject(R.id.recycler_view)
    XRecyclerView recyclerView;
    MyOrgAdapter adapter;
    /**
     * The adapter is built on this same list object, so it is cleared and appended in place and
     * never reassigned.
     */
    List<OrgBean> orgList = new ArrayList<OrgBean>();

    OrgStarListRequest presenter;


    /**
     * Set to listModeInit for the first load, listModeRefresh for a pull refresh and listModeLoadMore for load-more.
     * onSuccess2 uses it to choose which indicator to finish.
     */
    int loadState ;
    int pageNum = 1;
    private int pageSize = 10 ; //一页显示多少条

    @Override
    public void initViews(Bundle savedInstanceState) {

        loadState = AppConstants.listModeInit;
        // The request must exist before loadData() runs below.
        presenter = new OrgStarListRequest(activity,this);

        initRecyclerView();
        loadData();
    }

    private void initRecyclerView(){

        LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(activity);
        llm.setOrientation(LinearLayoutManagerWrapper.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new RecycleViewDivider(activity,
                LinearLayoutManagerWrapper.HORIZONTAL,1,getResources().getColor(R.color.ccc),true,true));

        recyclerView.setLoadingMoreProgressStyle(7);
        adapter = new MyOrgAdapter(orgList,activity, new ItemClickCallback() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // position indexes orgList directly, which holds every page appended so
                        // far.
                        startActivity(new Intent(activity, OrgDetailActivity.class).putExtra("orgid",orgList.get(position).getId()));
                    }
                });
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");

                loadState = AppConstants.listModeRefresh;
                refresh();
            }

            @Override
            public void onLoadMore() {

                loadState = AppConstants.listModeLoadMore;

                // Advanced before the request, so the callback appends the next page after the
                // rows already shown.
                pageNum = pageNum + 1;
                loadData();

            }
        });
    }

    /**
     * Restarts from page 1. The shared list is emptied so the next success refills it rather than
     * appending to stale rows.
     */
    public void refresh(){

        pageNum = 1 ;
        loadState = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);

        orgList.clear();
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }

        loadData();
    }

    final void loadData(){
        presenter.fetchOrgStarList(pageNum);
    }


    @Override
    public void onSuccess2(String result) {
        hideLoading();
        Gson gson = new Gson();
        CommonBean<OrgBean> bean = gson.fromJson(result,new TypeToken<CommonBean<OrgBean>>(){}.getType());
        List<OrgBean> lists = bean.getData();
        // Appends, so the list grows by one page per successful call.
        orgList.addAll(lists);
        AppUtils.logInfo("OrgBean lists:" + lists.size() + " " + orgList.size());

        if(loadState == AppConstants.listModeInit){
            // The first page's length becomes the expected page size. For example, a first page of
            // 10 makes a later page of 4 count as the last one.
            pageSize = lists.size();
            adapter.notifyDataSetChanged();
        }else if(loadState == AppConstants.listModeRefresh){
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        }else if(loadState == AppConstants.listModeLoadMore){
            recyclerView.loadMoreComplete();

            // A page shorter than the first means nothing is left. Load-more is switched off until
            // a refresh turns it back on.
            if (lists.size() < pageSize) {
                ToastHelper.showToast("没有更多了....");
                recyclerView.setLoadingMoreEnabled(false);
            }else{
                recyclerView.setLoadingMoreEnabled(true);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure3(String message) {
        hideLoading();
        ToastHelper.showToast(message);
        AppUtils.logInfo("mystar OrgBean error"+ message);
        // The failed call's indicator is finished; a failed page is asked for again on the next
        // load-more.
        if(loadState == AppConstants.listModeRefresh){
            recyclerView.refreshComplete();
        }else if(loadState == AppConstants.listModeLoadMore){
            pageNum = pageNum - 1;
            recyclerView.loadMoreComplete();
        }
    }
}
