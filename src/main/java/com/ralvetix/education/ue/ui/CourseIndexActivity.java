/*
 * Deprecated screen whose one wired control, courseTable, opens CourseTableActivity; initView sets
 * nothing up.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.view.View;

import com.ralvetix.education.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@Deprecated
@ContentView(R.layout.activity_index_course)
public class CourseIndexActivity extends BaseActivity {

    @Override
    public void initView() {

    }

    /**
     * xUtils binds this handler to clicks on courseTable; any other id falls through to the
     * default case.
     */
    @Event({R.id.courseTable})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.courseTable:
                startActivity(new Intent(getApplicationContext(), CourseTableActivity.class));
                break;
            default:
                break;
        }
    }
}
