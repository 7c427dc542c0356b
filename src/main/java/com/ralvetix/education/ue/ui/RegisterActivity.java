/*
 * Registers a phone account tied to a WeChat profile stored under wxUserInfoKey. initView starts
 * WeChat authorization right away, and both sending a code and registering fall back to
 * authorization while that profile is missing. onSuccess and onFailure handle the
 * verification-code request: a success starts a 60-second countdown on the send button.
 * onRequestSuccess and onRequestFailure handle registration: a success saves the phone and closes
 * the screen. Each request shows the loading overlay, and each of these four callbacks hides it.
 */
package com.ralvetix.education.ue.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.R;
import com.ralvetix.education.api.DxCodeApi;
import com.ralvetix.education.api.RegisterApi;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.callback.StudentView;
import com.ralvetix.education.entities.WXUserInfoBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.util.WXLogin;
import com.ralvetix.education.view.CodeCountDownTimer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements StudentView, RequestCallback {

    @ViewInject(R.id.login_phone)
    EditText phoneEdit;
    @ViewInject(R.id.register_code)
    EditText codeEdit;
    @ViewInject(R.id.register_send_code)
    TextView sendCodeButton;

    @ViewInject(R.id.register_password)
    EditText passwordEdit;

    /**
     * Created anew on every successful code request and cancelled in onDestroy.
     */
    CodeCountDownTimer codeTimer;

    DxCodeApi codePresenter;
    RegisterApi registerPresenter;

    @Override
    public void initView() {

        TitleBarHelper.setTitle(this, "注册");

        codePresenter = new DxCodeApi(this, this);
        registerPresenter = new RegisterApi(this, this);

        // Authorization starts as soon as the screen opens, before the user types anything.
        startWxLogin();
    }

    void startWxLogin() {
        // Without the WeChat client installed, only a toast is shown and no profile can be
        // obtained.
        if (AppUtils.isWeChatInstalled(getApplicationContext())) {
            new WXLogin(getApplicationContext()).sendAuthRequest();
        }else {
            ToastHelper.showToast("请先安装微信客户端登录");
        }
    }

    @Event({R.id.btn_register, R.id.register_send_code})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.register_send_code:
                // An empty stored profile triggers authorization instead of a code request.
                if (TextUtils.isEmpty(SharedPrefs.getInstance().getString(AppConstants.wxUserInfoKey))) {
                    startWxLogin();
                } else {
                    requestCode();
                }
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    /**
     * Checks the phone, then the password, then the code, and stops at the first empty one. For
     * example, with a phone number but a blank password, it shows "请输入密码" and sends nothing.
     */
    private void register() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空！");
            return;
        }

        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showToast("请输入密码");
            return;
        }

        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast("请输入验证码");
            return;
        }

        WXUserInfoBean bean =
                JSON.parseObject(SharedPrefs.getInstance().getString(AppConstants.wxUserInfoKey), WXUserInfoBean.class);
        // No stored WeChat profile yet: authorize first instead of crashing.
        if (bean == null) {
            startWxLogin();
            return;
        }
        showLoading(true, "正在注册，请稍后...");
        // The account is created from the typed fields plus the WeChat nickname, avatar URL and
        // unionid.
        registerPresenter.register(phone, password, code, bean.getNickname(), bean.getHeadimgurl(), bean.getUnionid());

    }

    private void requestCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空！");
        } else {
            showLoading(true, "正在请求获取验证码，请稍后...");
            // Sends the stored open id along with the phone number.
            codePresenter.requestDxCode(phone, SharedPrefs.getInstance().getString(AppConstants.openIdKey));
        }
    }

    @Override
    public void onSuccess(String s) {
        hideLoading();
        ToastHelper.showToast("验证码已发送");
        // A total of 60 × 1000 = 60000 ms with a tick every 1000 ms gives sixty one-second steps
        // shown on the send button.
        codeTimer = new CodeCountDownTimer(getApplicationContext(), sendCodeButton, 60 * 1000, 1000);
        codeTimer.start();
    }

    @Override
    public void onFailure(String s) {
        hideLoading();
        ToastHelper.showToast(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the button after the screen is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    @Override
    public void onRequestSuccess(String s) {
        hideLoading();
        ToastHelper.showToast("注册成功，请登录");
        // Stores the trimmed phone number under userPhoneKey before the screen closes.
        SharedPrefs.getInstance().putString(AppConstants.userPhoneKey, phoneEdit.getText().toString().trim());
        finish();
    }

    @Override
    public void onRequestFailure(String s) {
        hideLoading();
        ToastHelper.showToast(s);
    }

}
