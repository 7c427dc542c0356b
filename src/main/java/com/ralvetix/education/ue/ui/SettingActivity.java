package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.view.View;

import com.ralvetix.education.R;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TitleBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this,"设置");
    }

    @Event({R.id.logoutButton,R.id.userInfoLayout})
    private void OnClick(View view){
        switch (view.getId()){
            case R.id.logoutButton:
                logout();
                break;
            case R.id.userInfoLayout:
                startActivity(new Intent(getApplicationContext(),PersonInfoActivity.class));
                break;
        }
    }

    private void logout(){
        // Logging out overwrites the stored token and phone number with an empty string and
        // closes this screen. No other stored value is cleared here.
        SharedPrefs.getInstance().putString(AppConstants.userTokenKey, "");
        SharedPrefs.getInstance().putString(AppConstants.userPhoneKey,"");
        finish();
    }
}
