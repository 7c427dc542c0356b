/*
 * Exercises the profile screen against the test server: avatar upload, sex, nickname through
 * ChangeUserActivity, and a password change through ChangePasswordActivity followed by a fresh
 * login. openProfile builds PersonInfoActivity with the extras the profile expects, and text reads
 * a TextView. next checks which activity a tap started and builds that activity from the Intent.
 * Each change is checked on the server record as well as on screen.
 */
package com.ralvetix.education.ue.ui;

import static com.ralvetix.education.ue.ui.LoginActivityTest.requestCode;
import static com.ralvetix.education.ue.ui.LoginActivityTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest extends ServerTestBase {

    static final String PHONE = "13800003333";

    /** As MineFragment opens the profile. */
    static ActivityController<PersonInfoActivity> openProfile() {
        // An empty headurl with sex 1 starts the profile with no avatar, showing the label the
        // first assertion expects.
        Intent intent = new Intent().putExtra("headurl", "").putExtra("sex", 1);
        return Robolectric.buildActivity(PersonInfoActivity.class, intent).setup();
    }

    static String text(PersonInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity the click started, created and shown. */
    static <T extends BaseActivity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with both class names when the tap started a different activity; when it started
        // nothing, intent is null and this line throws instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void changedAvatarSexAndNameShowOnTheProfileAndTheServer() throws Exception {
        logIn(PHONE);
        ActivityController<PersonInfoActivity> controller = openProfile();
        PersonInfoActivity profile = controller.get();
        assertEquals("男", text(profile, R.id.person_gender_text));

        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Queues this file as the picker's result, so the choose item below returns it without any
        // real image selection.
        PictureSelector.setPendingResult(Collections.singletonList(new LocalMedia(photo.getPath())));
        tap(profile.findViewById(R.id.person_header_view));
        profile.pictureDialog.getContentView().findViewById(R.id.tv_choosepic_choose).performClick();
        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the uploaded bytes under the user's avatar value, so matching them
        // proves the chosen file itself was sent.
        assertArrayEquals(new byte[]{1, 2, 3}, server.uploaded(server.user(PHONE).getString("avatar")));

        tap(profile.findViewById(R.id.person_gendar_layout));
        // This item of the gender dialog changes sex from 1 to 2, which the screen label and the
        // server record both show.
        profile.genderDialog.getContentView().findViewById(R.id.tv_menu_friendcircle).performClick();
        waitFor(() -> "女".equals(text(profile, R.id.person_gender_text)));
        assertEquals(2, server.user(PHONE).getIntValue("sex"));

        tap(profile.findViewById(R.id.person_nickname_layout));
        ChangeUserActivity rename = next(profile, ChangeUserActivity.class);
        // The padded name is trimmed before saving, as the server value without spaces confirms.
        type(rename, R.id.username_text, "  Lily ");
        tap(rename.findViewById(R.id.title_button));
        waitFor(rename::isFinishing);
        assertEquals("Lily", server.user(PHONE).getString("real_name"));
        // The rename happened in another activity, so the profile is paused and resumed before its
        // label is expected to show the new name.
        controller.pause().resume();
        assertEquals("Lily", text(profile, R.id.person_nickname_text));
    }

    @Test
    public void aChangedPasswordLogsIn() {
        logIn(PHONE);
        PersonInfoActivity profile = openProfile().get();
        tap(profile.findViewById(R.id.person_password_layout));
        ChangePasswordActivity change = next(profile, ChangePasswordActivity.class);
        // requestCode has the server issue a code through the send-code button and returns it, so
        // the typed code is one the server accepts.
        type(change, R.id.change_password_code, requestCode(server, change, R.id.change_password_send_code, PHONE));
        type(change, R.id.change_password_new, "newpass8");
        type(change, R.id.change_password_again, "newpass8");
        tap(change.findViewById(R.id.btn_change_password));
        waitFor(change::isFinishing);

        // A fresh LoginActivity with the new password proves the change reached the server; the
        // login screen finishing means the login succeeded.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_password, "newpass8");
        tap(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
    }
}
