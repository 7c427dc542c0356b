/*
 * Lets the user pick filters for an organisation list: a sort order, an area and a course type,
 * each read from its first selected label. Earlier choices arrive as extras and are preselected,
 * sort and area in initLabels and course type in onRequestSuccess once the type list has been
 * fetched. Tapping the top view returns the choices through setResult. Area and type positions are
 * shifted to be 1-based, so 0 can mean none. The back button closes the screen without setting a
 * result.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CourseType;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.CourseTypeBean;
import com.ralvetix.education.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//机构筛选条件
@ContentView(R.layout.activity_org_condition)
public class OrgConditionActivity extends BaseActivity implements  RequestCallback {

    @ViewInject(R.id.org_back)
    ImageView backButton;

    @ViewInject(R.id.labels)
    LabelsView sortLabels;

    @ViewInject(R.id.organ_feed_categories)
    LabelsView areaLabels;

    @ViewInject(R.id.labels_type)
    LabelsView typeLabels;
    /**
     * One of "hot", "score" or "distance" when it comes from the caller.
     */
    String orderType;//正在使用的排序
    /**
     * 1-based, and 0 means no area.
     */
    int areaPosition;//正在使用的区域位置
    CourseType courseTypePresenter;
    List<String> sortItems = new ArrayList<>();
    List<String> areaItems = new ArrayList<>();
    List<String> pendingItems = new ArrayList<>();
    int typePosition = 0;
    /**
     * Used as the result code in setResult, so the caller matches it and not RESULT_OK.
     */
    int resultCode = 10001;
    /**
     * Filled by the type fetch, and its indexes match the labels in typeLabels.
     */
    List<CourseTypeBean> courseTypes = new ArrayList<>();

    @Override
    public void initView() {
        courseTypePresenter = new CourseType(getApplicationContext(), this);
        initLabels();
        courseTypePresenter.getCourseType();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
    }


    final void returnResult() {

        AppUtils.logInfo("goback.............................");

        Intent intent = new Intent();
        if (sortLabels.getSelectLabels().size() > 0) {
            int pos = sortLabels.getSelectLabels().get(0);
            // Label index 0, 1 and 2 map to "hot", "score" and "distance". These are the same keys
            // that initLabels reads back.
            String order = pos == 0 ? "hot" : (pos == 1 ? "score" : (pos == 2 ? "distance" : ""));
            intent.putExtra("order", order);

        }
        if (areaLabels.getSelectLabels().size() > 0) {
            // Selecting 开发区 at index 2 sends area "开发区" and areapos 3.
            String area = areaItems.get(areaLabels.getSelectLabels().get(0));
            intent.putExtra("area", area);
            intent.putExtra("areapos", areaLabels.getSelectLabels().get(0) + 1);


        }
        if (typeLabels.getSelectLabels().size() > 0) {

            // The type id comes from the fetched list at the selected index, and typepos is
            // 1-based like areapos.
            int typeid = courseTypes.get(typeLabels.getSelectLabels().get(0)).getId();
            intent.putExtra("typeid", typeid);
            intent.putExtra("typepos", typeLabels.getSelectLabels().get(0) + 1);
        }

        // A group with no selection adds no extra, so the caller keeps its own default for it.
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initLabels() {
        sortItems.add("人气最高");
        sortItems.add("评分最高");
        sortItems.add("距离最近");
        sortLabels.setLabels(sortItems);

        areaItems.add("崇川区");
        areaItems.add("港闸区");
        areaItems.add("开发区");
        areaItems.add("海门市");
        areaItems.add("启东市");
        areaItems.add("如东县");
        areaItems.add("通州区");
        areaItems.add("如皋市");
        areaItems.add("海安县");


        areaLabels.setLabels(areaItems);

        orderType = getIntent().getStringExtra("order");
        areaPosition = getIntent().getIntExtra("areapos", 0);
        typePosition = getIntent().getIntExtra("typepos", 0);

        if (!TextUtils.isEmpty(orderType)) {
            // An unrecognised value leaves 0, so the first sort label gets selected.
            int selected = 0;
            switch (orderType) {
                case "hot":
                    selected = 0;
                    break;
                case "score":
                    selected = 1;
                    break;
                case "distance":
                    selected = 2;
                    break;
            }
            sortLabels.setSelects(selected);
        }

        if (areaPosition > 0) {
            // Converts the 1-based position back to a label index.
            areaLabels.setSelects(areaPosition - 1);
        }


    }


    @Override
    public void onRequestSuccess(String json) {
        CommonBean<CourseTypeBean> courseTypeBeanList = new Gson().fromJson(json, new TypeToken<CommonBean<CourseTypeBean>>() {
        }.getType());
        // The fetched list replaces the empty one, so type selections only map to ids after this
        // has run.
        courseTypes = courseTypeBeanList.getData();

        typeLabels.setLabels(courseTypes, new LabelsView.LabelTextProvider<CourseTypeBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, CourseTypeBean data) {
                return data.getLabel();
            }
        });

        // typePosition is 1-based, so it may equal the list size
        if (typePosition > 0 && courseTypes.size() > 0 && typePosition <= courseTypes.size()) {
            typeLabels.setSelects(typePosition - 1);
        }
    }

    @Override
    public void onRequestFailure(String json) {

    }






}
