package com.ralvetix.education.ue.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvetix.education.R;
import com.ralvetix.education.api.ModifyUsername;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.change_username_layout)
public class ChangeUserActivity extends BaseActivity implements RequestCallback {
    @ViewInject(R.id.username_text)
    EditText usernameInput;
    ModifyUsername presenter;

    @Override
    public void initView() {
        TitleBarHelper.setTitleBar(this, "修改用户名", "保存");
        presenter = new ModifyUsername(this, this);
        findViewById(R.id.title_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Whitespace-only input counts as empty and is never sent. The server gets the trimmed value.
     */
    final void submit() {
        String username = usernameInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastHelper.showToast("用户名不能为空");
        } else {
            showLoading(true, "正在修改用户名,请稍后...");
            presenter.modifyUsername(username);
        }
    }

    @Override
    public void onSuccess2(String result) {
        // Both outcomes dismiss the loading dialog that submit showed.
        hideLoading();
        ToastHelper.showToast(result);
        // The name is cached locally only after the server accepts it. The field is read again and
        // trimmed the same way as in submit.
        SharedPrefs.getInstance().putString(AppConstants.realNameKey,usernameInput.getText().toString().trim());
        finish();
    }

    @Override
    public void onFailure3(String error) {
        hideLoading();
        ToastHelper.showToast(error);
    }
}
