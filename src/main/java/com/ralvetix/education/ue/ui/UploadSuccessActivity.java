/*
 * Confirmation screen opened after a contract is submitted. showList opens the contract list and
 * finishes this screen.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.view.View;

import com.ralvetix.education.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_upload_success)
public class UploadSuccessActivity extends BaseActivity {

    @Override
    public void initView() {
    }

    public void showList(View view) {
        startActivity(new Intent(getApplicationContext(), MyContractActivity.class));
        finish();
    }
}
