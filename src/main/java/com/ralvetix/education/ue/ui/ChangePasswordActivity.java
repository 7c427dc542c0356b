/*
 * Two-step password change. requestCode sends the stored phone and openId to DxCodeApi, whose
 * result returns through StudentView's onSuccess and onFailure. submit sends the code and new
 * password to PasswordChanger, whose result returns through RequestCallback's onRequestSuccess and
 * onRequestFailure. Each path shows the loading dialog before its request and hides it in both of
 * its callbacks. A successful code request starts a 60-second countdown on the send button, and
 * onDestroy cancels that countdown.
 */
package com.ralvetix.education.ue.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.api.DxCodeApi;
import com.ralvetix.education.api.PasswordChanger;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.callback.StudentView;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.view.CodeCountDownTimer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Changes the password of the logged-in user: an SMS code goes to the stored phone, then code and
 * new password (entered twice) are sent. Closes on success.
 */
@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity implements StudentView, RequestCallback {

    @ViewInject(R.id.change_password_phone)
    TextView phoneText;
    @ViewInject(R.id.change_password_code)
    EditText codeEdit;
    @ViewInject(R.id.change_password_send_code)
    TextView sendCodeButton;
    @ViewInject(R.id.change_password_new)
    EditText passwordEdit;
    @ViewInject(R.id.change_password_again)
    EditText passwordAgainEdit;

    DxCodeApi codePresenter;
    PasswordChanger passwordPresenter;
    CodeCountDownTimer codeTimer;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "修改密码");
        codePresenter = new DxCodeApi(this, this);
        passwordPresenter = new PasswordChanger(this, this);
        // Displays the same stored key that requestCode later sends, so the number shown is the
        // one the code goes to.
        phoneText.setText("验证码将发送至：" + SharedPrefs.getInstance().getString(AppConstants.userPhoneKey));
    }

    @Event({R.id.change_password_send_code, R.id.btn_change_password})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.change_password_send_code:
                requestCode();
                break;
            case R.id.btn_change_password:
                submit();
                break;
        }
    }

    private void requestCode() {
        String phone = SharedPrefs.getInstance().getString(AppConstants.userPhoneKey);
        // An empty stored phone stops here, before any request is made.
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("未获取到手机号，请重新登录");
            return;
        }
        showLoading(true, "正在请求获取验证码，请稍后...");
        // The stored openId is sent along with the phone to DxCodeApi.
        codePresenter.requestDxCode(phone, SharedPrefs.getInstance().getString(AppConstants.openIdKey));
    }

    private void submit() {
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast("请输入验证码");
            return;
        }
        // The value is trimmed, so leading and trailing spaces never become part of the new
        // password.
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showToast("请输入新密码");
            return;
        }
        // PasswordChanger sends the one password twice, so the two entries are compared here.
        if (!password.equals(passwordAgainEdit.getText().toString().trim())) {
            ToastHelper.showToast("两次输入的密码不一致");
            return;
        }
        showLoading(true, "正在提交数据....");
        passwordPresenter.changePass(code, password);
    }

    /**
     * The code was sent.
     */
    @Override
    public void onSuccess(String s) {
        hideLoading();
        ToastHelper.showToast("验证码已发送");
        // Runs 60 * 1000 ms in 1000 ms steps, giving 60 ticks on sendCodeButton. Each successful
        // request creates a new timer and stores it in codeTimer, the field onDestroy cancels.
        codeTimer = new CodeCountDownTimer(getApplicationContext(), sendCodeButton, 60 * 1000, 1000);
        codeTimer.start();
    }

    @Override
    public void onFailure(String s) {
        hideLoading();
        ToastHelper.showToast(s);
    }

    @Override
    public void onRequestSuccess(String s) {
        hideLoading();
        ToastHelper.showToast("密码修改成功");
        // Closes only after the server accepts the change. Failures leave the form as it is.
        finish();
    }

    @Override
    public void onRequestFailure(String s) {
        hideLoading();
        ToastHelper.showToast(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so it stops when the screen is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
