/*
 * Filter screen for a course list. It restores the caller's sort order, course type, pass flag and
 * price range from intent extras, and fetches course types through the CourseType presenter. When
 * the clear_button is tapped, it returns the chosen filters as extras with a fixed result code.
 * Sort labels are built locally, but type labels appear only after the presenter calls
 * onRequestSuccess with JSON. The courseTypes list must stay in step with the type labels, because
 * selections are read back by index. The switch and seek bar listeners update passFlag, minPrice
 * and maxPrice, which are read when finishing.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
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

@SuppressWarnings({"unchecked", "rawtypes"})
@ContentView(R.layout.course_condition_layout)
public class CourseConditionActivity extends BaseActivity implements RequestCallback {
    @ViewInject(R.id.start_train)
    Switch passSwitch;
    @ViewInject(R.id.filters)
    LabelsView sortLabels;
    @ViewInject(R.id.types)
    LabelsView typeLabels;
    CourseType presenter;
    // Holds the raw "price" extra, expected as "min,max"; it is null when the caller sent none.
    String priceText = "";
    @ViewInject(R.id.back_button)
    ImageView backButton;

    // Set to 1 when the pass switch is on, else 0; it starts from the "isPass" extra.
    int passFlag = 0;
    int typeId;
    String order;
    // A fixed code given to setResult, so the calling activity can recognise this screen's reply
    // in onActivityResult.
    int resultCode = 10002;
    // Replaced by the parsed list in onRequestSuccess; until then it is empty, so there is no type
    // label to select.
    List<CourseTypeBean> courseTypes = new ArrayList<>();
    float minPrice = 0f;
    // Both stay 0 until the seek bar reports a range or a "price" extra restores one. While
    // maxPrice is 0, no price extra is sent.
    float maxPrice = 0f;
    @ViewInject(R.id.price_seekbar)
    RangeSeekBar priceRange;

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        presenter = new CourseType(getApplicationContext(), this);
        initFilters();
        // Type labels arrive asynchronously in onRequestSuccess. initFilters runs first, so typeId is
        // already known when they are preselected.
        presenter.getCourseType();
        passSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                passFlag = isChecked ? 1 : 0;
            }
        });
        priceRange.setIndicatorTextDecimalFormat("0");
        priceRange.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                AppUtils.logInfo("priceRange leftValue:" + leftValue + " rightValue:" + rightValue);
                // Each move overwrites both bounds, so finishWithResult sends the last reported
                // range.
                minPrice = leftValue;
                maxPrice = rightValue;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        findViewById(R.id.clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button returns filter extras; the back button and system back finish
                // without setting this result code.
                finishWithResult();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    final void finishWithResult() {
        AppUtils.logInfo("goback.............................");
        Intent data = new Intent();
        // The first selected sort label maps index 0 to "score" and index 1 to "distance". With
        // nothing selected, no "order" extra is sent.
        if (sortLabels.getSelectLabels().size() > 0) {
            int sortIndex = sortLabels.getSelectLabels().get(0);
            data.putExtra("order", sortIndex == 0 ? "score" : sortIndex == 1 ? "distance" : "");
        }
        if (typeLabels.getSelectLabels().size() > 0) {
            int typeIndex = typeLabels.getSelectLabels().get(0);
            // typeIndex indexes courseTypes, which onRequestSuccess fills in the same order as the labels.
            data.putExtra("typeid", courseTypes.get(typeIndex).getId());
        }
        //默认传0 ,true传1
        data.putExtra("isPass", passFlag);
        // For example, a range of 100 to 500 sends "100.0,500.0", the form that initFilters splits
        // on the comma and parses back.
        if (maxPrice > 0f) {
            data.putExtra("price", minPrice + "," + maxPrice);
        }
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initFilters() {
        List<String> filters = new ArrayList<>();
        filters.add("评分最高");
        filters.add("距离最近");
        sortLabels.setLabels(filters);
        priceText = getIntent().getStringExtra("price");
        // A missing "typeid" gives 0, which onRequestSuccess treats as no type to preselect.
        typeId = getIntent().getIntExtra("typeid", 0);
        AppUtils.logInfo("curriculum_type:::" + typeId);
        passFlag = getIntent().getIntExtra("isPass", 0);
        order = getIntent().getStringExtra("order");
        if (passFlag == 1) {
            this.passSwitch.setChecked(true);
        }
        if (!TextUtils.isEmpty(priceText)) {
            String[] range = priceText.split(",");
            // Anything other than exactly two comma-separated parts is ignored, and both bounds
            // stay 0.
            if (range.length == 2) {
                // The range listener is attached later, so the restored range is kept here too.
                minPrice = Float.parseFloat(range[0]);
                maxPrice = Float.parseFloat(range[1]);
                priceRange.setValue(minPrice, maxPrice);
            }
        }
        if (!TextUtils.isEmpty(order)) {
            // Only "score" maps to label 0; any other non-empty order selects label 1.
            int sortValue = order.equals("score") ? 0 : 1;
            sortLabels.setSelects(sortValue);
        }
    }

    @Override
    public void onRequestSuccess(String result) {
        Gson gson = new Gson();
        TypeToken<CommonBean<CourseTypeBean>> token = new TypeToken<CommonBean<CourseTypeBean>>() {
        };
        // The result is parsed as a CommonBean whose data list holds the course types, in label
        // order.
        CommonBean<CourseTypeBean> commonBean = gson.fromJson(result, token.getType());
        courseTypes = commonBean.getData();
        typeLabels.setLabels(courseTypes, new LabelsView.LabelTextProvider<CourseTypeBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, CourseTypeBean data) {
                return data.getLabel();
            }
        });
        if (typeId > 0) {
            int pos = 0;
            // Finds the courseTypes index whose id equals typeId. Labels were set in the same
            // order, so that index is the matching label.
            for (int i = 0; i < courseTypes.size(); i++) {
                if (typeId == courseTypes.get(i).getId()) {
                    pos = i;
                    break;
                }
            }
            if (courseTypes.size() > 0 && pos < courseTypes.size()) {
                typeLabels.setSelects(pos);
            }
        }
    }

    @Override
    public void onRequestFailure(String error) {

    }
}
