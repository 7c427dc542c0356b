/*
 * Runs the two-step phone change. The send-code button asks DxCodeApi for an SMS code, sending the
 * typed number and the stored openid, and the submit button sends number and code through
 * PhoneChanger. The handler bodies show which reply is which: onSuccess and onFailure answer the
 * code request and start the resend timer, while onRequestSuccess and onRequestFailure answer the
 * change itself. Every request opens the loading dialog and every handler closes it.
 */
package com.ralvetix.education.ue.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.api.DxCodeApi;
import com.ralvetix.education.api.PhoneChanger;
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
 * Changes the account's phone: an SMS code goes to the new number, then number and code are sent.
 * On success the new number is stored under userPhoneKey and the screen closes.
 */
@ContentView(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseActivity implements StudentView, RequestCallback {

    @ViewInject(R.id.change_phone_old)
    TextView oldPhoneText;
    @ViewInject(R.id.change_phone_new)
    EditText phoneEdit;
    @ViewInject(R.id.change_phone_code)
    EditText codeEdit;
    @ViewInject(R.id.change_phone_send_code)
    TextView sendCodeButton;

    DxCodeApi codePresenter;
    PhoneChanger phonePresenter;
    CodeCountDownTimer codeTimer;
    /**
     * The number that was submitted, stored once the server accepts it.
     */
    String newPhone;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "修改手机号");
        codePresenter = new DxCodeApi(this, this);
        phonePresenter = new PhoneChanger(this, this);
        // The current number comes only from SharedPrefs, as stored at log-in or by an earlier
        // change here; the server is not asked.
        oldPhoneText.setText("当前手机号：" + SharedPrefs.getInstance().getString(AppConstants.userPhoneKey));
    }

    @Event({R.id.change_phone_send_code, R.id.btn_change_phone})
    private void OnClick(View view) {
        // Both buttons share one handler, bound through the xUtils Event annotation, and the view
        // id picks the action.
        switch (view.getId()) {
            case R.id.change_phone_send_code:
                requestCode();
                break;
            case R.id.btn_change_phone:
                submit();
                break;
        }
    }

    private void requestCode() {
        // Only emptiness is checked after trimming; the number's format is left to the server.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空！");
            return;
        }
        showLoading(true, "正在请求获取验证码，请稍后...");
        codePresenter.requestDxCode(phone, SharedPrefs.getInstance().getString(AppConstants.openIdKey));
    }

    private void submit() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空！");
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast("请输入验证码");
            return;
        }
        // Copied before the request, so the success handler stores the number that was sent even
        // if the field is edited meanwhile.
        newPhone = phone;
        showLoading(true, "正在提交数据....");
        phonePresenter.changePhone(phone, code);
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

    @Override
    public void onRequestSuccess(String s) {
        hideLoading();
        // newPhone holds the value from the submit that started this request.
        SharedPrefs.getInstance().putString(AppConstants.userPhoneKey, newPhone);
        ToastHelper.showToast("手机号修改成功");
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
        // codeTimer is still null when no code was sent during this visit.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
