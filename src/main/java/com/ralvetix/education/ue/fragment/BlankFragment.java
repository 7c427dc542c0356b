/*
 * Shows the fragment_blank layout through xUtils injection; there is nothing to set up, so
 * initViews is empty.
 */
package com.ralvetix.education.ue.fragment;

import android.os.Bundle;

import com.ralvetix.education.R;

import org.xutils.view.annotation.ContentView;

/**
 * 空页面
 */
@ContentView(R.layout.fragment_blank)
public class BlankFragment extends BaseFragment {


    @Override
    public void initViews(Bundle savedInstanceState) {

    }
}
