/*
 * Shows and edits the signed-in user's profile. The avatar URL and sex arrive as intent extras,
 * while the name and phone are read from SharedPrefs on every resume. A gender change writes the
 * chosen value into the sex field before SexChanger sends it, and onSexChanged then shows the
 * label from that field. An avatar change goes from the gallery or camera to onActivityResult,
 * then to AvatarChanger, then to onAvatarChanged. Logging out blanks the stored credentials and
 * closes the screen.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvetix.education.R;
import com.ralvetix.education.api.AvatarChanger;
import com.ralvetix.education.api.SexChanger;
import com.ralvetix.education.callback.LessonCallback;
import com.ralvetix.education.callback.LoginCallback;
import com.ralvetix.education.dialog.OptionsPopup;
import com.ralvetix.education.dialog.ShareMenuPopup;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.PictureSelectorHelper;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_personinfo)
public class PersonInfoActivity extends BaseActivity implements LoginCallback, LessonCallback {
    @ViewInject(R.id.person_header_image)
    CircleImageView avatarImage;
    @ViewInject(R.id.person_nickname_text)
    TextView nameText;
    @ViewInject(R.id.person_gender_text)
    TextView genderText;
    @ViewInject(R.id.person_phone_text)
    TextView phoneText;
    /**
     * Replies through this activity's onSexChanged or onChangeFailure.
     */
    SexChanger userInfoPresenter;
    AvatarChanger avatarPresenter;
    ShareMenuPopup genderDialog;
    OptionsPopup pictureDialog;
    /**
     * 0 means unset, 1 is shown as "男" and 2 as "女". The gender popup overwrites it before each
     * request.
     */
    int sex = 0;
    String headUrl = "";

    @Override
    public void initView() {
        avatarPresenter = new AvatarChanger(this, this);
        userInfoPresenter = new SexChanger(this, this);
        TitleBarHelper.setTitle(this, "个人资料");
        headUrl = getIntent().getStringExtra("headurl");
        sex = getIntent().getIntExtra("sex", 0);
        showProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String realName = SharedPrefs.getInstance().getString(AppConstants.realNameKey);
        // A stored real name wins over the nickname, and the nickname is used even when it is
        // empty.
        if (!TextUtils.isEmpty(realName)) {
            nameText.setText(realName);
        } else {
            nameText.setText(SharedPrefs.getInstance().getString(AppConstants.nicknameKey));
        }
        String phone = SharedPrefs.getInstance().getString(AppConstants.userPhoneKey);
        // An empty stored phone leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(phone);
        }
    }

    /**
     * A missing or empty "headurl" extra leaves the default avatar. Any positive sex other than 1
     * is shown as "女", and 0 leaves the label untouched.
     */
    private void showProfile() {
        if (!TextUtils.isEmpty(headUrl)) {
            AppUtils.loadImage(getApplicationContext(), avatarImage, headUrl);
        }

        if (sex > 0) {
            genderText.setText((sex == 1) ? "男" : "女");
        }
    }

    /**
     * xUtils routes taps on these ids to this private method by reflection.
     */
    @Event({R.id.person_password_layout, R.id.person_nickname_layout, R.id.person_phone_layout, R.id.person_header_view, R.id.person_gendar_layout, R.id.action_noop, R.id.person_logout_btn})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.person_header_view:
                showPictureDialog();
                break;
            case R.id.person_password_layout:
                startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
                break;
            case R.id.person_nickname_layout:
                startActivity(new Intent(getApplicationContext(), ChangeUserActivity.class));
                break;
            case R.id.person_gendar_layout:
                showGenderDialog();
                break;
            case R.id.person_phone_layout:
                startActivity(new Intent(getApplicationContext(), ChangePhoneActivity.class));
                break;
            case R.id.person_logout_btn:
                logout();
                break;
            case R.id.action_noop:
                onNoop();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Writes empty strings instead of removing the keys. Only these eight values are cleared
        // before the screen finishes.
        SharedPrefs.getInstance().putString(AppConstants.userTokenKey, "");
        SharedPrefs.getInstance().putString(AppConstants.userPhoneKey, "");
        SharedPrefs.getInstance().putString(AppConstants.nicknameKey, "");
        SharedPrefs.getInstance().putString(AppConstants.realNameKey, "");
        SharedPrefs.getInstance().putString(AppConstants.userAvatarKey, "");
        SharedPrefs.getInstance().putString(AppConstants.userPasswordKey, "");
        SharedPrefs.getInstance().putString(AppConstants.wxUserInfoKey, "");
        SharedPrefs.getInstance().putString(AppConstants.openIdKey,"");
        finish();
    }

    private void onNoop() {

    }

    /**
     * Reuses the share-menu popup layout. Its first item picks sex 1 and its second picks sex 2,
     * and any other tap leaves the popup open.
     */
    private void showGenderDialog() {
        genderDialog = new ShareMenuPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_menu_wechatfriend:
                        sex = 1;
                        genderDialog.dismiss();
                        // Called after sex has already changed. If the request fails, the field
                        // keeps the new value while the label keeps the old one.
                        submitGender();
                        break;
                    case R.id.tv_menu_friendcircle:
                        sex = 2;
                        genderDialog.dismiss();
                        submitGender();
                        break;
                    default:
                        break;
                }
            }
        });
        genderDialog.showAtLocation((View) findViewById(R.id.person_info_rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    void submitGender() {
        showLoading(true, "正在修改性别...");
        userInfoPresenter.changeSex(sex);
    }

    private void showPictureDialog() {
        pictureDialog = new OptionsPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_choosepic_choose:
                        AppUtils.logInfo("tv_choosepic_choose............");
                        pictureDialog.dismiss();
                        // The gallery path goes through PictureSelectorHelper with a count of 1.
                        // The camera path below asks for a compressed image under
                        // PictureConfig.CHOOSE_REQUEST.
                        PictureSelectorHelper.openImagePicker(PersonInfoActivity.this, 1);
                        break;
                    case R.id.tv_choosepic_take:
                        AppUtils.logInfo("tv_choosepic_take............");
                        pictureDialog.dismiss();
                        PictureSelector.create(PersonInfoActivity.this).openCamera(PictureMimeType.ofImage()).compress(true).forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    default:
                        break;
                }
            }
        });
        pictureDialog.showAtLocation((View) findViewById(R.id.person_info_rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, and any other request code falls through with no effect.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result.size() > 0 && result.get(0) != null) {
                        AppUtils.logInfo("select pic.....");
                        showLoading(true, "正在修改头像....");
                        // Only the first selection is used, and it is the compressed file path.
                        // That path is present because compress(true) was requested.
                        avatarPresenter.changeAvatar(result.get(0).getCompressPath());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pictureDialog != null && pictureDialog.isShowing()) {
            pictureDialog.dismiss();
        }
        if (genderDialog != null && genderDialog.isShowing()) {
            genderDialog.dismiss();
        }
    }

    //修改性别请求回调
    @Override
    public void onSexChanged(String result) {
        hideLoading();
        // The server result is ignored. The label comes from the local sex field, and any value
        // other than 1 or 2 clears it.
        String gender = "";
        if (sex == 1) {
            gender = "男";
        } else if (sex == 2) {
            gender = "女";
        }
        genderText.setText(gender);
    }

    @Override
    public void onAvatarChanged(String result) {
        hideLoading();
        ToastHelper.showToast("头像修改成功");
        try {
            // 返回新的头像URL
            String fullUrl = ApiUrls.siteUrl + result;
            AppUtils.loadImage(getApplicationContext(), avatarImage, fullUrl);
        } catch (Exception e) {

        }
    }

    @Override
    public void onChangeFailure(String result) {
        hideLoading();
        ToastHelper.showToast(result);
    }

}
