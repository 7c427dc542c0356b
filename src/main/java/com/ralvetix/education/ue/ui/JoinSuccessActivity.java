/*
 * Shows the success layout and needs no setup, since initView is empty.
 */
package com.ralvetix.education.ue.ui;

import com.ralvetix.education.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_success_join)
public class JoinSuccessActivity extends BaseActivity {
    @Override
    public void initView() {
    }
}
