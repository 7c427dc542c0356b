/*
 * Shows the evaluation screen's layout and sets its title; initView adds nothing else.
 */
package com.ralvetix.education.ue.ui;

import com.ralvetix.education.R;
import com.ralvetix.education.util.TitleBarHelper;

import org.xutils.view.annotation.ContentView;

/**
 * 评价
 */
@ContentView(R.layout.activity_evaluate)
public class EvaluateActivity extends BaseActivity {

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "评价");

    }
}
