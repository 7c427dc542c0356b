/*
 * Displays one study category passed in the arguments. initViews reads the category, shows its
 * label and logo, and fills a grid with the category's children. Tapping a grid cell opens
 * CourseActivity with that child's id.
 */
package com.ralvetix.education.ue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.StudyTypeBean;
import com.ralvetix.education.entities.StudyTypeBeanChildren;
import com.ralvetix.education.ue.adapter.StudyTypeChildAdapter;
import com.ralvetix.education.ue.ui.CourseActivity;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.view_category)
public class CategoryFragment extends BaseFragment {
    @ViewInject(R.id.cate_image)
    ImageView imageView;

    @ViewInject(R.id.cate_title)
    TextView titleView;

    @ViewInject(R.id.cate_grid)
    GridView gridView;
    StudyTypeBean category;
    StudyTypeChildAdapter adapter;
    int position = 0;
    List<StudyTypeBeanChildren> children =new ArrayList<>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        AppUtils.setHeightByScreenHeight(imageView, 1, 5);
        // The arguments bundle must hold a StudyTypeBean under "cateItem"; its children list
        // becomes the grid's data.
        category = (StudyTypeBean) getArguments().getSerializable("cateItem");
        children=category.getChildren();
        // Stored in the position field but not used by the rest of this class.
        position = getArguments().getInt("pos");
        // The label gets the suffix "分类" appended.
        titleView.setText(category.getLabel() + "分类");
        // The logo value is appended to ApiUrls.siteUrl, so it is used as a path relative to the
        // site address.
        AppUtils.loadImage(activity, imageView, ApiUrls.siteUrl + category.getLogo());
        bindGrid();
    }

    /**
     * 绑定数据
     */
    private void  bindGrid() {
        // The adapter and the click handler share the same children list, so the clicked position
        // indexes the bean shown in that cell.
        adapter = new StudyTypeChildAdapter(activity, children);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                startActivity(new Intent(activity, CourseActivity.class)
                .putExtra("id",children.get(posi).getId()));

            }
        });
    }
}
