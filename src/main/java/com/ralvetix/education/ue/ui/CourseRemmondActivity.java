/*
 * Shows a course-recommendation screen with a header image sized from the screen height, a list of
 * course rows and a link to more courses. initView sizes the header and prepares the list, then
 * initData fills it and sets the adapter. more_text opens CourseConditionActivity.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.entities.CousrseTableBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.CousrseTableAdapter;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 课程推荐
 */
@ContentView(R.layout.activity_course_recommond)
public class CourseRemmondActivity extends BaseActivity {

    @ViewInject(R.id.header_image)
    ImageView headerImage;

    @ViewInject(R.id.recy)
    XRecyclerView recyclerView;

    CousrseTableAdapter adapter;
    List<CousrseTableBean> dataList = new ArrayList<>();

    @Override
    public void initView() {
        // AppUtils sets the header's height from the screen height, passing 1 and 3.
        AppUtils.setHeightByScreenHeight(headerImage, 1, 3);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.divider_color), true, true));

        initData();

        findViewById(R.id.more_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CourseConditionActivity.class));
            }
        });
    }


    /**
     * Adds five empty CousrseTableBean objects, so the list always shows five rows holding
     * whatever the adapter shows for an empty bean.
     */
    private void initData() {
        for (int i = 0; i < 5; i++) {
            CousrseTableBean bean = new CousrseTableBean();
            dataList.add(bean);
        }
        adapter = new CousrseTableAdapter(dataList, this, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // Every row opens the same CourseDetailActivity with no extras, so the tapped
                // position is not passed on.
                startActivity(new Intent(getApplicationContext(), CourseDetailActivity.class));
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
