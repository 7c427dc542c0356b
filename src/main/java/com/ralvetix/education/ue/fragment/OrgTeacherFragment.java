/*
 * Loads the teachers of one organization into a two-column grid, or shows an empty-state text when
 * there are none. The organization id is read from the host activity when the views are set up.
 * The single answer comes back through onSuccess or onFailure. Tapping a teacher opens that
 * teacher's detail screen.
 */
package com.ralvetix.education.ue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvetix.education.R;
import com.ralvetix.education.api.TeacherListRequest;
import com.ralvetix.education.callback.QuestionCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.TeacherBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MainTeacherAdapter;
import com.ralvetix.education.ue.ui.OrgDetailActivity;
import com.ralvetix.education.ue.ui.TeacherDetailActivity;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.view.ScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 机构教师
 */
@ContentView(R.layout.fragment_org_teach)
public class OrgTeacherFragment extends BaseFragment implements QuestionCallback {


    @ViewInject(R.id.teacher_recycler_view)
    ScrollRecyclerView recyclerView;

    @ViewInject(R.id.empty_course_view)
    TextView emptyView;

    MainTeacherAdapter adapter;

    List<TeacherBean> teacherList = new ArrayList<TeacherBean>();

    TeacherListRequest presenter;


    @Override
    public void initViews(Bundle savedInstanceState) {


        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);

        presenter = new TeacherListRequest(activity, this);
        // The host is cast to OrgDetailActivity to read orgId, so this fragment works only inside
        // that activity. Any other host throws ClassCastException here.
        presenter.fetchTeachers(((OrgDetailActivity)activity).orgId);
    }



    @Override
    public void onSuccess(String result) {

        Gson gson = new Gson();
        CommonBean<TeacherBean> bean = gson.fromJson(result, new TypeToken<CommonBean<TeacherBean>>() {
        }.getType());

        // Replaces the list with the parsed data instead of appending to it, so each answer stands
        // on its own.
        teacherList = bean.getData();

        if(teacherList.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);

            // A new adapter is built and attached on each non-empty answer. On an empty answer no
            // adapter is set, and the grid shows nothing.
            adapter = new MainTeacherAdapter(teacherList, activity, new ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes teacherList, the list this adapter was built from. The
                    // teacher id goes out as "tid".
                    startActivity(new Intent(activity,TeacherDetailActivity.class)
                            .putExtra("tid",teacherList.get(position).getId()));
                }
            }, 2);

            AppUtils.logInfo("te:"+teacherList.size());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onFailure(String message) {
        // Only the message is shown. The empty view keeps whatever visibility it already had.
        ToastHelper.showToast(message);
        AppUtils.logInfo("org teach error"+message);
    }
}
