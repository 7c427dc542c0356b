/*
 * Logs in by phone with either a password or an SMS code, toggled by codeMode, which showMode
 * turns into field visibility. The send-code button goes through DxCodeApi; its replies reach
 * onSuccess and onFailure, and a success starts the resend timer. Log-in goes through LoginApi;
 * its replies reach onRequestSuccess and onRequestFailure. A successful log-in writes the token
 * and user fields to SharedPrefs under the AppConstants keys, then closes the screen.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvetix.education.R;
import com.ralvetix.education.api.DxCodeApi;
import com.ralvetix.education.api.LoginApi;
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
 * Log-in with phone and password, or with phone and an SMS code. On success the reply's token
 * and user fields are stored for the other screens and the screen closes.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements StudentView, RequestCallback {

    @ViewInject(R.id.login_phone)
    EditText phoneEdit;
    @ViewInject(R.id.login_password)
    EditText passwordEdit;
    @ViewInject(R.id.login_code_layout)
    LinearLayout codeLayout;
    @ViewInject(R.id.login_code)
    EditText codeEdit;
    @ViewInject(R.id.login_send_code)
    TextView sendCodeButton;
    @ViewInject(R.id.login_switch_mode)
    TextView switchModeText;

    LoginApi loginPresenter;
    DxCodeApi codePresenter;
    CodeCountDownTimer codeTimer;
    /**
     * false: phone and password; true: phone and SMS code.
     */
    boolean codeMode = false;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "登录");
        loginPresenter = new LoginApi(this, this);
        codePresenter = new DxCodeApi(this, this);
        // The phone last registered or logged in with is filled in.
        phoneEdit.setText(SharedPrefs.getInstance().getString(AppConstants.userPhoneKey));
        // Called once here so the fields match the starting password mode before any tap.
        showMode();
    }

    @Event({R.id.btn_login, R.id.login_send_code, R.id.login_switch_mode, R.id.login_register})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.login_send_code:
                requestCode();
                break;
            case R.id.login_switch_mode:
                // Only visibility changes; text already typed in the hidden field stays.
                codeMode = !codeMode;
                showMode();
                break;
            case R.id.login_register:
                // Log-in is not finished, so it is still open when the registration screen closes.
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                break;
        }
    }

    void showMode() {
        if (codeMode) {
            passwordEdit.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            switchModeText.setText("密码登录");
        } else {
            passwordEdit.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            switchModeText.setText("验证码登录");
        }
    }

    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空！");
            return;
        }
        // Each mode checks only its own field, so a password left in the hidden field is ignored
        // in code mode.
        if (codeMode) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastHelper.showToast("请输入验证码");
                return;
            }
            showLoading(true, "正在登录，请稍后...");
            loginPresenter.loginWithCode(phone, code);
        } else {
            String password = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastHelper.showToast("请输入密码");
                return;
            }
            showLoading(true, "正在登录，请稍后...");
            loginPresenter.loginWithPassword(phone, password);
        }
    }

    private void requestCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空！");
        } else {
            showLoading(true, "正在请求获取验证码，请稍后...");
            // The stored openid is sent together with the phone.
            codePresenter.requestDxCode(phone, SharedPrefs.getInstance().getString(AppConstants.openIdKey));
        }
    }

    /**
     * The code was sent.
     */
    @Override
    public void onSuccess(String s) {
        hideLoading();
        ToastHelper.showToast("验证码已发送");
        // The timer gets the send-code button and 60 * 1000 = 60000 and 1000; a new one is made on
        // every successful send.
        codeTimer = new CodeCountDownTimer(getApplicationContext(), sendCodeButton, 60 * 1000, 1000);
        codeTimer.start();
    }

    @Override
    public void onFailure(String s) {
        hideLoading();
        ToastHelper.showToast(s);
    }

    /**
     * data is {"token":"…","user":{"mobile","nickname","real_name","avatar","openid",…}}.
     */
    @Override
    public void onRequestSuccess(String data) {
        hideLoading();
        JSONObject reply = JSON.parseObject(data);
        JSONObject user = reply.getJSONObject("user");
        SharedPrefs prefs = SharedPrefs.getInstance();
        // The token and mobile are stored as they come. The other three strings pass through
        // emptyIfNull, so a missing field is stored as an empty string.
        prefs.putString(AppConstants.userTokenKey, reply.getString("token"));
        prefs.putString(AppConstants.userPhoneKey, user.getString("mobile"));
        prefs.putString(AppConstants.nicknameKey, emptyIfNull(user.getString("nickname")));
        prefs.putString(AppConstants.realNameKey, emptyIfNull(user.getString("real_name")));
        prefs.putString(AppConstants.userAvatarKey, emptyIfNull(user.getString("avatar")));
        // An openid already stored (from WeChat) is kept when the reply has none.
        String openId = user.getString("openid");
        if (!TextUtils.isEmpty(openId)) {
            prefs.putString(AppConstants.openIdKey, openId);
        }
        ToastHelper.showToast("登录成功");
        // finish returns to the screen that opened log-in.
        finish();
    }

    @Override
    public void onRequestFailure(String s) {
        hideLoading();
        ToastHelper.showToast(s);
    }

    static String emptyIfNull(String s) {
        // Example: null gives "", and "abc" stays "abc".
        return s == null ? "" : s;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            // codeTimer is still null when no code was requested during this visit.
            codeTimer.cancel();
        }
    }
}
