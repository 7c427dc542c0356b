/*
 * Drives the login, SMS-code and registration screens against the stub server and checks what each
 * one leaves in the shared preferences. The static helpers type into fields by view id, read
 * stored values back and request an SMS code. The stub server records each code it sends per
 * phone, so a test can read the code back and type it in. Requests answer asynchronously, so each
 * test taps, then waits on a toast or on the activity finishing, and only then asserts.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestBase {

    /**
     * The phone used by every test here; a test that needs an existing account creates it on the
     * server under this number first.
     */
    static final String PHONE = "13800001111";

    /**
     * After a refused login or a logout, the tests expect an empty string here for the token and
     * phone keys.
     */
    static String stored(String key) {
        return SharedPrefs.getInstance().getString(key);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the code button and waits for the code the server printed. */
    static String requestCode(StubServer server, Activity a, int button, String phone) {
        tap(a.findViewById(button));
        // Both conditions must hold: the server must have recorded a code and the app must have
        // shown its sent toast, so the read on the next line never returns null.
        waitFor(() -> server.lastCode(phone) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastCode(phone);
    }

    @Test
    public void passwordLogInShowsTheServersRefusalThenStoresTheUser() {
        server.addUser(PHONE, "secret1", "Tom");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_password, "wrong");
        tap(login.findViewById(R.id.btn_login));
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must store no token.
        assertEquals("", stored(AppConstants.userTokenKey));
        // The screen stays open after a refusal, so the retry below happens in the same activity.
        assertFalse(login.isFinishing());

        type(login, R.id.login_password, "secret1");
        tap(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        // The stored token is checked by containment in the server's user record, so the test does
        // not depend on which field of that record holds it.
        assertTrue(server.user(PHONE).toString().contains(stored(AppConstants.userTokenKey)));
        assertEquals(PHONE, stored(AppConstants.userPhoneKey));
        assertEquals("Tom", stored(AppConstants.nicknameKey));
    }

    @Test
    public void codeLogInUsesTheSmsCode() {
        server.addUser(PHONE, "secret1", "Tom");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen into code mode before typing, so the code field is the one used on
        // login.
        tap(login.findViewById(R.id.login_switch_mode));
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_code, requestCode(server, login, R.id.login_send_code, PHONE));
        tap(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        assertTrue(server.user(PHONE).toString().contains(stored(AppConstants.userTokenKey)));
    }

    @Test
    public void registeringANewPhoneThenLoggingInAndOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.login_register));
        // The intent the register tap started is reused to build RegisterActivity, as the system
        // would.
        Intent next = shadowOf(login).getNextStartedActivity();
        // What WeChat's answer would have stored (no WeChat client here).
        SharedPrefs.getInstance().putString(AppConstants.wxUserInfoKey,
                "{\"nickname\":\"Ann\",\"headimgurl\":\"\",\"unionid\":\"u-ann\"}");
        // Built after the WeChat info is stored, so that info is already present when setup runs.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(register, R.id.login_phone, PHONE);
        type(register, R.id.register_code, requestCode(server, register, R.id.register_send_code, PHONE));
        type(register, R.id.register_password, "pass99");
        tap(register.findViewById(R.id.btn_register));
        waitFor(register::isFinishing);
        // The stub server's record holds the password exactly as it was sent.
        assertEquals("pass99", server.user(PHONE).getString("password"));
        assertEquals(PHONE, stored(AppConstants.userPhoneKey));

        // Without a token, a request needing one sends the user to log in as timed out.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitFor(() -> "登录超时，请重新登录后再操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No phone is typed: this login relies on the phone stored at registration already being
        // in the field.
        type(login, R.id.login_password, "pass99");
        tap(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting.findViewById(R.id.logoutButton));
        // Logging out empties both the token and the phone, and the settings screen closes.
        assertEquals("", stored(AppConstants.userTokenKey));
        assertEquals("", stored(AppConstants.userPhoneKey));
        assertTrue(setting.isFinishing());
    }
}
