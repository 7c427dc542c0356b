package com.ralvetix.education.ue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.TeacherStarListRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.TeacherBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MyTeacherAdapter;
import com.ralvetix.education.ue.ui.TeacherDetailActivity;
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
 * 教师列表
 */
@ContentView(R.layout.fragment_course_table)
public class TeacherListFragment extends BaseFragment implements RequestCallback{


    @ViewInject(R.id.recycler_view)
    XRecyclerView recyclerView;
    MyTeacherAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is only cleared or appended to, never replaced.
     */
    List<TeacherBean> teacherList = new ArrayList<TeacherBean>();

    TeacherStarListRequest presenter;


    /**
     * listModeInit is the initial load, listModeRefresh a pull refresh and listModeLoadMore load-more. onSuccess2
     * branches on it to end the matching indicator.
     */
    int loadState ;
    int pageNum = 1;
    private int pageSize = 10 ; //一页显示多少条

    @Override
    public void initViews(Bundle savedInstanceState) {

        loadState = AppConstants.listModeInit;
        // Created before loadData() below, which calls it.
        presenter = new TeacherStarListRequest(activity,this);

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

        adapter = new MyTeacherAdapter(teacherList,activity, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                // position is an index into teacherList, which accumulates all loaded pages.
                startActivity(new Intent(activity,TeacherDetailActivity.class)
                        .putExtra("tid",teacherList.get(position).getId()));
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

                // The page number is bumped before fetching, so the response is appended as the
                // following page.
                pageNum = pageNum + 1;
                loadData();

            }
        });
    }

    /**
     * Goes back to page 1 and empties the shared list in place, so the reloaded first page
     * replaces the old rows instead of following them.
     */
    public void refresh(){

        pageNum = 1 ;
        loadState = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);

        teacherList.clear();
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }

        loadData();
    }

    final void loadData(){
        presenter.fetchTeacherStarList(pageNum);

    }


    @Override
    public void onSuccess2(String result) {
        hideLoading();
        Gson gson = new Gson();
        CommonBean<TeacherBean> bean = gson.fromJson(result,new TypeToken<CommonBean<TeacherBean>>(){}.getType());
        List<TeacherBean> lists = bean.getData();
        // Each success appends one page onto the accumulated list.
        teacherList.addAll(lists);
        AppUtils.logInfo("teach lists:" + lists.size() + " " + teacherList.size());

        if(loadState == AppConstants.listModeInit){
            // The page size is taken from the first page. If page 1 returns 10 rows, a later page
            // of 7 is treated as the end.
            pageSize = lists.size();
            adapter.notifyDataSetChanged();
        }else if(loadState == AppConstants.listModeRefresh){
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        }else if(loadState == AppConstants.listModeLoadMore){
            recyclerView.loadMoreComplete();

            // A page shorter than pageSize ends paging by disabling load-more. A full page keeps
            // it enabled.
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
        AppUtils.logInfo("mystar teacher error"+ message);
        // Failure stops the indicator of the failed call; a failed page is asked for again on the
        // next load-more.
        if(loadState == AppConstants.listModeRefresh){
            recyclerView.refreshComplete();
        }else if(loadState == AppConstants.listModeLoadMore){
            pageNum = pageNum - 1;
            recyclerView.loadMoreComplete();
        }
    }
}
