package com.ralvetix.education.ue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CourseTypeApi;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.StudyTypeBean;
import com.ralvetix.education.ue.adapter.StudyTypeAdapter;
import com.ralvetix.education.ue.ui.CourseActivity;
import com.ralvetix.education.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_category2)
public class CategoryTabFragment extends BaseFragment implements AdapterView.OnItemClickListener, RequestCallback{
    @ViewInject(R.id.item_list)
    private ListView categoryList;
    @ViewInject(R.id.detail)
    private CategoryFragment detailFragment;
    @ViewInject(R.id.ad_image)
    ImageView adImage;
    private StudyTypeAdapter categoryAdapter;

    CourseTypeApi presenter;
    List<StudyTypeBean> categories = new ArrayList<>();
    /**
     * This is static, so every instance shares the selection. It starts at 1 because index 0 holds
     * the trial-course entry, which opens an activity instead of a detail pane.
     */
    public static int selectedIndex = 1;

    @Override
    public void initViews(Bundle savedInstanceState) {
        TitleBarHelper.setViewTitle(rootView, "分类");
        adImage.setVisibility(View.GONE);
        presenter = new CourseTypeApi(activity, this);
        presenter.loadCourseTypes();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the entry inserted in onSuccess2. It launches CourseActivity with
        // courseType 1 and leaves selectedIndex unchanged.
        if (position == 0) {
            startActivity(new Intent(activity, CourseActivity.class).putExtra("courseType", 1));
        } else {
            selectedIndex = position;
            categoryAdapter.notifyDataSetChanged();
            for (int i = 0; i < categories.size(); i++) {
                showCategoryDetail();
            }
        }
    }

    @Override
    public void onSuccess2(String result) {
        Gson gson = new Gson();
        CommonBean<StudyTypeBean> bean = gson.fromJson(result, new TypeToken<CommonBean<StudyTypeBean>>() {
        }.getType());
        categories = bean.getData();
        StudyTypeBean item = new StudyTypeBean();
        item.setLabel("试听课程");
        // Inserting at index 0 shifts every server category down by one, which matches the click
        // handling above.
        categories.add(0, item);
        setupList();
    }

    @Override
    public void onFailure3(String result) {

    }

    private void setupList() {
        categoryAdapter = new StudyTypeAdapter(activity, categories);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(this);

        // This shows the detail for selectedIndex at once. A selection the list no longer holds
        // goes back to the first category, and with no category no detail is shown.
        if (selectedIndex >= categories.size()) {
            selectedIndex = 1;
        }
        if (selectedIndex < categories.size()) {
            showCategoryDetail();
        }
    }

    void showCategoryDetail() {
        // Each call builds a new CategoryFragment, and replace swaps out whichever one R.id.detail
        // held before.
        detailFragment = new CategoryFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.detail, detailFragment);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cateItem", categories.get(selectedIndex));
        bundle.putInt("pos", selectedIndex);
        detailFragment.setArguments(bundle);
        transaction.commit();
    }

}
